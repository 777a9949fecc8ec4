/*
 * Fetches the race schedule of one series from the NascarApi singleton off the main thread and
 * returns the list, or the exception the call threw, in a LoaderResult.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Race;

import java.util.List;

public class RaceScheduleLoader extends AsyncTaskLoader<LoaderResult<List<Race>>> {

	@SuppressWarnings("unused")
	private static final String TAG = "RaceScheduleLoader";
	private final String mSeries;

	/**
	 * This loader will call NascarApi to return the list of races scheduled for the given series.
	 */
	public RaceScheduleLoader(Context context, String series) {
		super(context);
		mSeries = series;
	}

	public LoaderResult<List<Race>> loadInBackground() {

		LoaderResult<List<Race>> result = new LoaderResult<List<Race>>();
		try {
			List<Race> data = NascarApi.getInstance().getRaceSchedule(mSeries);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {

		// The content-changed flag is read and cleared, so a start reloads only after
		// onContentChanged, and the first load needs forceLoad.
		if (takeContentChanged()) {
			forceLoad();
		}

	}
}
