package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PracticeStatus;

public class PracticeStatusLoader extends AsyncTaskLoader<LoaderResult<PracticeStatus>> {

	@SuppressWarnings("unused")
	private static final String TAG = "PracticeStatusLoader";
	private final String mSeries;
	private final String mRaceNumber;
	
	
	/**
	 * This loader will call NascarApi to retrieve the practice status for the given series.
	 */
	public PracticeStatusLoader(Context context, String series) {
		// The race number is null here and is passed on as null to getPracticeStatus.
		this(context, series, null);
	}
	
	/**
	 * This loader will call NascarApi to retrieve the practice status for the given series and an optional race number.
	 */
	public PracticeStatusLoader(Context context, String series, String number) {
		super(context);
		mSeries = series;
		mRaceNumber = number;
	}

	/**
	 * Any exception from the API is kept in the result rather than thrown, so callers check it
	 * before the data.
	 */
	public LoaderResult<PracticeStatus> loadInBackground() {

		LoaderResult<PracticeStatus> result = new LoaderResult<PracticeStatus>();
		try {
			PracticeStatus data = NascarApi.getInstance().getPracticeStatus(mSeries, mRaceNumber);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}
	
}
