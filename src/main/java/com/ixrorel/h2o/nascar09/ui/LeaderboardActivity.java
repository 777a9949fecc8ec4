/*
 * Hosts the leaderboard fragment, titled from the intent's EXTRA_TITLE or the default leaderboard
 * string, with the logo of the intent's "series" extra. This setup runs before super.onCreate, and
 * onCreatePane writes a "raceStatus" flag into the activity's own intent when it builds the
 * fragment. Up finishes the screen when "fou" is true and otherwise opens the series home screen.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.ui.fragment.LeaderboardFragment;

import java.util.LinkedList;

public class LeaderboardActivity extends BaseSinglePaneActivity {
protected static final String TAG = "LeaderboardActivity";


	
	private NascarApi mApi;

	/**
	 * Public codes for leaderboard kinds; each constant has its own value, and 4 is not assigned.
	 */
	public static final int TYPE_QUALIFYING_ORDER =	0;
	public static final int TYPE_QUALIFYING_STATUS =	1;
	public static final int TYPE_QUALIFYING_RESULTS =	2;
	public static final int TYPE_PRACTICE_STATUS =	3;
	
	public static final int TYPE_ENTRY_LIST =	5;
	
	public static final int TYPE_RACE_ORDER =	6;
	public static final int TYPE_RACE_STATUS =	7;
	public static final int TYPE_RACE_RESULTS =	8;
	
	public static final int TYPE_PITPASS =   		9;
	private LeaderboardFragment mLeaderboardFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApi = NascarApi.getInstance();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		else {
			setTitle(R.string.title_leaderboard);
		}
		
		// Passes the "series" extra for the logo, instead of the no-argument updateSeriesLogo that
		// the sibling screens call.
		updateSeriesLogo(getIntent().getStringExtra("series"));
		
		super.onCreate(savedInstanceState);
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

	private LinkedList<RaceStatusMessage> mMessages = new LinkedList<RaceStatusMessage>();
	


	private boolean mShowRaceStatus = false;
	
	@Override
	protected Fragment onCreatePane() {
		mLeaderboardFragment = new LeaderboardFragment();
		
		// Writes the race-status flag into this activity's intent, where it holds its initial
		// value of false.
		getIntent().putExtra("raceStatus", mShowRaceStatus);
		return mLeaderboardFragment;
	}
	
	private boolean mRunning = false;
	
}
