package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Drivers;

public class QualifyingOrderLoader extends AsyncTaskLoader<LoaderResult<Drivers>> { 

	@SuppressWarnings("unused")
	private static final String TAG = "QualifyingOrderLoader";
	private final String mSeries;
	private final String mKey;

	/**
	 * This loader will call NascarApi to retrieve the qualifying order drivers. It requires a series parameter for the
	 * series; the "key" defaults to "id".
	 */
	public QualifyingOrderLoader(Context context, String series) {
		// Without an explicit key, "id" is passed to getQualifyingOrder.
		this(context, series, "id");
	}
	
	public QualifyingOrderLoader(Context context, String series, String key) {
		super(context);
		mSeries = series;
		mKey = key;
	}

	public LoaderResult<Drivers> loadInBackground() {

		LoaderResult<Drivers> result = new LoaderResult<Drivers>();
		try {
			// Series and key go to the API unchanged. An exception leaves data unset and is stored
			// in the result.
			Drivers data = NascarApi.getInstance().getQualifyingOrder(mSeries, mKey);
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {

		// Runs only when a content change is pending.
		if (takeContentChanged()) {
			forceLoad();
		}

	}
}
