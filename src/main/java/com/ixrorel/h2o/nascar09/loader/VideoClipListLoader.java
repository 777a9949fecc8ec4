/*
 * Fetches the video clip list for one series and category on a loader background thread. It wraps
 * either the list or the thrown exception in a LoaderResult, so a failure reaches the caller as
 * data instead of a crash.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.util.List;

public class VideoClipListLoader extends AsyncTaskLoader<LoaderResult<List<VideoMediaFile>>> {
    private static final String TAG = "VideoClipListLoader";
    private String mSeries;
    private String mCategory;

    public VideoClipListLoader(Context context, String series, String category) {
        super(context);
        mSeries = series;
        mCategory = category;
    }


    @Override
    public LoaderResult<List<VideoMediaFile>> loadInBackground() {
        final LoaderResult<List<VideoMediaFile>> result = new LoaderResult<List<VideoMediaFile>>();
        try {
            // Any exception from this call, checked or runtime, is stored in the result, and
            // setData is then never reached.
            List<VideoMediaFile> list = NascarApi.getInstance().getNativeVideoClips(mSeries, mCategory);
            result.setData(list);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onStartLoading() {
        // takeContentChanged returns the pending-change flag and clears it, so a start with no
        // flagged change does not fetch.
        if (takeContentChanged()) {
            forceLoad();
        }
    }
}
