/*
 * Abstract base fragment that shows driver statistic rows in a ListView: a MergeAdapter
 * interleaves header views with two DriverStatsRowAdapter instances, a one-row favorite-driver
 * adapter used only for the "sprintcup" series and a main adapter for the whole field. A subclass
 * builds the layout with one add* method, then starts a loader through refreshDriverStatsData or a
 * callbacks field. On success each callback turns its model into DriverStatsRow lists through the
 * matching update* method, which fills both adapters and calls the abstract onUpdatedDriverStats
 * hook. Live-session callbacks re-arm a 15-second RefreshHandler message carrying their own type
 * code. The leaderboard loader stores a race-order map and starts the pit command stream, whose
 * race status messages rebuild the rows on the UI thread.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.Drivers;
import com.ixrorel.h2o.nascar09.api.model.PracticeResults;
import com.ixrorel.h2o.nascar09.api.model.PracticeResults.PracticeResultsDriver;
import com.ixrorel.h2o.nascar09.api.model.PracticeStatus;
import com.ixrorel.h2o.nascar09.api.model.PracticeStatus.PracticeStatusDriver;
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults;
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults.QualifyingResultsDriver;
import com.ixrorel.h2o.nascar09.api.model.QualifyingStatus;
import com.ixrorel.h2o.nascar09.api.model.QualifyingStatus.QualifyingStatusDriver;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder.RaceOrderDriver;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;
import com.ixrorel.h2o.nascar09.api.model.RaceResults.RaceResultsDriver;
import com.ixrorel.h2o.nascar09.api.model.RaceResults.RaceResultsRace;
import com.ixrorel.h2o.nascar09.api.model.Standings;
import com.ixrorel.h2o.nascar09.api.model.Standings.StandingsDriver;
import com.ixrorel.h2o.nascar09.api.pitcommand.PitCommandNotification;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage.CarRecord;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.loader.EntryListLoader;
import com.ixrorel.h2o.nascar09.loader.LeaderboardPageItemLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.PracticeResultsLoader;
import com.ixrorel.h2o.nascar09.loader.PracticeStatusLoader;
import com.ixrorel.h2o.nascar09.loader.QualifyingOrderLoader;
import com.ixrorel.h2o.nascar09.loader.QualifyingResultsLoader;
import com.ixrorel.h2o.nascar09.loader.QualifyingStatusLoader;
import com.ixrorel.h2o.nascar09.loader.RaceOrderLoader;
import com.ixrorel.h2o.nascar09.loader.RaceResultsLoader;
import com.ixrorel.h2o.nascar09.loader.RaceStatusLoader;
import com.ixrorel.h2o.nascar09.loader.StandingsLoader;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must assign mMergeAdapter before calling an add* method, because no code in this
 * class creates it.
 */
public abstract class DriverStatsRowFragment extends BaseFragment {

	/**
	 * Log tag shared with subclasses, since the field is protected.
	 */
	protected final static String TAG = DriverStatsRowFragment.class
			.getSimpleName();

	/**
	 * API singleton, captured in onCreateView, so lifecycle and loader code that reads it must run
	 * after the view is created.
	 */
	protected NascarApi mApi;

	/**
	 * Root view of the fragment, inflated in onCreateView. updatePitPass posts its adapter updates
	 * to this view.
	 */
	protected ListView mListView;

	/**
	 * Adapter for the full driver list. Each add* method replaces it, and every update* method
	 * fills it when it is not null.
	 */
	private DriverStatsRowAdapter mDriversAdapter;

	/**
	 * Single-row adapter for the favorite driver. It is created only when useFavDriver() is true,
	 * so it can stay null, and every update path checks for that.
	 */
	private DriverStatsRowAdapter mMyDriverAdapter;

	/**
	 * Merged list of headers and adapters. Views and adapters appear in the list in the order the
	 * add* methods append them.
	 */
	protected MergeAdapter mMergeAdapter;

	/**
	 * Last known running state of the race. It starts true, so the first finished race seen
	 * triggers raceStatusChanged(false), while a race that is already running triggers nothing on
	 * the first load.
	 */
	private boolean mIsRaceRunning = true;
	
	/**
	 * Race-order drivers from the last successful leaderboard load. updatePitPass looks them up by
	 * CarRecord id. The field stays null until that load succeeds, and pit updates do nothing
	 * while it is null.
	 */
	private LinkedHashMap<String,RaceOrderDriver> mRaceOrderDriverMap;

