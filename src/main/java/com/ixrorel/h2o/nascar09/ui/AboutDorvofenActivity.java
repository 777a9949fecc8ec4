/*
 * Hosts the about fragment in a single-pane screen. onCreate enables the Up arrow, sets a fixed
 * title and refreshes the series logo, and the onCreatePane override supplies the fragment, which
 * is kept in mFragment. Only the Up item is handled here; every other menu item falls through to
 * the superclass.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.ui.fragment.AboutDorvofenFragment;

/**
 * Single-pane screen showing AboutDorvofenFragment; the Up button always goes to the series home
 * screen.
 */
public class AboutDorvofenActivity extends BaseSinglePaneActivity {

	private String TAG = "AboutDorvofenActivity";
	
	private AboutDorvofenFragment mFragment;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("About Dorvofen");
		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		
		mFragment = new AboutDorvofenFragment();
		return mFragment;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, SeriesHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a home activity that is already in the task and
                // finishes the ones above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
