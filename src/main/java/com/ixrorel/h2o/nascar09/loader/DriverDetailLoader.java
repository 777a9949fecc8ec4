/*
 * Loads one driver's detail on a background thread through the shared NascarApi instance and wraps
 * the outcome in a LoaderResult. The series and driver name are fixed at construction for the
 * loader's whole life.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;

/**
 * Fetches the detail of one driver, named by "dn", in a series. Any failure is returned as the
 * exception with no data.
 */
public class DriverDetailLoader extends AsyncTaskLoader<LoaderResult<DriverDetail>> {
    private static final String TAG = "DriverDetailLoader";
    private final String mSeries;
    private final String mDriverName;

    public DriverDetailLoader(Context context, String series, String driverName) {
        super(context);
        mSeries = series;
        mDriverName = driverName;
    }

    @Override
    public LoaderResult<DriverDetail> loadInBackground() {
        // Catches every Exception, runtime ones included, so the worker never throws. The caller
        // tells the outcomes apart by whether the result holds data or an exception.
        LoaderResult<DriverDetail> result = new LoaderResult<>();
        try {
            DriverDetail data = NascarApi.getInstance().getDriverDetail(mSeries, mDriverName);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches only when a content change is pending, which takeContentChanged reports and clears;
     * with none, starting does nothing.
     */
    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }
}
