/*
 * Single-pane host for the app tutorial fragment, created in onCreatePane and held in mFragment.
 * onCreate adds the Up arrow, a fixed title and the series logo to the action bar. Up always leads
 * to the series home screen, reusing an instance already in the task through clear-top and
 * single-top flags; other menu items go to the superclass.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.ui.fragment.AppTutorialFragment;

public class AppTutorialActivity extends BaseSinglePaneActivity {

	private String TAG = "AppTutorialActivity";
	
	private AppTutorialFragment mFragment;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("App Tutorial");
		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		
		mFragment = new AppTutorialFragment();
		return mFragment;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, SeriesHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
