/*
 * Fetches the news list for one category in the background and returns it, or the exception thrown
 * by the API call, in a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.News;

import java.util.List;

public class NewsLoader extends AsyncTaskLoader<LoaderResult<List<News>>> {
    private static final String TAG = "StoryLoader";
    private final String mCategory;

    public NewsLoader(Context context, String category) {
        super(context);
        mCategory = category;
    }

    @Override
    public LoaderResult<List<News>> loadInBackground() {
        LoaderResult<List<News>> result = new LoaderResult<>();
        try {
            List<News> data = NascarApi.getInstance().getNews(mCategory);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Loads on start only when a content change is pending, so a caller that wants a first
        // load must call forceLoad.
        if (takeContentChanged())
            forceLoad();
    }
}
