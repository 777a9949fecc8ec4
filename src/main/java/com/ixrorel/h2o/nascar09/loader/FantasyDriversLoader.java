package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;

/**
 * Fetches the drivers that can be picked for a fantasy team. Any failure is returned as the
 * exception with no data.
 */
public class FantasyDriversLoader extends AsyncTaskLoader<LoaderResult<Fantasy>> {
    private static final String TAG = "FantasyDriversLoader";

    public FantasyDriversLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<Fantasy> loadInBackground() {
        LoaderResult<Fantasy> result = new LoaderResult<>();
        try {
            Fantasy data = NascarApi.getInstance().getFantasyDrivers();
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }
}
