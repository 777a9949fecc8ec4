/*
 * Loads the welcome text on a loader background thread and returns it inside a LoaderResult, which
 * carries either the data or the exception raised by the API call.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.WelcomeText;

public class WelcomeTextLoader extends AsyncTaskLoader<LoaderResult<WelcomeText>> {
    private static final String TAG = "WelcomeTextLoader";

    public WelcomeTextLoader(Context context) {
        super(context);
    }


    @Override
    public LoaderResult<WelcomeText> loadInBackground() {
        final LoaderResult<WelcomeText> result = new LoaderResult<WelcomeText>();
        try {
            // On failure the exception is stored and printed, so the loader still delivers a
            // result rather than propagating the error.
            result.setData(NascarApi.getInstance().getWelcomeText());
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Because the changed flag is cleared here, each flagged change causes at most one forced
        // load.
        if (takeContentChanged()) {
            forceLoad();
        }
    }
}