	/**
	 * True only when the effective series is exactly "sprintcup". The "series" argument wins and
	 * the API's selected series is the fallback, so a fragment without arguments follows the
	 * global selection.
	 */
	public boolean useFavDriver() {
		return "sprintcup".equals(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
	}

	/**
	 * Returns the default when the bundle is null, or when the key is missing or mapped to null.
	 * With args {series: "nationwide"} and key "series" the result is "nationwide". With args null
	 * the result is defaultValue.
	 */
	public String getStringWithDefault(Bundle args, String key,
			String defaultValue) {
		String value = null;
		if (args != null) {
			value = args.getString(key);
		}
		return value != null ? value : defaultValue;
	}

	/**
	 * Captures the API singleton before returning the view, so code that uses mApi depends on this
	 * having run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApi = NascarApi.getInstance();

		// The layout's root must be a ListView or the cast fails. Because the parent passed is
		// null, layout parameters declared on that root are not applied against the container.
		mListView = (ListView) inflater.inflate(R.layout.listview, null);

		return mListView;
	}

	/**
	 * Pit command streaming is stopped only here, so it keeps running across onStop and stays
	 * active until the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		mApi.stopPitCommand();
		super.onDestroy();
	}

	/**
	 * Drops every pending refresh message so that no reload fires while the fragment is stopped.
	 * It does not restart them on return.
	 */
	@Override
	public void onStop() {
		cancelScheduledRefresh();
		super.onStop();
	}

	/**
	 * Live race status feed (refresh type 7). On success it updates the running state and the
	 * time-behind rows. Whether the load succeeds or fails, it schedules the next type 7 refresh.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>> mRaceStatusCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>>() {
		@Override
		public Loader<LoaderResult<RaceResults>> onCreateLoader(int id,
				Bundle args) {
			RaceStatusLoader loader = new RaceStatusLoader(getActivity(),
					getStringWithDefault(args, "series", NascarApi
							.getInstance().getSelectedSeries()));
			// forceLoad asks the loader to fetch now. Every onCreateLoader in this class does the
			// same, so each restart produces a new network result rather than a cached one.
			loader.forceLoad();
			return loader;
		}

		// The retry is scheduled after both the success and the error branch, so a failed poll is
		// repeated 15 seconds later instead of stopping the feed.
		public void onLoadFinished(Loader<LoaderResult<RaceResults>> loader,
				LoaderResult<RaceResults> result) {
			Exception e = result.getException();
			if (e == null) {
				updateRaceStatus(result.getData().getRace(),
						result.getData().getDrivers(), mMyDriverAdapter,
						mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
			// Re-arms this same callback through refreshDriverStatsData case 7.
			scheduleRefresh(7);
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<RaceResults>> loader) {
		}
	};

	/**
	 * Race results feed (refresh type 8) for the race named by the "rnum" argument, or null when
	 * that argument is absent. It reschedules itself the same way as the race status feed.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>> mResultsCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>>() {
		@Override
		public Loader<LoaderResult<RaceResults>> onCreateLoader(int id,
				Bundle args) {
			RaceResultsLoader loader = new RaceResultsLoader(getActivity(),
					getStringWithDefault(args, "series", NascarApi
							.getInstance().getSelectedSeries()),
					getStringWithDefault(args, "rnum", null));
			loader.forceLoad();
			return loader;
		}

		// Hands both adapters to updateResults, which switches between time-behind and race-points
		// columns according to laps left.
		public void onLoadFinished(Loader<LoaderResult<RaceResults>> loader,
				LoaderResult<RaceResults> result) {
			Exception e = result.getException();
			if (e == null) {
				updateResults(result.getData().getRace(), result.getData()
						.getDrivers(), mMyDriverAdapter, mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
			// Type 8 routes back through the switch case that also writes "sb" into the argument
			// bundle.
			scheduleRefresh(8);
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<RaceResults>> loader) {
		}
	};

	/**
	 * Practice session feed (refresh type 3), keyed by series and the "rnum" argument. It polls
	 * every 15 seconds whether the load succeeds or fails.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<PracticeStatus>> mPracticeCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<PracticeStatus>>() {
		@Override
		public Loader<LoaderResult<PracticeStatus>> onCreateLoader(int id,
				Bundle args) {
			PracticeStatusLoader loader = new PracticeStatusLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()),
					getStringWithDefault(args, "rnum", null));
			loader.forceLoad();
			return loader;
		}

		// updatePractice already calls onUpdatedDriverStats, and this callback calls it again
		// right after.
		public void onLoadFinished(
				Loader<LoaderResult<PracticeStatus>> loader,
				LoaderResult<PracticeStatus> result) {
			Exception e = result.getException();
			if (e == null) {
				updatePractice(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
			// Keeps the practice feed polling via refreshDriverStatsData case 3.
			scheduleRefresh(3);
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<PracticeStatus>> loader) {
		}
	};

	/**
	 * One-shot practice results load. Unlike the practice status feed, it schedules no follow-up
	 * refresh.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<PracticeResults>> mPracticeResultsCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<PracticeResults>>() {
		@Override
		public Loader<LoaderResult<PracticeResults>> onCreateLoader(int id,
				Bundle args) {
			PracticeResultsLoader loader = new PracticeResultsLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()),
					getStringWithDefault(args, "rnum", null));
			loader.forceLoad();
			return loader;
		}

		// Same flow as the practice feed, except the data goes through updatePracticeResults and
		// no refresh is scheduled.
		public void onLoadFinished(
				Loader<LoaderResult<PracticeResults>> loader,
				LoaderResult<PracticeResults> result) {
			Exception e = result.getException();
			if (e == null) {
				updatePracticeResults(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<PracticeResults>> loader) {
		}
	};

	/**
	 * Live qualifying feed (refresh type 1). The series comes from the arguments, and no race
	 * number is passed to the loader.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<QualifyingStatus>> mQualifyingCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<QualifyingStatus>>() {
		@Override
		public Loader<LoaderResult<QualifyingStatus>> onCreateLoader(int id,
				Bundle args) {
			QualifyingStatusLoader loader = new QualifyingStatusLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()));
			loader.forceLoad();
			return loader;
		}

		// There is no explicit hook call here, because updateQualifying ends with
		// onUpdatedDriverStats, including when the status or its driver list is null.
		@Override
		public void onLoadFinished(
				Loader<LoaderResult<QualifyingStatus>> loader,
				LoaderResult<QualifyingStatus> result) {
			Exception e = result.getException();
			if (e == null) {
				updateQualifying(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
			// Polls qualifying every 15 seconds through case 1.
			scheduleRefresh(1);
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<QualifyingStatus>> loader) {
		}
	};

	/**
	 * One-shot qualifying order load. refreshDriverStatsData case 0 starts it with null arguments,
	 * so the series always falls back to the API's selected series.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<Drivers>> mQualifyingOrderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Drivers>>() {
		@Override
		public Loader<LoaderResult<Drivers>> onCreateLoader(int id,
				Bundle args) {
			QualifyingOrderLoader loader = new QualifyingOrderLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()));
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<Drivers>> loader,
				LoaderResult<Drivers> result) {
			Exception e = result.getException();
			if (e == null) {
				updateQualifyingOrder(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<Drivers>> loader) {
		}
	};

	/**
	 * One-shot qualifying results load for the "rnum" race, without rescheduling.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<QualifyingResults>> mQualifyingResultsCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<QualifyingResults>>() {
		@Override
		public Loader<LoaderResult<QualifyingResults>> onCreateLoader(int id,
				Bundle args) {
			QualifyingResultsLoader loader = new QualifyingResultsLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()),
					getStringWithDefault(args, "rnum", null));
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(
				Loader<LoaderResult<QualifyingResults>> loader,
				LoaderResult<QualifyingResults> result) {
			Exception e = result.getException();
			if (e == null) {
				updateQualifyingResults(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<QualifyingResults>> loader) {
		}
	};

	/**
	 * One-shot entry list load. The rows it produces have no position ("-") and no stat columns.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<Drivers>> mEntryListCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Drivers>>() {
		@Override
		public Loader<LoaderResult<Drivers>> onCreateLoader(int id, Bundle args) {
			// The first series value honors the "series" argument, while the second is always the
			// API's selected series.
			EntryListLoader loader = new EntryListLoader(
					getActivity(), getStringWithDefault(args, "series",
							NascarApi.getInstance().getSelectedSeries()), NascarApi.getInstance().getSelectedSeries());
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<Drivers>> loader,
				LoaderResult<Drivers> result) {
			Exception e = result.getException();
			if (e == null) {
				updateEntryList(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
			} else {
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<Drivers>> loader) {
		}
	};

	/**
	 * One-shot starting lineup load. It ignores the args bundle and always uses the API's selected
	 * series.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<RaceOrder>> mRaceOrderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<RaceOrder>>() {
		@Override
		public Loader<LoaderResult<RaceOrder>> onCreateLoader(int id,
				Bundle args) {
			// Because args are not read, a "series" argument does not change which lineup is
			// loaded.
			RaceOrderLoader loader = new RaceOrderLoader(
					getActivity(), mApi.getSelectedSeries());
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<RaceOrder>> loader,
				LoaderResult<RaceOrder> result) {
			Exception e = result.getException();
			if (e == null) {
				updateLineup(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				// Failures are only logged. Unlike the status feeds, the error view is not shown.
				Log.d(TAG, e.toString());
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<RaceOrder>> loader) {
		}
	};

	/**
	 * Standings load. It shows the loading indicator when created and hides it when finished. The
	 * "sb" argument, null when absent, is passed to the loader as its sort or board value. No
	 * refreshDriverStatsData case starts this callback.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<Standings>> mStandingsCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Standings>>() {
		@Override
		public Loader<LoaderResult<Standings>> onCreateLoader(int id,
				Bundle args) {
			// Called from onCreateLoader, so the indicator also appears when a restart recreates
			// the loader.
			showLoading();
			StandingsLoader loader = new StandingsLoader(
					getActivity(), mApi.getSelectedSeries(), getStringWithDefault(args, "sb",
							null));
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<Standings>> loader,
				LoaderResult<Standings> result) {
			// Runs before the error check, so the indicator is cleared on failure too.
			hideLoading();
			Exception e = result.getException();
			if (e == null) {
				updateStandings(result.getData(), mMyDriverAdapter,
						mDriversAdapter);
				onUpdatedDriverStats();
			} else {
				Log.d(TAG, e.toString());
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<Standings>> loader) {
		}
	};

	/**
	 * Loads the leaderboard page data that pit pass needs before it can show anything. The series
	 * is always "sprintcup", whatever the arguments say. On success it stores the race-order map
	 * and starts the pit command stream.
	 */
	protected LoaderManager.LoaderCallbacks<LoaderResult<LeaderboardPageItemLoader.Data>> mLeaderboardCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<LeaderboardPageItemLoader.Data>>() {
		@Override
		public Loader<LoaderResult<LeaderboardPageItemLoader.Data>> onCreateLoader(int id,
				Bundle args) {
            // Outside the production environment the loader gets the fixed race number "14". In
            // production it gets null.
            String raceNumber = null;
            if (!NascarApi.getInstance().isProdEnvironment(getActivity())) {
                raceNumber = "14";
            }
			LeaderboardPageItemLoader loader = new LeaderboardPageItemLoader(
					getActivity(), "sprintcup", raceNumber);
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<LeaderboardPageItemLoader.Data>> loader,
				LoaderResult<LeaderboardPageItemLoader.Data> result) {
			Exception e = result.getException();
			if (e == null) {
				// The map must be in place before startPitCommand, because race status messages
				// are matched against it as soon as they arrive.
				mRaceOrderDriverMap = result.getData().getRaceOrder().getMap();
                // The first argument to startPitCommand is 0 when the API reports a test race, and
                // 2 otherwise.
                if (mApi.isTestRaceOn()) {
                    mApi.startPitCommand(0, mPitCommandNotification);
                } else {
                    mApi.startPitCommand(2, mPitCommandNotification);
                }
			} else {
				Log.d(TAG, e.toString());
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<LeaderboardPageItemLoader.Data>> loader) {
		}
	};
	
	/**
	 * Listener for pit command events. Only race status messages update the display; ticker, lap
	 * and chase messages are ignored, and connection events are just logged.
	 */
	private PitCommandNotification mPitCommandNotification = new PitCommandNotification() {

		@Override
		public void pitTickerMessage(TickerMessage msg) {
		}

		// Reads the field on every message, so a later leaderboard load swaps in a new map without
		// restarting the stream.
		@Override
		public void pitRaceStatusMessage(RaceStatusMessage msg) {
			updatePitPass(msg, mRaceOrderDriverMap);
		}

		@Override
		public void pitLapInfoMessage(LapInfoMessage msg) {
		}

		@Override
		public void pitCupChaseMessage(CupChaseMessage msg) {
		}

		@Override
		public void pitCommandNoRace() {
			Log.d(TAG, "pitCommandNoRace");
		}

		@Override
		public void pitCommandError() {
			Log.d(TAG, "pitCommandError");
		}

		@Override
		public void pitCommandEnd() {
			Log.d(TAG, "pitCommandEnd");
		}

		@Override
		public void pitCommandConnecting() {
			Log.d(TAG, "pitCommandConnecting");
		}

		@Override
		public void pitCommandConnected() {
			Log.d(TAG, "pitCommandConnected");
		}
	};

	/**
	 * Central refresh dispatcher, also used by RefreshHandler. Each type code starts the loader
	 * for its feed: 0 qualifying order, 1 qualifying, 2 qualifying results, 3 practice, 5 entry
	 * list, 6 lineup, 7 race status, 8 race results. Code 4 and any other value only cancel
	 * pending refreshes.
	 */
	public void refreshDriverStatsData(int type) {
		// Cancels pending refresh messages first, so a manual refresh and a scheduled one do not
		// both fire for the same feed.
		cancelScheduledRefresh();

		switch (type) {
		// Only this case uses loader id 3. The others share id 0, so starting any of them replaces
		// the loader currently held under id 0.
		case 0:
			// Passes null arguments, so the series falls back to the selected series.
			getLoaderManager().restartLoader(3, null, mQualifyingOrderCallbacks);
			break;
		case 1:
			// restartLoader discards any existing loader for the id and calls onCreateLoader
			// again, which triggers forceLoad.
			getLoaderManager().restartLoader(0, getArguments(),
					mQualifyingCallbacks);
			break;
		case 2:
			getLoaderManager().restartLoader(0, getArguments(),
					mQualifyingResultsCallbacks);
			break;
		case 3:
			getLoaderManager().restartLoader(0, getArguments(),
					mPracticeCallbacks);
			break;
		case 5:
			getLoaderManager()
					.restartLoader(0, getArguments(), mEntryListCallbacks);
			break;
		case 6:
			getLoaderManager().restartLoader(0, getArguments(),
					mRaceOrderCallbacks);
			break;
		case 7:
			getLoaderManager().restartLoader(0, getArguments(),
					mRaceStatusCallbacks);
			break;
		case 8:
			// getArguments returns the fragment's own bundle, so "sb" = "points" is written into
			// the arguments permanently and later reads see it.
			Bundle b = getArguments();
			b.putString("sb", "points");
			getLoaderManager().restartLoader(0, b, mResultsCallbacks);
			break;
		}
	}

	/**
	 * Created together with the fragment. The no-argument Handler constructor binds it to the
	 * looper of the thread that builds the fragment.
	 */
	public RefreshHandler mRefreshHandler = new RefreshHandler(this);

	/**
	 * Static nested handler, so a queued refresh message does not keep the fragment alive through
	 * an implicit outer reference.
	 */
	public static class RefreshHandler extends Handler {
		/**
		 * Cleared by the garbage collector once the fragment is gone. Messages that arrive after
		 * that are dropped.
		 */
		private final WeakReference<DriverStatsRowFragment> mFragment;

		RefreshHandler(DriverStatsRowFragment fragment) {
			mFragment = new WeakReference<DriverStatsRowFragment>(fragment);
		}

		/**
		 * msg.what carries the refresh type given to scheduleRefresh, so a type 7 message reloads
		 * race status.
		 */
		@Override
		public void handleMessage(Message msg) {
			DriverStatsRowFragment fragment = mFragment.get();
			if (fragment != null) {
				fragment.refreshDriverStatsData(msg.what);
			}
		}
	};

	/**
	 * Queues one message whose what is the type, to run after 15000 ms. It does not clear earlier
	 * messages; refreshDriverStatsData does that when the message is handled.
	 */
	public void scheduleRefresh(int type) {
		mRefreshHandler.sendMessageDelayed(mRefreshHandler.obtainMessage(type),
				15000);
	}

	/**
	 * A null token removes every message and callback on this handler, whatever its type.
	 */
	public void cancelScheduledRefresh() {
		mRefreshHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Hook, empty here. It is called only when the laps-left check flips the running state.
	 */
	public void raceStatusChanged(boolean isRaceRunning) {
	}

	/**
	 * Hook, empty here. It receives the race summary on every race status update, and on a results
	 * update only while the race is running.
	 */
	public void setRaceStatus(RaceResultsRace race) {
	}

	/**
	 * Update pit pass data. 
	 * If there is no raceOrderDriverMap available, pit pass data will not update.
	 * @param msg
	 * @param raceOrderDriverMap
	 */
	public void updatePitPass(RaceStatusMessage msg, Map<String, RaceOrderDriver> raceOrderDriverMap){
		updatePitPass(msg, raceOrderDriverMap, mListView, mMyDriverAdapter, mDriversAdapter);
	}

	/**
	 * Update pit pass data.
	 * If there is no raceOrderDriverMap available, pit pass data will not update.
	 * @param msg
	 * @param raceOrderDriverMap
	 * @param listView
	 * @param myDriverAdapter
	 * @param driversAdapter
	 */
	public void updatePitPass(RaceStatusMessage msg, Map<String, RaceOrderDriver> raceOrderDriverMap, final ListView listView, final DriverStatsRowAdapter myDriverAdapter, final DriverStatsRowAdapter driversAdapter) {
		// Returns without touching the adapters when the leaderboard map is missing or empty, or
		// when the message has no car records. The previous rows then stay on screen.
		CarRecord[] carRecords = msg.getCarRecords();
		if (raceOrderDriverMap == null || raceOrderDriverMap.isEmpty() || carRecords == null || carRecords.length == 0) {
			return;
		}
		
		NascarApi api = NascarApi.getInstance();
		final List<DriverStatsRow> myDriverRows = new ArrayList<DriverStatsRow>();
		final List<DriverStatsRow> driverRows = new ArrayList<DriverStatsRow>();

		DriverStatsRow myDriverStatsRow = null;

		// Scans the whole map for the favorite's internal id. For that driver it takes the first
		// car record whose id equals the car number. Its position is the record's index plus one,
		// and the stat is the formatted time off the leader.
		for (Map.Entry<String, RaceOrderDriver> entry : raceOrderDriverMap.entrySet()) {
			RaceOrderDriver d = entry.getValue();
			if (d.getInternalId().equals(api.getFavoriteDriverId())){
				int i = 0;
				// The loop counter gives the position. With records ordered 48, 24, 88, a favorite
				// in car 24 shows as "2".
				for (i = 0; i < carRecords.length ; i++) {
					CarRecord c = carRecords[i];
					if (d.getCarNumber().equals(c.getId())){
						myDriverStatsRow = new DriverStatsRow(i + 1 + "", d.getDriverBadgeUrl(), d.getCarNumber(), d.getName(), c.getFormatedTimeOffLeader(), null, d);
						break;
					}
				}
			}
		}

		// The favorite was not in the map, or its car had no record, so the default row is shown
		// with "DNR" in the stat column.
		if (myDriverStatsRow == null){
			myDriverStatsRow = getDefaultMyDriverRow("DNR", null);
		}

		if (myDriverStatsRow != null) {
			myDriverRows.add(myDriverStatsRow);
		}

		// The row order and position numbers follow the carRecords array, not the map's order.
		int i = 0;
		for (i = 0; i < carRecords.length ; i++) {
			CarRecord c = carRecords[i];
			// Records whose id has no map entry are skipped, but they still use up a position
			// number. With records 99, 48 where 99 is unknown, car 48 is shown as "2".
			if (raceOrderDriverMap.containsKey(c.getId())){
				RaceOrderDriver d = raceOrderDriverMap.get(c.getId());
				// The car number shown is taken from the record id rather than from the map entry.
				// The two are equal here because the map key matched.
				DriverStatsRow driverStatsRow = new DriverStatsRow(i + 1 + "", d.getDriverBadgeUrl(), c.getId(), d.getName(), c.getFormatedTimeOffLeader(), null, d);
				driverStatsRow.setFavorite(d.getInternalId().equals(api.getFavoriteDriverId()));
				driverRows.add(driverStatsRow);
			}
		}
		// The adapters are changed inside a Runnable posted to the ListView, so they are updated
		// on the UI thread. The row lists are fully built and final before they are handed over.
		// The subclass hook runs there too, once the adapters hold the new rows.
		listView.post(new Runnable() {
	        @Override
	        public void run() {
	            if (myDriverAdapter != null) {
					myDriverAdapter.setList(myDriverRows);
				}
				if (driversAdapter != null) {
					driversAdapter.setList(driverRows);
				}
				onUpdatedDriverStats();
	        }
	    });
	}

	/**
	 * Builds a placeholder row for the favorite when a feed lacks them. The position is "-",
	 * badge, number, name and data come from the API's favorite driver, the caller supplies the
	 * stat texts, and the row is flagged as favorite. It requires the API to hold a favorite
	 * driver.
	 */
	public DriverStatsRow getDefaultMyDriverRow(String stat1, String stat2){
		NascarApi api = NascarApi.getInstance();
		DriverStatsRow driverStatsRow = new DriverStatsRow("-",
				api.getFavoriteDriver().getDriverBadgeUrl(), api
						.getFavoriteDriver().getCarNumber(), api
						.getFavoriteDriver().getName(), stat1, stat2,
				api.getFavoriteDriver());
		driverStatsRow.setFavorite(true);
		return driverStatsRow;
	}


	/**
	 * Updates the running state and the race summary, then fills the favorite adapter and the full
	 * list with time-behind rows built from sortRank and timeBehind. It does not call
	 * onUpdatedDriverStats; the race status callback does that.
	 */
	public void updateRaceStatus(RaceResultsRace race,
			List<RaceResultsDriver> drivers,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		Log.i(TAG, "updateRaceStatus");

		NascarApi api = NascarApi.getInstance();

		// The race counts as running when laps left is present and not the string "0". "12" means
		// running, while "0" or null means finished.
		boolean isRunning = (race.getLapsLeft() != null && !race.getLapsLeft()
				.equals("0")) ? true : false;
		// The hook fires only on a change, and the field starts true, so a first load with laps
		// left "0" fires raceStatusChanged(false) once.
		if (isRunning != mIsRaceRunning) {
			mIsRaceRunning = isRunning;
			raceStatusChanged(mIsRaceRunning);
		}

		// Unlike updateResults, this passes the race summary whether or not the race is running.
		setRaceStatus(race);

		if (myDriverAdapter != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

			DriverStatsRow driverStatsRow = null;

			// The loop does not break, so if the favorite's id appears more than once the last
			// matching driver wins.
			for (RaceResultsDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					driverStatsRow = new DriverStatsRow(d.getSortRank(),
							d.getDriverBadgeUrl(), d.getCarNumber(),
							d.getName(), d.getTimeBehind(), null, d);
					driverStatsRow.setFavorite(true);
				}
			}

			// "N/A" marks a favorite missing from the live feed. The results path uses "DNR"
			// instead.
			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", null);
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		// The full list keeps the feed's order. Each row's favorite flag is set by comparing
		// internal ids with the API's favorite id.
		if (driversAdapter != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (RaceResultsDriver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow(
						d.getSortRank(), d.getDriverBadgeUrl(),
						d.getCarNumber(), d.getName(), d.getTimeBehind(),
						null, d);

				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));

				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}
	}

	/**
	 * Shows race results in one of two modes chosen by laps left. While running, rows show time
	 * behind and the race summary is passed to setRaceStatus. Once finished, rows show race points
	 * and the hook is called at the end. Either way a missing favorite row reads "DNR", and a null
	 * driver list leaves both adapters unchanged.
	 */
	public void updateResults(RaceResultsRace race,
			List<RaceResultsDriver> drivers,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		Log.i(TAG, "updateResults");

		NascarApi api = NascarApi.getInstance();

		boolean isRunning = (race.getLapsLeft() != null && !race.getLapsLeft()
				.equals("0")) ? true : false;
		if (isRunning != mIsRaceRunning) {
			mIsRaceRunning = isRunning;
			raceStatusChanged(mIsRaceRunning);
		}

		// Uses the field just updated above, so the branch always matches the latest laps-left
		// value.
		if (mIsRaceRunning) {

			setRaceStatus(race);

			if (myDriverAdapter != null && drivers != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

				DriverStatsRow driverStatsRow = null;
				for (RaceResultsDriver d : drivers) {
					if (d.getInternalId().equals(api.getFavoriteDriverId())) {
						driverStatsRow = new DriverStatsRow(d.getSortRank(),
								d.getDriverBadgeUrl(), d.getCarNumber(),
								d.getName(), d.getTimeBehind(), null, d);
						driverStatsRow.setFavorite(true);
					}
				}
				if (driverStatsRow == null) {
					driverStatsRow = getDefaultMyDriverRow("DNR", null);
				}

				if (driverStatsRow != null) {
					rows.add(driverStatsRow);
					myDriverAdapter.setList(rows);
				}
			}

			if (driversAdapter != null && drivers != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
				for (RaceResultsDriver d : drivers) {
					DriverStatsRow driverStatsRow = new DriverStatsRow(d
							.getSortRank(), d.getDriverBadgeUrl(), d
							.getCarNumber(), d.getName(), d.getTimeBehind(),
							null, d);

					driverStatsRow.setFavorite(d.getInternalId().equals(
							api.getFavoriteDriverId()));

					rows.add(driverStatsRow);
				}
				driversAdapter.setList(rows);
			}

		} else {

			// Finished race: the row layout is the same as the running branch, but the stat column
			// shows race points instead of time behind.
			if (myDriverAdapter != null && drivers != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

				DriverStatsRow driverStatsRow = null;
				for (RaceResultsDriver d : drivers) {
					if (d.getInternalId().equals(api.getFavoriteDriverId())) {
						driverStatsRow = new DriverStatsRow(d.getSortRank(), d
								.getDriverBadgeUrl(), d.getCarNumber(),
								d.getName(), d.getRacePoints(), null, d);
						driverStatsRow.setFavorite(true);
					}
				}
				if (driverStatsRow == null) {
					driverStatsRow = getDefaultMyDriverRow("DNR", null);
				}

				if (driverStatsRow != null) {
					rows.add(driverStatsRow);
					myDriverAdapter.setList(rows);
				}
			}

			if (driversAdapter != null && drivers != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
				for (RaceResultsDriver d : drivers) {
					DriverStatsRow driverStatsRow = new DriverStatsRow(d
							.getSortRank(), d.getDriverBadgeUrl(), d
							.getCarNumber(), d.getName(), d.getRacePoints(),
							null, d);

					driverStatsRow.setFavorite(d.getInternalId().equals(
							api.getFavoriteDriverId()));

					rows.add(driverStatsRow);
				}
				driversAdapter.setList(rows);
			}

			// Only the finished branch calls the hook itself. The results callback calls it again
			// after this method returns.
			onUpdatedDriverStats();

		}
	}

	/**
	 * Called after adapter contents change, so subclasses can refresh dependent views. In
	 * updatePitPass it runs inside the posted Runnable on the UI thread.
	 */
	public abstract void onUpdatedDriverStats();

	/**
	 * Convenience overload that fills the fragment's own two adapters.
	 */
	public void updatePractice(PracticeStatus practiceStatus) {
		updatePractice(practiceStatus, mMyDriverAdapter, mDriversAdapter);
	}

	/**
	 * Practice rows use the abbreviated name, best speed as the first stat and average speed as
	 * the second. A missing favorite gets "N/A" in both columns. A null driver list skips both
	 * adapters, but the hook still runs.
	 */
	public void updatePractice(PracticeStatus practiceStatus,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {
		NascarApi api = NascarApi.getInstance();

		// practiceStatus itself must not be null, because it is dereferenced before any check.
		List<PracticeStatusDriver> drivers = practiceStatus.getDrivers();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

			DriverStatsRow driverStatsRow = null;

			for (PracticeStatusDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					driverStatsRow = new DriverStatsRow(d.getPosition(), d
							.getDriverBadgeUrl(), d.getCarNumber(), d
							.getAbbrevName(), d.getBestSpeed(), d
							.getAverageSpeed(), d);
					driverStatsRow.setFavorite(true);
				}
			}

			// Both columns are filled with "N/A", matching the two-stat header built by
			// addPractice.
			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", "N/A");
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (PracticeStatusDriver d : drivers) {

				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getPosition(), d.getDriverBadgeUrl(), d
						.getCarNumber(), d.getAbbrevName(),
						d.getBestSpeed(), d.getAverageSpeed(), d);

				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));

				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		// Runs even when neither adapter changed.
		onUpdatedDriverStats();
	}

