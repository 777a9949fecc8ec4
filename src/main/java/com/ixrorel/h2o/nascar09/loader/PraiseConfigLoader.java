/*
 * Fetches the praise configuration from the NascarApi singleton off the main thread and returns
 * it, or the thrown exception, inside a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PraiseConfig;

public class PraiseConfigLoader extends AsyncTaskLoader<LoaderResult<PraiseConfig>> {

	@SuppressWarnings("unused")
	private static final String TAG = "PraiseConfigLoader";
	

	/**
	 * This loader will call NascarApi to retrieve the praise configuration.
	 */
	public PraiseConfigLoader(Context context) {
		super(context);
	}

	public LoaderResult<PraiseConfig> loadInBackground() {

		LoaderResult<PraiseConfig> result = new LoaderResult<PraiseConfig>();
		try {
			PraiseConfig data = NascarApi.getInstance().getPraiseConfig(false);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {

		// The changed flag is consumed here, so each content change triggers at most one reload on
		// start, and a new loader needs forceLoad.
		if (takeContentChanged()) {
			forceLoad();
		}

	}
}
