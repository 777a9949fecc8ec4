/*
 * Fetches one named page of a series from the NascarApi singleton off the main thread; a failure
 * is logged and stored in the returned LoaderResult rather than thrown.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Page;

public class PageLoader extends AsyncTaskLoader<LoaderResult<Page>> {

	private static final String TAG = "DashboardLoader";
	private final String mPageName;

	private final String mSeries;

	/**
	 * This loader will call NascarApi to get the page information for the given series and page name.
	 */
	public PageLoader(Context context, String series, String pageName) {
		super(context);
		mSeries = series;
		mPageName = pageName;
	}

	@Override
	public LoaderResult<Page> loadInBackground() {
		LoaderResult<Page> result = new LoaderResult<Page>();
		try {
			Page data = NascarApi.getInstance().getPage(mSeries, mPageName);
			result.setData(data);
		} catch (Exception e) {
			Log.d(TAG, "exception happened " + e.getMessage());
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {
		// takeContentChanged clears the flag it reports, so a start reloads only after
		// onContentChanged, and a fresh loader waits for an explicit forceLoad.
		if (takeContentChanged()) {
			forceLoad();
		}
	}

}
