package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Standings;

/**
 * Series and sort key are passed unchanged to getStandings. Failures are returned in the result
 * and data stays unset.
 */
public class StandingsLoader extends AsyncTaskLoader<LoaderResult<Standings>> {

	@SuppressWarnings("unused")
	private static final String TAG = "StandingsLoader";
	
	private final String mSeries;
	private final String mSortBy;

	/**
	 * This loader will call NascarApi to retrieve the standings. It requires a series parameter for the series
	 * and the "sortBy" key is used to sort the standings.
	 */
	public StandingsLoader(Context context, String series, String sortBy) {
		super(context);
		mSeries = series;
		mSortBy = sortBy;
	}

	public LoaderResult<Standings> loadInBackground() {

		LoaderResult<Standings> result = new LoaderResult<Standings>();

		try {
			Standings data = NascarApi.getInstance().getStandings(mSeries, mSortBy);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
