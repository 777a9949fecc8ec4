/*
 * Fetches the sprintcup live video streams on a background thread and wraps them, or the exception
 * from the API call, in a LoaderResult. With no onStartLoading override here, a load starts only
 * when the caller calls forceLoad.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.LiveVideoStreams;

public class LiveVideoStreamsLoader extends AsyncTaskLoader<LoaderResult<LiveVideoStreams>> {
    private static final String TAG = "LiveVideoStreamsLoader";
    private final String mSeries;

    public LiveVideoStreamsLoader(Context context, String series) {
        super(context);
        mSeries = series;
    }

    @Override
    public LoaderResult<LiveVideoStreams> loadInBackground() {
        LoaderResult<LiveVideoStreams> result = new LoaderResult<>();
        try {
            result.setData(NascarApi.getInstance().getLiveVideoStreams("sprintcup"));
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }
}
