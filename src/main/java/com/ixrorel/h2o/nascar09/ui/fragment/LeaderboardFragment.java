/*
 * Shows a driver leaderboard list in a fragment, with an optional race status header above it.
 * onCreateView inflates the layout and makes row clicks open DriverDetailActivity.
 * onActivityCreated reads the "type" argument, builds a MergeAdapter of matching rows and restarts
 * the loader that fills them, and onResume refreshes stats for that type. raceStatusChanged
 * rebuilds the rows, and setRaceStatus and setTrack write into the header found in onCreateView.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;
import com.ixrorel.h2o.nascar09.api.model.Track;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;
import com.ixrorel.h2o.nascar09.util.Util;

public class LeaderboardFragment extends DriverStatsRowFragment {
	public static final String EXTRA_SHOW_RACE_STATUS = "raceStatus";
	@SuppressWarnings("unused")
	protected static final String TAG = "LeaderboardFragment";
	private View mRaceStatusView;
	/**
	 * Holds -1 until onActivityCreated reads the "type" argument; onResume passes it on to
	 * refreshDriverStatsData.
	 */
	private int mType = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApi = NascarApi.getInstance();

		View view = inflater.inflate(R.layout.frag_leaderboard, null);
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setFastScrollEnabled(false);
		mRaceStatusView = view.findViewById(R.id.race_status_layout);
		// The header is hidden unless the arguments carry raceStatus as true; missing arguments
		// also hide it.
		if (getArguments() != null) {
			setRaceStatusVisibility(getArguments().getBoolean(
					EXTRA_SHOW_RACE_STATUS, false));
		} else {
			setRaceStatusVisibility(false);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// Each row is a DriverStatsRow whose data is cast to Driver; the driver name and
				// the API's selected series go to the detail screen as the dn and series extras.
				DriverStatsRow d = (DriverStatsRow) parent
						.getItemAtPosition(pos);
				Driver dd = (Driver) d.getData();

				Intent i = new Intent(getActivity(), DriverDetailActivity.class);
				i.putExtra("dn", dd.getName());
				i.putExtra("series",
						mApi.getSelectedSeries());
				startActivity(i);

			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onActivityCreated, so mType already holds the argument value here.
		refreshDriverStatsData(mType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mMergeAdapter = new MergeAdapter();
		// the stats type decides which rows are shown and which loader fills
		// them; -1 shows all items
		mType = getArguments().getInt("type", -1);
		// Types 4 and any unlisted value add no rows and start no loader, which leaves the adapter
		// empty; type 9 adds pit pass rows but starts no loader.
		switch (mType) {
		case 0:
			addQualifyingOrder(-1);
			getLoaderManager().restartLoader(3,
					getArguments(), mQualifyingOrderCallbacks);
			break;
		case 1:
			addQualifying(-1);
			getLoaderManager().restartLoader(4,
					getArguments(), mQualifyingCallbacks);
			break;
		case 2:
			addQualifyingResults(-1);
			getLoaderManager().restartLoader(4,
					getArguments(), mQualifyingResultsCallbacks);
			break;
		case 3:
			addPractice(-1);
			getLoaderManager().restartLoader(3, getArguments(),
					mPracticeCallbacks);
			break;
		case 5:
			addEntryList(-1);
			getLoaderManager().restartLoader(4,
					getArguments(), mEntryListCallbacks);
			break;
		case 6:
			addLineup(-1);
			getLoaderManager().restartLoader(5, getArguments(),
					mRaceOrderCallbacks);
			break;
		case 7:
			addPitPass(-1);
			getLoaderManager().restartLoader(1,
					getArguments(), mRaceStatusCallbacks);
			break;
		case 8:
			addResults(-1);
			// The sort key goes into the shared arguments bundle before the restart, so the
			// results loader receives sb=points.
			getArguments().putString("sb", "points");
			getLoaderManager().restartLoader(1,
					getArguments(), mResultsCallbacks);
			break;
		case 9:
			addPitPass(-1);
			break;
		}

		mListView.setAdapter(mMergeAdapter);
	}

	@Override
	public void raceStatusChanged(boolean isRaceRunning) {
		// A new adapter replaces the old one: a running race gets pit pass rows, otherwise results
		// rows, and no loader is restarted.
		mMergeAdapter = new MergeAdapter();
		setRaceStatusVisibility(isRaceRunning);
		if (isRaceRunning) {
			addPitPass(-1);
		} else {
			addResults(-1);
		}
		mListView.setAdapter(mMergeAdapter);
	}

	@Override
	public void onUpdatedDriverStats() {
		hideLoading();
	}

	public void setRaceStatusVisibility(boolean visible) {
		if (mRaceStatusView != null) {
			if (visible) {
				mRaceStatusView.setVisibility(View.VISIBLE);
			} else {
				mRaceStatusView.setVisibility(View.GONE);
			}
		}
	}

	public void setTrack(Track track) {
		final SeventySevenDegreeHeader textView = (SeventySevenDegreeHeader) mRaceStatusView
				.findViewById(R.id.raceName);
		// The header title shows the track short name after it passes through Util.emptyToDashes.
		textView.setText(Util.emptyToDashes(track.getTrackShortName()));
	}

	@Override
	public void setRaceStatus(RaceResults.RaceResultsRace status) {
		if (mRaceStatusView != null) {
			setRaceStatusVisibility(true);
			final TextView textViewRaceName = (TextView) mRaceStatusView
					.findViewById(R.id.raceName);
			// The race name is set but stays INVISIBLE, so it keeps its space in the layout.
			textViewRaceName.setVisibility(View.INVISIBLE);
			textViewRaceName.setText(status.getShortName());
			TextView textViewStatus = (TextView) mRaceStatusView
					.findViewById(R.id.raceStatus);
			if (textViewStatus != null) {
				// Laps show as completed over scheduled, so 120 of 200 gives "120/200", and the
				// flag icon from Util.getFlagResId is drawn on the right.
				textViewStatus.setText(String.format("%s/%s",
						status.getLapsCompleted(), status.getLapsScheduled()));
				textViewStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						Util.getFlagResId(status.getFlag()), 0);
			}
		}
	}
}
