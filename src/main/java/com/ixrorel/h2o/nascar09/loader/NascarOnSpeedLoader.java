/*
 * Loads the full NascarOnSpeed feed in the background, logs each call at debug level, and wraps
 * the feed or the exception from the API in a LoaderResult. Unlike the programming loader, it
 * returns the whole feed rather than only its next program.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;

public class NascarOnSpeedLoader extends AsyncTaskLoader<LoaderResult<NascarOnSpeed>> {
    private static final String TAG = "NascarOnSpeedLoader";

    public NascarOnSpeedLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<NascarOnSpeed> loadInBackground() {
        LoaderResult<NascarOnSpeed> result = new LoaderResult<>();
        try {
            Log.d(TAG, "getNascarOnSpeed : NascarOnSpeedLoader");
            result.setData(NascarApi.getInstance().getNascarOnSpeed());
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }
}
