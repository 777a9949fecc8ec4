/*
 * Shows the welcome fragment with a fixed title and no Up arrow. It first selects the "sprintcup"
 * series, and when a favorite driver is already stored it goes straight to the series home screen
 * and finishes.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.fragment.WelcomeFragment;

public class WelcomeActivity extends BaseSinglePaneActivity {
	
	private WelcomeFragment mFragment;
	private String TAG = WelcomeActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle("Welcome");
		
		updateSeriesLogo();
		
		// The series is always Sprint Cup; skip the welcome screen once a favorite driver is set
		NascarApi api = NascarApi.getInstance();
		api.setSelectedSeries("sprintcup");
        if (api.hasFavoriteDriverId()) {
        	Intent intent = new Intent(this, SeriesHomeActivity.class);
			// No CLEAR_TOP or SINGLE_TOP flags are added here, unlike the other routes to series
			// home. Only finish removes this screen from the stack.
			startActivity(intent);
			finish();
        }
		
	}

	@Override
	protected Fragment onCreatePane() {

		mFragment = new WelcomeFragment();
		return mFragment;
	}

}
