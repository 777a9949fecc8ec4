/*
 * Fetches lap-by-lap data for one series on a background thread and returns it in a LoaderResult.
 * If the API call throws, the result holds only the exception, and its stack trace is printed.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.LapByLap;

public class LapByLapLoader extends AsyncTaskLoader<LoaderResult<LapByLap>> {
    private static final String TAG = "LapByLapLoader";
    private final String mSeries;

    public LapByLapLoader(Context context, String series) {
        super(context);
        mSeries = series;
    }

    @Override
    public LoaderResult<LapByLap> loadInBackground() {
        LoaderResult<LapByLap> result = new LoaderResult<>();
        try {
            result.setData(NascarApi.getInstance().getLapByLap(mSeries));
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }
}
