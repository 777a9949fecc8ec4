/*
 * Runs NascarApi's fan zone fetch for the id given at construction on a background thread and
 * wraps the outcome for the loader's callback.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.FanZone;

/**
 * Fetches one fan zone ("rocksweeps", "rewards"). Any failure is returned as the exception with no
 * data.
 */
public class FanZoneLoader extends AsyncTaskLoader<LoaderResult<FanZone>> {
    private static final String TAG = "FanZoneLoader";
    private final String mFanZoneId;

    public FanZoneLoader(Context context, String fanZoneId) {
        super(context);
        mFanZoneId = fanZoneId;
    }

    @Override
    public LoaderResult<FanZone> loadInBackground() {
        // Data and exception are set on separate paths, so a result carries one or the other.
        LoaderResult<FanZone> result = new LoaderResult<>();
        try {
            FanZone data = NascarApi.getInstance().getFanZone(mFanZoneId);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Only a pending content change starts a fetch here; takeContentChanged clears it as it
        // reports it.
        if (takeContentChanged())
            forceLoad();
    }
}
