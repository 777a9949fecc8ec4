/*
 * Shows the video list fragment under a title taken from the intent's standard title extra. Its Up
 * arrow always goes to the series home screen, not to the previous screen.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.ui.fragment.VideoListFragment;

public class VideoListActivity extends BaseSinglePaneActivity {
	
	@Override
	protected Fragment onCreatePane() {
		return new VideoListFragment();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The title lookup runs only when the intent carries extras, because getExtras returns
		// null otherwise.
		if (getIntent().getExtras() != null) {
			setTitle(getIntent().getExtras().getString(Intent.EXTRA_TITLE));
		}

		updateSeriesLogo();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, SeriesHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// There is no "fou" check here, and this activity is not finished directly.
				// CLEAR_TOP removes it from the task when a series home lies below it.
				startActivity(intent);					
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);

		}
		return result;
	}
}
