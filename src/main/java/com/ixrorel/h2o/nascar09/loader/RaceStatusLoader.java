/*
 * Fetches the race status of one series from the NascarApi singleton in the background. The API
 * answers with a RaceResults, which is returned in a LoaderResult or replaced there by the caught
 * exception. No onStartLoading override exists, so only forceLoad starts a load.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;

public class RaceStatusLoader extends AsyncTaskLoader<LoaderResult<RaceResults>> {

	@SuppressWarnings("unused")
	private static final String TAG = "RaceStatusLoader";
	
	private final String mSeries;

	/**
	 * This loader will call NascarApi to retrieve the race status for the given series.
	 */
	public RaceStatusLoader(Context context, String series) {
		super(context);
		mSeries = series;
	}

	public LoaderResult<RaceResults> loadInBackground() {

		LoaderResult<RaceResults> result = new LoaderResult<RaceResults>();
		try {
			RaceResults data = NascarApi.getInstance().getRaceStatus(mSeries);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
