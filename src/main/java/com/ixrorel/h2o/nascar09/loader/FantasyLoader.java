/*
 * Loads the fantasy list for the category given at construction through NascarApi on a background
 * thread. It packs the data, or the thrown exception, into a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;

/**
 * Fetches one fantasy insight list ("bestthisweek", "mostwins", "pointstandings", "top10",
 * "top5"). Any failure is returned as the exception with no data.
 */
public class FantasyLoader extends AsyncTaskLoader<LoaderResult<Fantasy>> {
    private static final String TAG = "FantasyLoader";
    private final String mCategory;

    public FantasyLoader(Context context, String category) {
        super(context);
        mCategory = category;
    }

    @Override
    public LoaderResult<Fantasy> loadInBackground() {
        // Every Exception is caught, so the worker thread always returns a result rather than
        // throwing.
        LoaderResult<Fantasy> result = new LoaderResult<>();
        try {
            Fantasy data = NascarApi.getInstance().getFantasy(mCategory);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches only when takeContentChanged reports a pending change, clearing it in the same call.
     */
    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }
}
