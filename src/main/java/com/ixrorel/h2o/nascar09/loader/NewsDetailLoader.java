/*
 * Fetches one news article's detail by id in the background and returns it, or the exception the
 * API call threw, in a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;

public class NewsDetailLoader extends AsyncTaskLoader<LoaderResult<NewsDetail>> {
    private static final String TAG = "TrackLoader";
    private final String mId;

    public NewsDetailLoader(Context context, String id) {
        super(context);
        mId = id;
    }

    @Override
    public LoaderResult<NewsDetail> loadInBackground() {
        LoaderResult<NewsDetail> result = new LoaderResult<>();
        try {
            NewsDetail data = NascarApi.getInstance().getNewsDetail(mId);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Starting the loader loads only when a content change is pending; otherwise nothing is
        // delivered until the caller forces a load.
        if (takeContentChanged())
            forceLoad();
    }
}
