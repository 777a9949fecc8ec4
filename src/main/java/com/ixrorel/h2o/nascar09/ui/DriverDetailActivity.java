/*
 * Shows one driver's details. onCreate titles the bar with the "dn" extra, or the drivers title
 * when it is absent, and restarts loader id 2 with the intent's extras; the loader reads "series"
 * and "dn" from them. onLoadFinished then either stores the result and hands it to the fragment
 * built in onCreatePane, or shows a non-retryable error.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.loader.DriverDetailLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.ui.fragment.DriverDetailFragment;

public class DriverDetailActivity extends BaseSinglePaneActivity implements
		LoaderManager.LoaderCallbacks<LoaderResult<DriverDetail>> {
	private static final String TAG = "DriverDetailActivity";

	private DriverDetail mDriverDetailData;
	private DriverDetailFragment mDriverDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String driverName = getIntent().getStringExtra("dn");
		if (driverName != null) {
			setTitle(driverName);
		} else {
			setTitle(R.string.title_drivers);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// loader id 2 = driver detail
		getSupportLoaderManager().restartLoader(
				2, getIntent().getExtras(),
				this);
		
		updateSeriesLogo();
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			// When the "fou" extra is true, Up just finishes and returns to whatever is below in
			// the task; without it, Up starts the series home screen.
			boolean fromOutside = getIntent().getBooleanExtra("fou", false);
			if (fromOutside) {
				finish();
			} else {
				Intent intent = new Intent(this, SeriesHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			break;

		default:
			retval = super.onOptionsItemSelected(item);
		}

		return retval;
	}

	@Override
	protected Fragment onCreatePane() {
		mDriverDetailFragment = new DriverDetailFragment();
		return mDriverDetailFragment;
	}

	/**
	 * Null until a load succeeds; hasDriverDetailData reports the same condition.
	 */
	public DriverDetail getDriverDetailData() {
		return mDriverDetailData;
	}

	public boolean hasDriverDetailData() {
		return (mDriverDetailData != null);
	}

	@Override
	public Loader<LoaderResult<DriverDetail>> onCreateLoader(int id,
			Bundle args) {
		// The args are the intent extras passed to restartLoader. forceLoad starts fetching at
		// once, while the loading view is shown.
		showLoading();
		DriverDetailLoader loader = new DriverDetailLoader(this,
				args.getString("series"), args.getString("dn"));
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<DriverDetail>> loader,
			LoaderResult<DriverDetail> result) {
		hideLoading();

		Exception e = result.getException();

		// A result without an exception is kept and pushed to the fragment; any exception becomes
		// the error text and an error state with no retry.
		if (e == null) {
			mDriverDetailData = result.getData();
			mDriverDetailFragment.setDriverDetailData(mDriverDetailData);
		} else {
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<DriverDetail>> loader) {
	}
}
