/*
 * Fetches qualifying results for a series and race number fixed at construction from the NascarApi
 * singleton in the background, storing any exception in the LoaderResult instead of letting it
 * propagate. With no onStartLoading override, nothing loads until forceLoad is called.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults;

public class QualifyingResultsLoader extends AsyncTaskLoader<LoaderResult<QualifyingResults>> {

	@SuppressWarnings("unused")
	private static final String TAG = "QualifyingResultsLoader";
	/**
	 * Both fields are final, so every load of this instance asks for the same race.
	 */
	private final String mSeries;
	private final String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the qualifying results for the given series and race number.
	 */
	public QualifyingResultsLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<QualifyingResults> loadInBackground() {

		LoaderResult<QualifyingResults> result = new LoaderResult<QualifyingResults>();
		try {
			QualifyingResults data = NascarApi.getInstance().getQualifyingResults(mSeries, mRaceNumber);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