	/**
	 * Same row layout as updatePractice, applied to final practice results. The parameter named
	 * practiceStatus holds PracticeResults here.
	 */
	public void updatePracticeResults(PracticeResults practiceStatus,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {
		NascarApi api = NascarApi.getInstance();

		List<PracticeResultsDriver> drivers = practiceStatus.getDrivers();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

			DriverStatsRow driverStatsRow = null;

			for (PracticeResultsDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					driverStatsRow = new DriverStatsRow(d.getPosition(), d
							.getDriverBadgeUrl(), d.getCarNumber(), d
							.getAbbrevName(), d.getBestSpeed(), d
							.getAverageSpeed(), d);
					driverStatsRow.setFavorite(true);
				}
			}

			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", "N/A");
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (PracticeResultsDriver d : drivers) {

				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getPosition(), d.getDriverBadgeUrl(), d.getCarNumber(),
						d.getAbbrevName(), d.getBestSpeed(), d.getAverageSpeed(), d);

				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));

				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();
	}

	/**
	 * Entry list rows have no ranking or stats: the position is "-", both stat columns are null,
	 * and the data is the plain Driver, which onDriverItemClick can open. A missing favorite falls
	 * back to the default row with "N/A".
	 */
	public void updateEntryList(Drivers entryDrivers,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		List<Driver> drivers = entryDrivers.getList();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			DriverStatsRow driverStatsRow = null;
			for (Driver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					// The position is "-" because an entry list carries no order.
					driverStatsRow = new DriverStatsRow("-",
							d.getDriverBadgeUrl(), d.getCarNumber(),
							d.getName(), null, null, d);
					driverStatsRow.setFavorite(true);
				}
			}

			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", null);
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (Driver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow("-", d
						.getDriverBadgeUrl(), d.getCarNumber(), d.getName(),
						null, null, d);
				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));
				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();

	}

	/**
	 * Qualifying order rows use the driver's sortRank as the position and have no stat columns. A
	 * missing favorite gets the default row with "N/A".
	 */
	public void updateQualifyingOrder(Drivers qualDrivers,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		List<Driver> drivers = qualDrivers.getList();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			DriverStatsRow driverStatsRow = null;
			for (Driver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					driverStatsRow = new DriverStatsRow(d.getSortRank(),
							d.getDriverBadgeUrl(), d.getCarNumber(),
							d.getName(), null, null, d);
					driverStatsRow.setFavorite(true);
				}
			}

			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", null);
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (Driver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getSortRank(), d.getDriverBadgeUrl(), d.getCarNumber(),
						d.getName(), null, null, d);
				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));
				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();
	}

	public void updateQualifying(QualifyingStatus qualifyingStatus) {
		updateQualifying(qualifyingStatus, mMyDriverAdapter, mDriversAdapter);
	}

	/**
	 * Unlike the other update* methods, this one accepts a null status or a null driver list,
	 * leaving the adapters unchanged. Rows use sortRank and timeBehind, and onUpdatedDriverStats
	 * runs in every case.
	 */
	public void updateQualifying(QualifyingStatus qualifyingStatus,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		// Both null checks come before any dereference, so a failed or empty feed cannot throw
		// here.
		if (qualifyingStatus != null && qualifyingStatus.getDrivers() != null) {
			List<QualifyingStatusDriver> drivers = qualifyingStatus
					.getDrivers();
			if (myDriverAdapter != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

				DriverStatsRow driverStatsRow = null;

				for (QualifyingStatusDriver d : drivers) {
					if (d.getInternalId().equals(api.getFavoriteDriverId())) {
						driverStatsRow = new DriverStatsRow(d.getSortRank(), d
								.getDriverBadgeUrl(), d.getCarNumber(), d
								.getName(), d.getTimeBehind(), null, d);
						driverStatsRow.setFavorite(true);
					}
				}

				if (driverStatsRow == null) {
					driverStatsRow = getDefaultMyDriverRow("N/A", null);
				}

				if (driverStatsRow != null) {
					rows.add(driverStatsRow);
					myDriverAdapter.setList(rows);
				}
			}

			if (driversAdapter != null) {
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
				for (QualifyingStatusDriver d : drivers) {
					DriverStatsRow driverStatsRow = new DriverStatsRow(d
							.getSortRank(), d.getDriverBadgeUrl(), d
							.getCarNumber(), d.getName(), d.getTimeBehind(),
							null, d);

					driverStatsRow.setFavorite(d.getInternalId().equals(
							api.getFavoriteDriverId()));

					rows.add(driverStatsRow);
				}
				driversAdapter.setList(rows);
			}

		}

		// Outside the null check, so subclasses are notified even when no data arrived.
		onUpdatedDriverStats();
	}

	/**
	 * Final qualifying rows have the same layout as live qualifying: sortRank, name and time
	 * behind. A null driver list skips both adapters, but qualifyingResults itself must not be
	 * null.
	 */
	public void updateQualifyingResults(QualifyingResults qualifyingResults,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		List<QualifyingResultsDriver> drivers = qualifyingResults
				.getDrivers();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();

			DriverStatsRow driverStatsRow = null;

			for (QualifyingResultsDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					driverStatsRow = new DriverStatsRow(d.getSortRank(), d
							.getDriverBadgeUrl(), d.getCarNumber(), d
							.getName(), d.getTimeBehind(), null, d);
					driverStatsRow.setFavorite(true);
				}
			}

			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", null);
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (QualifyingResultsDriver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getSortRank(), d.getDriverBadgeUrl(), d.getCarNumber(),
						d.getName(), d.getTimeBehind(), null, d);

				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));

				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();
	}

	/**
	 * Lineup rows come from the race order list, with sortRank converted to text as the position
	 * and no stat columns. A missing favorite gets the default row with "N/A".
	 */
	public void updateLineup(RaceOrder raceOrder,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		List<RaceOrderDriver> drivers = raceOrder.getList();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			DriverStatsRow driverStatsRow = null;
			for (RaceOrderDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					// Appending "" turns sortRank into text for the position column.
					driverStatsRow = new DriverStatsRow(d.getSortRank() + "",
							d.getDriverBadgeUrl(), d.getCarNumber(),
							d.getName(), null, null, d);
					driverStatsRow.setFavorite(true);
				}
			}

			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", null);
			}

			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (RaceOrderDriver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getSortRank() + "", d.getDriverBadgeUrl(), d
						.getCarNumber(), d.getName(), null, null, d);
				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));
				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();
	}

	/**
	 * Standings rows show the abbreviated name, points as the first stat and the gap to the leader
	 * as the second. A missing favorite gets "N/A" in both columns to match the two-column header.
	 */
	public void updateStandings(Standings standings,
			DriverStatsRowAdapter myDriverAdapter,
			DriverStatsRowAdapter driversAdapter) {

		NascarApi api = NascarApi.getInstance();

		List<StandingsDriver> drivers = standings.getDrivers();

		if (myDriverAdapter != null && drivers != null) {
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			DriverStatsRow driverStatsRow = null;
			for (StandingsDriver d : drivers) {
				if (d.getInternalId().equals(api.getFavoriteDriverId())) {
					// The second stat, behind leader, fills the second column that addStandings
					// enables.
					driverStatsRow = new DriverStatsRow(d.getSortRank(), d
							.getDriverBadgeUrl(), d.getCarNumber(), d
							.getAbbrevName(), d.getPoints(), d.getBehindLeader(), d);
					driverStatsRow.setFavorite(true);
				}
			}
			
			if (driverStatsRow == null) {
				driverStatsRow = getDefaultMyDriverRow("N/A", "N/A");
			}
			
			if (driverStatsRow != null) {
				rows.add(driverStatsRow);
				myDriverAdapter.setList(rows);
			}
		}

		if (driversAdapter != null && drivers != null) {

			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (StandingsDriver d : drivers) {
				DriverStatsRow driverStatsRow = new DriverStatsRow(d
						.getSortRank(), d.getDriverBadgeUrl(), d.getCarNumber(),
						d.getAbbrevName(), d.getPoints(), d.getBehindLeader(), d);
				driverStatsRow.setFavorite(d.getInternalId().equals(
						api.getFavoriteDriverId()));
				rows.add(driverStatsRow);
			}
			driversAdapter.setList(rows);
		}

		onUpdatedDriverStats();
	}

	/**
	 * Race points: my driver section first (if used), then the drivers.
	 * 
	 * FORMAT: Header (My driver) / My driver (Fav) / Header (Top drivers) /
	 * Top drivers
	 * 
	 * @param driversToShow
	 */

	public void addResults(int driversToShow) {
		// Race Standings
		if (useFavDriver()) {
			// Favorite section: a header, then a one-row adapter. Both are added only for the
			// "sprintcup" series, and the row count of 1 is given to the adapter constructor.
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.race_points), null, true, true, false));

			// This replaces any earlier favorite adapter. The update methods fill whichever
			// instance the field holds when they run.
			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		// The main header and adapter are always added, after the favorite section, so the
		// favorite row appears above the full list.
		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.race_points), null, false, true, false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Practice
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addPractice(int driversToShow) {
		// Practice layout with two stat columns, best speed and average speed, for both the
		// favorite section and the main list.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.best_speed),
					getString(R.string.average_speed), true, true, true));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			// Both adapters enable the wide column setting with (true, true), matching the
			// two-stat rows built by updatePractice.
			mMyDriverAdapter.setUseBigColumn(true, true);
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.best_speed),
				getString(R.string.average_speed), false, true, true));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mDriversAdapter.setUseBigColumn(true, true);
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Practice Results
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addPracticeResults(int driversToShow) {
		// Same layout as addPractice, used for final practice results filled by
		// updatePracticeResults.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.best_speed),
					getString(R.string.average_speed), true, true, true));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMyDriverAdapter.setUseBigColumn(true, true);
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.best_speed),
				getString(R.string.average_speed), false, true, true));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mDriversAdapter.setUseBigColumn(true, true);
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Qualifying Order
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addQualifyingOrder(int driversToShow) {
		// Headers without column titles, because the qualifying order rows carry no stat values.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(null, null, true,
					false, false));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(null, null, false, false,
				false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Entry List
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addEntryList(int driversToShow) {
		// Same untitled layout as the qualifying order, for entry list rows filled by
		// updateEntryList.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(null, null, true,
					false, false));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(null, null, false, false,
				false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Qualifying
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addQualifying(int driversToShow) {
		// A single "time off" column, matching the time-behind value that updateQualifying puts in
		// the first stat.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.time_off), null, true, true, false));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.time_off), null, false, true, false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Qualifying Results
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addQualifyingResults(int driversToShow) {
		// Same single-column layout as addQualifying, filled by updateQualifyingResults.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.time_off), null, true, true, false));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.time_off), null, false, true, false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Lineup
	 * 
	 * FORMAT: Header (My driver) / My driver / Header (Top drivers) [these
	 * three only if the fav driver is used] / Top drivers
	 * 
	 * @param driversToShow
	 */

	public void addLineup(int driversToShow) {
		// Uses the three-argument header overload. Unlike the other layouts, the second header is
		// added only together with the favorite section, so without a favorite driver the lineup
		// list has no header.
		if (useFavDriver()) {
			mMergeAdapter.addView(getDriverStatsRowHeader(null, null, true));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMergeAdapter.addAdapter(mMyDriverAdapter);
			// This header is added after the favorite adapter, so it sits between the favorite row
			// and the lineup.
			mMergeAdapter.addView(getDriverStatsRowHeader(null, null, false));

		}

		// The main lineup adapter is always created and appended last.
		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mMergeAdapter.addAdapter(mDriversAdapter);
	}

	/**
	 * Standings
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Points,
	 * Behind) / Drivers
	 * 
	 * @param driversToShow
	 *            the number of drivers to show
	 */

	public void addStandings(int driversToShow) {
		// Race Standings
		if (useFavDriver()) {
			// Standings use two columns, points and behind, in both sections.
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.points), getString(R.string.behind),
					true, true, true));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMyDriverAdapter.setUseBigColumn(true, true);
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.points), getString(R.string.behind), false,
				true, true));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mDriversAdapter.setUseBigColumn(true, true);
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Pit pass
	 * 
	 * FORMAT: Header (My driver) / My driver [if used] / Header (Top drivers)
	 * / All drivers
	 * 
	 * @param driversToShow
	 */

	public void addPitPass(int driversToShow) {
		// Race Position
		if (useFavDriver()) {
			// Pit pass uses a single "time off" column, filled with each car record's formatted
			// time off the leader.
			mMergeAdapter.addView(getDriverStatsRowHeader(
					getString(R.string.time_off), null, true, true, false));

			mMyDriverAdapter = new DriverStatsRowAdapter(getAQuery(),
					mInflater, 1);
			mMyDriverAdapter.setSeries(getStringWithDefault(getArguments(),
					"series", NascarApi.getInstance().getSelectedSeries()));
			mMyDriverAdapter.setUseBigColumn(true, false);
			// Image fade-in is disabled on both adapters here.
			mMyDriverAdapter.setEnableImageFadeIn(false);
			mMergeAdapter.addAdapter(mMyDriverAdapter);

		}

		mMergeAdapter.addView(getDriverStatsRowHeader(
				getString(R.string.time_off), null, false, true, false));

		mDriversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater,
				driversToShow);
		mDriversAdapter.setSeries(getStringWithDefault(getArguments(),
				"series", NascarApi.getInstance().getSelectedSeries()));
		mDriversAdapter.setUseBigColumn(true, false);
		mDriversAdapter.setEnableImageFadeIn(false);
		mMergeAdapter.addAdapter(mDriversAdapter);

	}

	/**
	 * Opens the driver detail screen for the tapped row when the row's data is a Driver. The
	 * intent carries the driver's name as "dn" and the API's selected series, not the fragment's
	 * "series" argument.
	 */
	public void onDriverItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The list item is cast to DriverStatsRow, so this expects a position inside one of the
		// driver adapters.
		DriverStatsRow row = (DriverStatsRow) parent
				.getItemAtPosition(position);

		Object data = row.getData();

		// Rows whose data is null or not a Driver, such as the pit pass rows that hold a
		// RaceOrderDriver, do nothing on click.
		if (data != null && data instanceof Driver) {
			Driver driver = (Driver) data;

			Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
			// The detail screen receives the display name, not an internal id.
			intent.putExtra("dn", driver.getName());
			intent.putExtra("series", mApi.getSelectedSeries());
			startActivity(intent);
		}

	}

}
