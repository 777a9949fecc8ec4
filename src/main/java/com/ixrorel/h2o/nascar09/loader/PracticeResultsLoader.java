/*
 * Fetches practice results for the series and race number fixed at construction from the NascarApi
 * singleton, off the main thread, and stores any exception in the LoaderResult. The base
 * onStartLoading is empty, so a load runs only after a call to forceLoad.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PracticeResults;

public class PracticeResultsLoader extends AsyncTaskLoader<LoaderResult<PracticeResults>> {

	@SuppressWarnings("unused")
	private static final String TAG = "PracticeResultsLoader";
	
	private final String mSeries;
	private final String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the practice results for the given series and race number.
	 */
	public PracticeResultsLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<PracticeResults> loadInBackground() {

		LoaderResult<PracticeResults> result = new LoaderResult<PracticeResults>();
		try {
			// Both values go to the API exactly as they were given at construction.
			PracticeResults data = NascarApi.getInstance().getPracticeResults(mSeries, mRaceNumber);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
