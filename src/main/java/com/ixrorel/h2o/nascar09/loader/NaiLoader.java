/*
 * Fetches the Nai data on a background thread and returns it in a LoaderResult. If the API call
 * throws, the result holds the exception instead, and its stack trace is printed.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Nai;

public class NaiLoader extends AsyncTaskLoader<LoaderResult<Nai>> {
    private static final String TAG = "NaiLoader";

    public NaiLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<Nai> loadInBackground() {
        LoaderResult<Nai> result = new LoaderResult<>();
        try {
            result.setData(NascarApi.getInstance().getNai());
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }
}
