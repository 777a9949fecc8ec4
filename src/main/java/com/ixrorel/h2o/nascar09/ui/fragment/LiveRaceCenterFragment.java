/*
 * Lists live race features (race radio, in-car audio, pit pass, race buddy, a scheduled program
 * and the leaderboard) from a dashboard passed in through the fragment arguments. onCreateView
 * reads the dropdown flag and the dashboard, picks the layout and wires the row click handler.
 * onResume then restarts loader 0, and onLoadFinished turns its result into adapter rows. In
 * dropdown mode only live features are listed, and the fragment toggles its own list and loading
 * view. Most taps open a native screen when the dashboard marks the feature live, otherwise a web
 * page, and then ask the host activity to hide the dropdown.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.LiveRaceCenterAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.constants.RaceSeries;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.api.model.State;
import com.ixrorel.h2o.nascar09.api.model.Stream;
import com.ixrorel.h2o.nascar09.loader.LiveRaceCenterLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.ui.LeaderboardActivity;
import com.ixrorel.h2o.nascar09.ui.NosActivity;
import com.ixrorel.h2o.nascar09.ui.PitpassActivity;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity;
import com.ixrorel.h2o.nascar09.ui.RaceBuddyActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.ui.widget.LoadingView;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.CarrierCheck;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class LiveRaceCenterFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<LoaderResult<LiveRaceCenterLoader.Data>> {

	/**
	 * TAG for logging.
	 */
	protected static final String TAG = LiveRaceCenterFragment.class.getSimpleName();

	private ListView mListView;
	/**
	 * Its state flags drive click routing and the series names and codes of the rows. It is set
	 * from the arguments in onCreateView and can be replaced through updateDashboard. While it is
	 * null, refreshData starts no load.
	 */
	private Dashboard mDashboard;
	/**
	 * Replaced by each load that carries a program.
	 */
	private NascarOnSpeed.Program mNextProgram;

	/**
	 * Read from the "dropdown" argument in onCreateView. It chooses the layout, the loading
	 * display and whether rows that are not live are hidden.
	 */
	private boolean mDisplayAsDropdown;
	private LoadingView mLoadingView;
	/**
	 * Stream from the last load that carried a program. A tap on the program row plays it or opens
	 * the web page only when it is non-null and live.
	 */
	private Stream mLiveStream;


	/**
	 * Puts the dashboard and the dropdown flag into the argument bundle so they survive
	 * re-creation of the fragment. onCreateView reads them back under the same keys.
	 */
	public static LiveRaceCenterFragment newInstance(Dashboard dashboard, boolean displayAsDropDown) {
		Bundle args = new Bundle();
		args.putParcelable("dashboard", dashboard);
		args.putBoolean("dropdown", displayAsDropDown);
		LiveRaceCenterFragment retval = new LiveRaceCenterFragment();
		retval.setArguments(args);
		return retval;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dropdown is shown inside another screen, so only the full-page form sets the
		// activity title.
		if (!mDisplayAsDropdown)
			getActivity().setTitle(R.string.title_live_race_center);
	}

	@Override
	public void showLoading() {
		// mLoadingView exists only in the dropdown layout, so only that mode toggles it by hand.
		// The page form uses the base class display.
		if (mDisplayAsDropdown) {
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			super.showLoading();
		}
	}

	@Override
	public void hideLoading() {

		// Mirror of showLoading. In page mode mLoadingView is null, so that branch must not touch
		// it.
		if (mDisplayAsDropdown) {
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			super.hideLoading();
		}

	}

	public void updateDashboard(Dashboard dashboard) {
		mDashboard = dashboard;
	}

	@Override
	public void onResume() {
		// Reloading on every resume means that returning to the fragment always fetches fresh
		// data.
		refreshData();
		super.onResume();
	}

	@Override
	public void refreshData() {
		// restartLoader drops any earlier loader with id 0 and builds a new one through
		// onCreateLoader, so each call starts a fresh load. With no dashboard nothing loads and
		// the previous list stays.
		if (mDashboard != null)
			getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// Must be read first, since it picks the layout and decides which views exist below.
		mDisplayAsDropdown = getArguments().getBoolean("dropdown");

		View contentView;
		if (mDisplayAsDropdown) {
			contentView = inflater.inflate(R.layout.live_dropdown, null);
			View dropDownContainer = contentView.findViewById(R.id.dropdown_container);
			// A tap on the area around the list closes the dropdown. The host must be a
			// SeriesHomeActivity, or the cast throws.
			dropDownContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((SeriesHomeActivity) getActivity()).hideLiveDropdown();
				}
			});
			mLoadingView = (LoadingView) contentView.findViewById(android.R.id.empty);
			// The loading view starts in its loading state before the first load. hideLoading
			// later swaps it for the list.
			mLoadingView.showLoading();
			mListView = (ListView) contentView.findViewById(R.id.list);

		} else {
			contentView = inflater.inflate(R.layout.listview, null);
			// In page mode the whole layout is the list, so mLoadingView stays null.
			mListView = (ListView) contentView;
		}

		Analytics.getInstance().page(
				"LIVE RACE CENTER||" + (mDisplayAsDropdown ? "Dropdown" : "Page"),
				NascarApi.getInstance().getSelectedSeries());

		// The dashboard parcelable is an app class, so the bundle needs the app's class loader
		// before it can be unparcelled.
		getArguments().setClassLoader(getActivity().getClassLoader());
		mDashboard = getArguments().getParcelable("dashboard");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are matched by their label text against string resources. Labels set in
				// onLoadFinished and these comparisons must stay in step, and a label that matches
				// no branch does nothing but close the dropdown.
				LiveRaceCenterAdapter.Item item = (LiveRaceCenterAdapter.Item) parent.getItemAtPosition(position);
				String title = item.getLabel();
				if (getString(R.string.title_race_radio).equals(title)) {
					// The native player opens only when the dashboard is loaded, race radio is
					// live and the carrier check passes. Any failed condition falls back to a web
					// page with the row's title.
					if (mDashboard != null
							&& mDashboard.getState().isLiveRaceRadio()
							&& CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
						startActivity(new Intent(getActivity(), RaceAudioActivity.class));
					} else {
						Intent i = new Intent(getActivity(), WebActivity.class);
						i.putExtra("ttl", getString(R.string.title_race_radio));
						i.putExtra("wu", "http://static-content.example/www/raceaudio_a.html");
						i.putExtra("fou", true);
						startActivity(i);
					}
				} else if (getString(R.string.title_in_car_audio).equals(title)) {
					if (mDashboard != null
							&& mDashboard.getState().isLiveScannerRadio()
							&& CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
						// Same player screen as race radio, switched by the "incar" extra.
						Intent i = new Intent(getActivity(), RaceAudioActivity.class);
						i.putExtra("incar", true);
						startActivity(i);
					} else {
						Intent i = new Intent(getActivity(), WebActivity.class);
						i.putExtra("ttl", getString(R.string.title_in_car_audio));
						i.putExtra("wu", "http://static-content.example/www/raceaudio_a.html");
						i.putExtra("fou", true);
						startActivity(i);
					}
				} else if (getString(R.string.title_pit_pass).equals(title)) {
					if (mDashboard != null
							&& mDashboard.getState().isLivePitpass()
							&& CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
						startActivity(new Intent(getActivity(), PitpassActivity.class));
					} else {
						Intent i = new Intent(getActivity(), WebActivity.class);
						i.putExtra("ttl", getString(R.string.title_pit_pass));
						i.putExtra("wu", "http://static-content.example/www/pitpass_a.html");
						i.putExtra("fou", true);
						startActivity(i);
					}
				} else if (getString(R.string.title_race_buddy).equals(title)) {
					// Unlike the audio and pit pass rows, this branch has no carrier check.
					if (mDashboard != null
							&& mDashboard.getState().isLiveRacebuddy()) {
						startActivity(new Intent(getActivity(), RaceBuddyActivity.class));
					} else {
						Intent i = new Intent(getActivity(), WebActivity.class);
						i.putExtra("ttl", getString(R.string.title_race_buddy));
						i.putExtra("wu", "http://static-content.example/www/racebuddy_a.html");
						i.putExtra("fou", true);
						startActivity(i);
					}
				} else if (getString(R.string.title_nos).equals(title)) {
					// Decided by the stream from the last load rather than by the dashboard. With
					// no live stream, the program screen opens instead.
					if (mLiveStream != null && mLiveStream.isLive()) {
						// The carrier check picks the target here. Devices failing it get the web
						// page; the others play the stream URL directly in the video player.
						if (!CarrierCheck.isSprintDevice(getActivity())) {
							Intent i = new Intent(getActivity(), WebActivity.class);
							i.putExtra("ttl", getString(R.string.title_nos));
							i.putExtra("wu", "http://static-content.example/www/speed_a.html");
							i.putExtra("fou", true);
							startActivity(i);
						} else {
							Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
							i.putExtra("android.intent.extra.title", mLiveStream.getTitle());
							i.putExtra("ap", "VIDEO||NascarOnSpeed");
							i.setData(Uri.parse(mLiveStream.getStreamingUrl()));
							startActivity(i);
						}
					} else {
						startActivity(new Intent(getActivity(), NosActivity.class));
					}
				} else if (getString(R.string.title_leaderboard).equals(title)) {
					if (mDashboard != null
							&& mDashboard.getState().isLiveLeaderboardCombined()) {
						// When the race leaderboard is live for series code "WC" and the carrier
						// check passes, the pit pass screen opens instead of the leaderboard. All
						// three conditions must hold; otherwise the leaderboard screen is used.
						if (mDashboard.getState().isLiveRaceLeaderboard()
								&& mDashboard.getState().getNextSeriesRaceLeaderboardCombined()
										.equals("WC")
								&& CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
							startActivity(new Intent(getActivity(), PitpassActivity.class));
						} else {
							Intent leaderboardIntent = new Intent(getActivity(),
									LeaderboardActivity.class);
							leaderboardIntent.putExtra(
									"series",
									RaceSeries.getSeriesFromCode(mDashboard.getState()
											.getNextSeriesRaceLeaderboardCombined()));

							// Checked in order practice, qualifying, race, so the first live flag
							// wins. For example, practice and race both live gives type 3. If none
							// is set, the intent carries only the series, with no title or type.
							if (mDashboard.getState().isLivePracticeLeaderboard()) {
								leaderboardIntent.putExtra(android.content.Intent.EXTRA_TITLE,
										getString(R.string.practice_leaderboard));
								leaderboardIntent.putExtra("type", 3);
							} else if (mDashboard.getState().isLiveQualifyingLeaderboard()) {
								leaderboardIntent.putExtra(android.content.Intent.EXTRA_TITLE,
										getString(R.string.qual_leaderboard));
								leaderboardIntent.putExtra("type", 1);
							} else if (mDashboard.getState().isLiveRaceLeaderboard()) {
								leaderboardIntent.putExtra(android.content.Intent.EXTRA_TITLE,
										getString(R.string.leaderboard));
								leaderboardIntent.putExtra("type", 7);
							}

							startActivity(leaderboardIntent);
						}

					} else {
						Intent i = new Intent(getActivity(), WebActivity.class);
						i.putExtra("ttl", getString(R.string.title_leaderboard));
						i.putExtra("wu",
								"http://static-content.example/www/leaderboard_a.html");
						i.putExtra("fou", true);
						startActivity(i);
					}
				}
				((SeriesHomeActivity) getActivity()).hideLiveDropdown();
			}
		});

		return contentView;
	}

	@Override
	public Loader<LoaderResult<LiveRaceCenterLoader.Data>> onCreateLoader(int id, Bundle args) {
		// Switches to the loading display as soon as the loader is created.
		showLoading();
		// The loader receives the current dashboard. forceLoad starts it at once rather than
		// waiting for a content change.
		LiveRaceCenterLoader lrcl = new LiveRaceCenterLoader(getActivity(), mDashboard);
		lrcl.forceLoad();
		return lrcl;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<LiveRaceCenterLoader.Data>> loader,
			LoaderResult<LiveRaceCenterLoader.Data> result) {
		// Hidden before either the list or the error is shown, so neither path leaves the loading
		// display up.
		hideLoading();
		if (result != null && !result.hasException()) {
			LiveRaceCenterLoader.Data data = result.getData();
			LiveRaceCenterAdapter lrca = new LiveRaceCenterAdapter();
			Dashboard dashboard = data.getDashboard();
			// Row visibility, live icons and action text use the freshly loaded state. The series
			// names and codes below are read from mDashboard.
			State state = dashboard.getState();

			// Race Radio (can be null)
			if (data.getRaceRadioRace() != null) {
				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || state.isLiveRaceRadio()) {

					// Each row gets an icon (the _on variant when live), the label, a "series:
					// track" subtitle and a date as short month, day, 12-hour time and zone. It
					// also gets action text only when live, plus the series.
					lrca.addItem(
							state.isLiveRaceRadio() ? R.drawable.nscm002_live_icon_race_radio_on
									: R.drawable.nscm002_live_icon_race_radio,
							getResources().getString(R.string.title_race_radio),
							RaceSeries.getSeriesNameFromCode(mDashboard.getState()
									.getNextSeriesRaceRadio())
									+ ": "
									+ data.getRaceRadioRace().getTrackShortName(),
							data.getRaceRadioRace().getDate()
									.toString(DateTimeFormat.forPattern("MMM d / h:mm z")),
							state.isLiveRaceRadio() ? getResources().getString(
									R.string.listen_now) : null,
							RaceSeries.getSeriesFromCode(mDashboard.getState()
									.getNextSeriesRaceRadio()));
				}
			}

			// In-Car Audio (can be null)
			if (data.getInCarAudioRace() != null) {
				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || state.isLiveScannerRadio()) {

					lrca.addItem(
							state.isLiveScannerRadio() ? R.drawable.nscm002_live_icon_incar_audio_on
									: R.drawable.nscm002_live_icon_incar_audio,
							getResources().getString(R.string.title_in_car_audio),
							RaceSeries.getSeriesNameFromCode(mDashboard.getState()
									.getNextSeriesScannerRadio())
									+ ": "
									+ data.getInCarAudioRace().getTrackShortName(),
							data.getInCarAudioRace().getDate()
									.toString(DateTimeFormat.forPattern("MMM d / h:mm z")),
							state.isLiveScannerRadio() ? getResources().getString(
									R.string.listen_now) : null,
							RaceSeries.getSeriesFromCode(mDashboard.getState()
									.getNextSeriesScannerRadio()));
				}
			}

			// PitPass (can be null)
			if (data.getPitPassRace() != null) {
				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || state.isLivePitpass()) {
					lrca.addItem(
							state.isLivePitpass() ? R.drawable.nscm002_live_icon_pitpass_on
									: R.drawable.nscm002_live_icon_pitpass,
							getResources().getString(R.string.title_pit_pass),
							RaceSeries.getSeriesNameFromCode(mDashboard.getState()
									.getNextSeriesPitpass())
									+ ": "
									+ data.getPitPassRace().getTrackShortName(),
							data.getPitPassRace().getDate()
									.toString(DateTimeFormat.forPattern("MMM d / h:mm z")),
							state.isLivePitpass() ? getResources().getString(R.string.watch_now)
									: null, RaceSeries.getSeriesFromCode(mDashboard.getState()
									.getNextSeriesPitpass()));
				}
			}

			// Race Buddy
			if (data.getRaceBuddyRace() != null) {
				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || state.isLiveRacebuddy()) {
					lrca.addItem(
							state.isLiveRacebuddy() ? R.drawable.nscm002_live_icon_race_buddy_on
									: R.drawable.nscm002_live_icon_race_buddy,
							getResources().getString(R.string.title_race_buddy),
							RaceSeries.getSeriesNameFromCode(mDashboard.getState()
									.getNextSeriesRacebuddy())
									+ ": "
									+ data.getRaceBuddyRace().getTrackShortName(),
							data.getRaceBuddyRace().getDate()
									.toString(DateTimeFormat.forPattern("MMM d / h:mm z")),
							state.isLiveRacebuddy() ? getResources()
									.getString(R.string.watch_now) : null,
							RaceSeries.getSeriesFromCode(mDashboard.getState()
									.getNextSeriesRacebuddy()));
				}
			}

			// NOS
			// keep track of state of NOS
			if (data.getProgram() != null) {
				// Program liveness comes from its dates compared with the current time, not from a
				// dashboard flag.
				DateTime now = new DateTime();
				mNextProgram = data.getProgram();
				boolean hasLiveProgram = mNextProgram.isLiveBasedOnDates(now);
				// Stored even when the row is hidden in dropdown mode, so a later tap sees the
				// newest stream.
				mLiveStream = data.getLiveStream();

				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || hasLiveProgram) {
					// This row always uses the same icon and a fixed series value instead of one
					// taken from the state.
					lrca.addItem(
							R.drawable.nscm002_live_icon_nascar_onspeed,
							getResources().getString(R.string.title_nos),
							data.getProgram().getTitle(),
							data.getProgram()
									.getStartDate()
									.toString(
											DateTimeFormat.forPattern("MMM d / h:mm z")),
							hasLiveProgram ? getResources().getString(R.string.watch_now) : null,
							"sprintcup");
				}
			}

			// Leaderboard
			if (data.getLeaderboardRace() != null) {
				// in dropdown mode, only show if live
				if (!mDisplayAsDropdown || dashboard.getState().isLiveLeaderboardCombined()) {
					// Visibility, icon and action text all follow the combined leaderboard flag of
					// the loaded dashboard.
					lrca.addItem(
							dashboard.getState().isLiveLeaderboardCombined() ? R.drawable.nscm002_live_icon_leaderboard_on
									: R.drawable.nscm002_live_icon_leaderboard,
							getResources().getString(R.string.title_leaderboard),
							RaceSeries.getSeriesNameFromCode(mDashboard.getState()
									.getNextSeriesRaceLeaderboardCombined())
									+ ": "
									+ data.getLeaderboardRace().getTrackShortName(),
							data.getLeaderboardRace()
									.getDate()
									.toString(DateTimeFormat.forPattern("MMM d / h:mm z")),
							dashboard.getState().isLiveLeaderboardCombined() ? getResources()
									.getString(R.string.watch_now) : null,
							RaceSeries.getSeriesFromCode(mDashboard.getState()
									.getNextSeriesRaceLeaderboardCombined()));
				}
			}

			// A new adapter replaces the old one on each load. In dropdown mode with nothing live,
			// it is empty.
			mListView.setAdapter(lrca);
		} else {
			// A null result leaves the error text with a null exception.
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		}

	}

	/**
	 * No cleanup; the list keeps its last adapter.
	 */
	@Override
	public void onLoaderReset(Loader<LoaderResult<LiveRaceCenterLoader.Data>> loader) {
	}

}
