package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;

/**
 * Loads the results of a given race. With a null race number it loads what the one-argument API
 * returns for the series.
 */
public class RaceResultsLoader extends AsyncTaskLoader<LoaderResult<RaceResults>> {

	@SuppressWarnings("unused")
	private static final String TAG = "RaceResultsLoader";
	
	private final String mSeries;
	private final String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the race results for the given series.
	 */
	public RaceResultsLoader(Context context, String series) {
		this(context, series, null);
	}
	
	
	/**
	 * This loader will call NascarApi to retrieve the race results for the given series and an optional race number.
	 */
	public RaceResultsLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<RaceResults> loadInBackground() {

		LoaderResult<RaceResults> result = new LoaderResult<RaceResults>();
		try {
			// Null picks getRaceResults(series). Any other value, including an empty string, goes
			// to the two-argument call.
			if(mRaceNumber == null) {
				RaceResults data = NascarApi.getInstance().getRaceResults(mSeries);
				result.setData(data);
			} else {
				RaceResults data = NascarApi.getInstance().getRaceResults(mSeries, mRaceNumber);
				result.setData(data);
			}
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
