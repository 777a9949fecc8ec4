/*
 * Loads the Miss Sprint Cup content in the background and returns it, or the exception the API
 * call threw, inside a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;

public class MissSprintCupLoader extends AsyncTaskLoader<LoaderResult<MissSprintCupContent>> {
    private static final String TAG = "MissSprintCupLoader";

    public MissSprintCupLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<MissSprintCupContent> loadInBackground() {
        LoaderResult<MissSprintCupContent> result = new LoaderResult<>();
        try {
            MissSprintCupContent data = NascarApi.getInstance().getMissSprintCupContent();
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // A start triggers a load only when a content change is pending; with none pending, the
        // caller must call forceLoad for anything to be delivered.
        if (takeContentChanged())
            forceLoad();
    }
}
