package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.Drivers;

import java.util.LinkedHashMap;

/**
 * Fetches the drivers of one series, keyed by internal id (callers look up the favourite driver's
 * id in it) in feed order. Any failure is returned as the exception with no data.
 */
public class DriversLoader extends AsyncTaskLoader<LoaderResult<LinkedHashMap<String, Driver>>> {
    private static final String TAG = "DriversLoader";
    private final String mSeries;

    public DriversLoader(Context context, String series) {
        super(context);
        mSeries = series;
    }

    @Override
    public LoaderResult<LinkedHashMap<String, Driver>> loadInBackground() {
        LoaderResult<LinkedHashMap<String, Driver>> result = new LoaderResult<>();
        try {
            LinkedHashMap<String, Driver> data = NascarApi.getInstance().getDriversAsMap(mSeries, Drivers.KEY_INTERNAL_ID);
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
