/*
 * Hosts the fantasy-driver selection fragment in a single pane. The "fou" extra decides whether
 * the Up arrow appears and what it does: when set, Up finishes this screen, and otherwise it
 * returns to the series home screen.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.ui.fragment.SelectFantasyDriverFragment;

public class SelectFantasyDriverActivity extends BaseSinglePaneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("fou", false)) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		return new SelectFantasyDriverFragment();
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
					// These flags bring back an existing series home and clear the screens above
					// it, so Up does not pile up duplicates.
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
