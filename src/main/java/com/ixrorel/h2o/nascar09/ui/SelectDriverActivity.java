/*
 * Hosts the driver-selection fragment in a single pane and controls how the user may leave it.
 * When the "fou" extra is true the Up arrow is shown and Up just finishes this screen; otherwise
 * Up jumps to the series home screen. Back's key-down is passed on only if a favorite driver
 * existed when the activity was created, so a first-time user cannot back out before choosing one.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.fragment.SelectDriverFragment;

public class SelectDriverActivity extends BaseSinglePaneActivity {
	
	protected static final String TAG = SelectDriverActivity.class.getSimpleName();
	/**
	 * Captured once in onCreate and never refreshed in this class, so a favorite chosen after
	 * creation does not unlock Back until the activity is recreated.
	 */
	protected boolean mHasFavoriteDriver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onActivityCreated");
		if (getIntent().getBooleanExtra("fou", false)) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mHasFavoriteDriver = NascarApi.getInstance().hasFavoriteDriverId();

		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		return new SelectDriverFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHasFavoriteDriver) {
				return super.onKeyDown(keyCode, event);
			} else {
				// Returning false without calling super keeps the superclass from handling the
				// Back key-down.
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home: {
				if (getIntent().getBooleanExtra("fou", false)) {
					finish();
				} else {		
					// Up one level
					Intent intent = new Intent(this, SeriesHomeActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing series home instance and drops
					// every activity above it instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} 
				result = true;
			}
			break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
