/*
 * Single-pane host for the lap-by-lap fragment, which is created fresh in onCreatePane and not
 * kept in a field. onCreate adds the Up arrow, the lap-by-lap title and the series logo. Up always
 * returns to the series home screen using clear-top and single-top flags, with no check of where
 * the screen was opened from.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.LapByLapFragment;

public class LapByLapActivity extends BaseSinglePaneActivity {
	@Override
	protected Fragment onCreatePane() {
		return new LapByLapFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.lap_by_lap);
		updateSeriesLogo();
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			Intent intent = new Intent(this, SeriesHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;

		default:
			retval = super.onOptionsItemSelected(item);
		}

		return retval;
	}
}
