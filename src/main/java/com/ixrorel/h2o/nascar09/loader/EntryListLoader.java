/*
 * Loads the entry-list drivers for one race of a series on a background thread and returns a
 * LoaderResult holding either the Drivers or the exception the call threw.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Drivers;

public class EntryListLoader extends AsyncTaskLoader<LoaderResult<Drivers>> {

	@SuppressWarnings("unused")
	private static final String TAG = "EntryListLoader";
	private final String mSeries;
	private final String mRaceId;

	/**
	 * This loader will call NascarApi to retrieve the entry list drivers of the current race of the
	 * given series.
	 */
	public EntryListLoader(Context context, String series, String raceId) {
		super(context);
		mSeries = series;
		mRaceId = raceId;
	}

	public LoaderResult<Drivers> loadInBackground() {

		// Any Exception from getEntryList, a runtime one included, becomes the result's exception,
		// and the data stays unset.
		LoaderResult<Drivers> result = new LoaderResult<Drivers>();
		try {
			Drivers data = NascarApi.getInstance().getEntryList(mSeries, mRaceId);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {
		// A fetch starts only if a content change is pending; takeContentChanged also clears that
		// flag.
		if (takeContentChanged()) {
			forceLoad();
		}
	}
}
