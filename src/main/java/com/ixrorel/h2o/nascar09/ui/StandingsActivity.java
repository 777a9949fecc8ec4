/*
 * Shows the standings fragment in a single pane and gives it the launching intent's extras as
 * arguments. Up is treated exactly like Back, so it returns to whichever screen opened this one.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.StandingsFragment;

public class StandingsActivity extends BaseSinglePaneActivity {
	
	@Override
	protected Fragment onCreatePane() {
		StandingsFragment standingsFragment = new StandingsFragment();
		// getExtras returns null when the intent has no extras, and in that case the fragment gets
		// no arguments.
		standingsFragment.setArguments(getIntent().getExtras());
		return standingsFragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.standings);
		updateSeriesLogo();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
