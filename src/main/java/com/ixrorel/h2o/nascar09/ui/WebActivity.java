/*
 * Hosts a web fragment titled from the "ttl" extra, and uses the title_twitter string when that
 * extra is absent. Back first walks the WebView's page history and leaves the screen only when
 * there is no earlier page. Up finishes this screen when "fou" is set and otherwise jumps to
 * series home.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.WebFragment;

public class WebActivity extends BaseSinglePaneActivity {
	
	/**
	 * Kept from onCreatePane so that onKeyDown can reach the WebView. It stays null until the pane
	 * is created, and onKeyDown checks for that.
	 */
	private WebFragment mFragment;
	private String TAG = WebActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		String customTitle = getIntent().getStringExtra("ttl");
		Log.i(TAG, "onCreate - customTitle: " + customTitle);
		if (customTitle == null) customTitle = getString(R.string.title_twitter); 
		getSupportActionBar().setTitle(customTitle);
		
		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		mFragment = new WebFragment();
		return mFragment;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null && mFragment.getWebView() != null && mFragment.getWebView().canGoBack()) {
			// Example: after the user follows two links, two Back presses return to the first page
			// and a third press leaves the activity.
			mFragment.getWebView().goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		 
	}
}
