/*
 * Fetches the qualifying status of one series from the NascarApi singleton off the main thread and
 * wraps the status, or the thrown exception, in a LoaderResult. A load starts only through
 * forceLoad, since onStartLoading keeps its empty default.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.QualifyingStatus;

public class QualifyingStatusLoader extends AsyncTaskLoader<LoaderResult<QualifyingStatus>> {

	@SuppressWarnings("unused")
	private static final String TAG = "QualifyingStatusLoader";
	private final String mSeries;

	/**
	 * This loader will call NascarApi to retrieve the qualifying status for the given series.
	 */
	public QualifyingStatusLoader(Context context, String series) {
		super(context);
		mSeries = series;
	}

	public LoaderResult<QualifyingStatus> loadInBackground() {

		LoaderResult<QualifyingStatus> result = new LoaderResult<QualifyingStatus>();
		try {
			// Only the series is sent, and no race number is part of this request.
			QualifyingStatus data = NascarApi.getInstance().getQualifyingStatus(mSeries);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
