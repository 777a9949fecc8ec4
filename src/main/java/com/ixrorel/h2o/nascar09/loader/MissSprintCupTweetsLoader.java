/*
 * Fetches the same Miss Sprint Cup content as the full-content loader but returns only its tweet
 * list, wrapped in a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;
import com.ixrorel.h2o.nascar09.api.model.Tweet;

import java.util.List;

public class MissSprintCupTweetsLoader extends AsyncTaskLoader<LoaderResult<List<Tweet>>> {
    private static final String TAG = "MissSprintCupTweetLoader";

    public MissSprintCupTweetsLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<List<Tweet>> loadInBackground() {
        LoaderResult<List<Tweet>> result = new LoaderResult<>();
        try {
            MissSprintCupContent data = NascarApi.getInstance().getMissSprintCupContent();
            // A null content object leaves the result with neither data nor exception, which
            // callers must treat as empty.
            if (data != null) {
                result.setData(data.getTweets());
            }
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Loads only when a content change is pending.
        if (takeContentChanged())
            forceLoad();
    }
}
