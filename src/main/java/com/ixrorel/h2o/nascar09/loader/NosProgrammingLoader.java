/*
 * Loads the NascarOnSpeed feed in the background but returns only its next program, wrapped in a
 * LoaderResult along with any exception the fetch threw.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;

public class NosProgrammingLoader extends AsyncTaskLoader<LoaderResult<NascarOnSpeed.Program>> {
    private static final String TAG = "NosProgrammingLoader";

    public NosProgrammingLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<NascarOnSpeed.Program> loadInBackground() {
        LoaderResult<NascarOnSpeed.Program> result = new LoaderResult<>();
        final NascarApi api = NascarApi.getInstance();
        try {
            NascarOnSpeed nascarOnSpeed = api.getNascarOnSpeed();
            // A null feed leaves the result empty, holding neither data nor exception.
            if (nascarOnSpeed != null) {
                result.setData(nascarOnSpeed.getNextProgram());
            }
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Loads only when a content change is pending; otherwise the caller must force the load.
        if (takeContentChanged())
            forceLoad();
    }
}
