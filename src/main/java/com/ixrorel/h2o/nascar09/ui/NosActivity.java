/*
 * Single-pane host for a NascarOnSpeedFragment, built fresh in onCreatePane. onCreate enables Up
 * and sets the title but, unlike the sibling screens, does not update the series logo. Up finishes
 * the activity when the "fou" extra is true; otherwise it opens the series home screen with
 * clear-top and single-top flags, and other items go to the superclass.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.NascarOnSpeedFragment;

public class NosActivity extends BaseSinglePaneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_nos);
	}

	@Override
	protected Fragment onCreatePane() {
		return new NascarOnSpeedFragment();
	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			boolean fromOutside = getIntent().getBooleanExtra("fou", false);
			if(fromOutside) {
				finish();
			}
			else {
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
}
