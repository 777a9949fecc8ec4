/*
 * Builds the series home screen as one scrolling list assembled from a server-described page.
 * Loader 0 fetches the "home" page for the selected series. Each page item, in the order the page
 * lists it, appends header views, a button strip or content adapters to a fresh MergeAdapter, and
 * may start another loader that fills in driver rows or the my-driver card later. Race-info items
 * store mNextRace, which headers built afterwards and the click handlers read, while the
 * leaderboard header view is kept so live race status and pit-pass updates can rewrite it. The
 * page is reloaded on every resume, and the pit command feed is stopped on stop.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.adapters.NewsAdapter;
import com.ixrorel.h2o.nascar09.adapters.TweetAdapter;
import com.ixrorel.h2o.nascar09.adapters.VideoMediaFileAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.constants.Button;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.api.model.NewsList;
import com.ixrorel.h2o.nascar09.api.model.NextRace;
import com.ixrorel.h2o.nascar09.api.model.Page;
import com.ixrorel.h2o.nascar09.api.model.PageItem;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;
import com.ixrorel.h2o.nascar09.api.model.Standings;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.api.model.TweetList;
import com.ixrorel.h2o.nascar09.api.model.VideoList;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.MyDriverPageItemLoader;
import com.ixrorel.h2o.nascar09.loader.PageLoader;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.LapByLapActivity;
import com.ixrorel.h2o.nascar09.ui.LeaderboardActivity;
import com.ixrorel.h2o.nascar09.ui.NewsDetailActivity;
import com.ixrorel.h2o.nascar09.ui.PitpassActivity;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity;
import com.ixrorel.h2o.nascar09.ui.RaceDetailActivity;
import com.ixrorel.h2o.nascar09.ui.ScheduleActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.ui.StandingsActivity;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.ui.widget.CarView;
import com.ixrorel.h2o.nascar09.ui.widget.RobotoButton;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.CarrierCheck;
import com.ixrorel.h2o.nascar09.util.ClickSpan;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;

/**
 * Series home
 */
public class SeriesHomeFragment extends DriverStatsRowFragment {

    /**
     * Log tag, used when the my-driver loader reports an exception.
     */
    protected static final String TAG = SeriesHomeFragment.class.getSimpleName();

    /**
     * Race taken from the most recent INFO_CURRENT_RACE or INFO_NEXT_RACE page item. It is not
     * cleared on reload, so a page without such an item keeps the previous race. Until one is
     * seen, next-race headers show only their label, no leaderboard header is added, and
     * race-number buttons and header clicks do nothing.
     */
    private NextRace mNextRace;
    /**
     * The leaderboard header last inflated by addLeaderboardHeader. Both updateLeaderboardHeader
     * overloads write into this view, so if a page adds several leaderboard headers only the last
     * one receives live updates.
     */
    private View mLeaderboardHeaderView;
    /**
     * Card view inflated for the MYDRIVER item. updateMyDriver fills it when the my-driver loader
     * finishes, so that loader must only run after addMyDriver has set this field.
     */
    private View mMyDriverCarView;
    /**
     * Reset to false at the start of each page build so the "latest" header bar is added at most
     * once per build. Only the non-trucks branch of addLatestHeader sets it.
     */
    private boolean mLatestHeaderAdded;

    /**
     * Dashboard read from the "dashboard" fragment argument or set through setDashboard. Both
     * header updates return without doing anything while this is null. The pit-pass update also
     * reads its scheduled lap count.
     */
    private Dashboard mDashboard;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the activity title to the home title once the hosting activity exists.
        super.onActivityCreated(savedInstanceState);

        // Initialize the fragment title
        getActivity().setTitle(R.string.title_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout and provides mListView, which the listener and scroll
        // settings below depend on.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Set onItemClickListener on the list view
        mListView.setOnItemClickListener(mOnItemClickListener);

        // Turn off fast scroller
        mListView.setFastScrollEnabled(false);

        // Data from dashboard
        Bundle args = getArguments();
        // Parcelables are unmarshalled with the bundle's class loader, so the activity's loader is
        // installed first or the app's Dashboard class could not be found when reading it.
        args.setClassLoader(getActivity().getClassLoader());
        mDashboard = (Dashboard) args.getParcelable("dashboard");

        // Records a "HOME" page view tagged with the currently selected series.
        Analytics.getInstance().page("HOME", NascarApi.getInstance().getSelectedSeries());

        return view;
    }

    /**
     * Caps the driver rows per section: 3 when Sprint Cup is selected, 4 for any other series.
     * Every add* section call in the page builder receives this value.
     */
    public int getNumberOfDriversToShow() {
        return mApi.isSprintCupSeriesSelected() ? 3 : 4;
    }

    @Override
    public void refreshData() {
        // restartLoader discards any existing loader 0 and its result, so the whole page is
        // fetched and the list rebuilt each time.
        getLoaderManager().restartLoader(0, null, mPageCallbacks);
    }

    @Override
    public void onResume() {
        // Because refreshData runs here, the page reloads every time the fragment returns to the
        // foreground, not only on first creation.
        super.onResume();

        // Refresh data
        refreshData();
    }

    @Override
    public void onStop() {
        // Stops the pit command feed before the superclass stop runs, so live race updates do not
        // keep arriving while the screen is hidden.
        mApi.stopPitCommand();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the dashboard read from the arguments. The next leaderboard header update uses the
     * new value.
     */
    public void setDashboard(Dashboard dashboard) {
        mDashboard = dashboard;
    }

    /**
     * Callbacks for loader 0, which loads the page description and rebuilds the entire list
     * adapter from it.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<Page>> mPageCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Page>>() {

        @Override
        public Loader<LoaderResult<Page>> onCreateLoader(int id, Bundle args) {
            // Shows the loading state as soon as a new page loader is created. onLoadFinished
            // hides it on both success and failure.
            showLoading();

            // Requests the page named "home" for whichever series is selected at creation time.
            PageLoader loader = new PageLoader(getActivity(), mApi.getSelectedSeries(), "home");
            // Flags the content as changed, which in the support Loader forces a fresh load once
            // the loader is started.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<Page>> loader, LoaderResult<Page> result) {
            hideLoading();

            // A null result or one carrying an exception shows the error state and leaves the
            // previous adapter on the list untouched.
            if (result == null || result.hasException()) {
                setErrorText(result != null ? result.getException() : null);
                showError(false);
                return;
            }

            // Each successful load builds a new MergeAdapter from scratch. The views and adapters
            // appear in the list in exactly the order the add calls below run, so the page item
            // order decides the screen layout.
            mMergeAdapter = new MergeAdapter();
            // Cleared so the first news, video, tweet or lap-by-lap section on this page adds the
            // "latest" header again.
            mLatestHeaderAdded = false;
            Page page = result.getData();
            for (PageItem item : page.getItems()) {
                switch (item.getType()) {
                // Race info produces no row of its own. It only stores the race for later items,
                // so headers built before this item in the loop lack race details, and headers
                // built after it include them.
                case INFO_CURRENT_RACE:
                case INFO_NEXT_RACE:
                    mNextRace = (NextRace) item;
                    break;
                // Each driver section first appends its header and placeholder rows through an
                // add* method, then restarts a loader whose callbacks fill those rows. Standings,
                // results and the LEADERBOARD item all use loader id 1 with different callbacks.
                // Lineup, qualifying, practice, pit pass and my driver use ids 5, 4, 3, 6 and 8.
                case STANDINGS:
                    addStandings(getNumberOfDriversToShow());

                    Bundle b = new Bundle();
                    b.putString("sb", "points");
                    getLoaderManager().restartLoader(1, b, mStandingsCallbacks);
                    break;
                case RESULTS:
                    addResults(getNumberOfDriversToShow(), item);

                    getLoaderManager().restartLoader(1, null, mResultsCallbacks);
                    break;
                // LEADERBOARD and PITPASS both add a pit-pass section with a leaderboard header,
                // but they load through different callbacks: race status on id 1 and leaderboard
                // on id 6.
                case LEADERBOARD:
                    addPitPass(getNumberOfDriversToShow());

                    getLoaderManager().restartLoader(1, null, mRaceStatusCallbacks);
                    break;
                case LINEUP:
                    addLineup(getNumberOfDriversToShow());

                    getLoaderManager().restartLoader(5, null, mRaceOrderCallbacks);
                    break;
                case QUALIFY:
                    addQualifying(getNumberOfDriversToShow());

                    getLoaderManager().restartLoader(4, null, mQualifyingCallbacks);
                    break;
                case PRACTICE:
                    addPractice(getNumberOfDriversToShow());

                    getLoaderManager().restartLoader(3, null, mPracticeCallbacks);
                    break;
                case PITPASS:
                    addPitPass(getNumberOfDriversToShow());

                    getLoaderManager().restartLoader(6, null, mLeaderboardCallbacks);
                    break;
                case NEWS:
                    addNews(item);
                    break;
                case VIDEOS:
                    addVideos(item);
                    break;
                case TWEETS_MISS_SPRINT_CUP:
                    addTweetsMissSprintCup(item);
                    break;
                case LAPBYLAP:
                    addLapByLap(item);
                    break;
                // The card view is inflated before loader 8 starts, so updateMyDriver always has a
                // view to write into.
                case MYDRIVER:
                    addMyDriver(item);

                    // Load my driver data
                    getLoaderManager().restartLoader(8, null, mMyDriverCallbacks);
                    break;
                case BUTTONS:
                    addButtons(item);
                    break;
                default:
                    break;
                }
            }
            // The flags footer is always the last entry. It is added without the enabled flag, so
            // it is not clickable.
            mMergeAdapter.addView(getFlagsFooter());
            // The list only shows the new content once this adapter is set, after every section
            // has been appended.
            mListView.setAdapter(mMergeAdapter);
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<Page>> loader) {
        }
    };

    /**
     * Callbacks for loader 8, which loads the data for the my-driver card added by addMyDriver.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<MyDriverPageItemLoader.Data>> mMyDriverCallbacks =
            new LoaderManager.LoaderCallbacks<LoaderResult<MyDriverPageItemLoader.Data>>() {

        @Override
        public Loader<LoaderResult<MyDriverPageItemLoader.Data>> onCreateLoader(int id, Bundle args) {
            MyDriverPageItemLoader loader = new MyDriverPageItemLoader(getActivity());
            // Starts loading immediately instead of waiting for the loader to be started or for
            // its content to be marked changed.
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<MyDriverPageItemLoader.Data>> loader,
                                   LoaderResult<MyDriverPageItemLoader.Data> result) {
            // A failed load is only logged, so the card keeps whatever the inflated layout shows.
            Exception e = result.getException();
            if (e == null) {
                updateMyDriver(result.getData());
            } else {
                Log.d(TAG, e.toString());
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<MyDriverPageItemLoader.Data>> loader) {
        }
    };

    /**
     * Routes list clicks by the kind of object at the position. Header views added through
     * MergeAdapter come back as the View itself, while adapter rows come back as their model
     * objects.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only entries added as enabled reach here, such as category headers, next-race
            // headers and the my-driver card. The button strip and the flags footer are added
            // disabled.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof View) {
                View v = (View) item;
                // Category headers are matched by their displayed text against the news, videos,
                // tweets and lap-by-lap titles. Any other TextView text is ignored.
                if (v instanceof TextView) {
                    // Category header clicked
                    TextView categoryView = (TextView) item;
                    String text = (String) categoryView.getText();

                    if (text.equals(getString(R.string.title_news))) {
                        ((SeriesHomeActivity) getActivity()).displayFragment(new NewsFragment(), 2);
                    } else if (text.equals(getString(R.string.title_videos))) {
                        ((SeriesHomeActivity) getActivity()).displayFragment(new VideosFragment(), 5);
                    } else if (text.equals(getString(R.string.title_tweets))) {
                        ((SeriesHomeActivity) getActivity()).displayFragment(new MissSprintCupFragment(), 6);
                    } else if (text.equals(getString(R.string.lap_by_lap))) {
                        // Go to lap by lap
                        Intent intent = new Intent(getActivity(), LapByLapActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Non-text header views are told apart by their view id. Each race-detail jump
                    // needs mNextRace and silently does nothing without it.
                    switch (v.getId()) {
                    case R.id.headerLeaderboard:
                        if (mNextRace != null) {
                            // Go to race detail activity
                            Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
                            intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                            startActivity(intent);
                        }
                        break;
                    // Unlike the other race-detail jumps, this one also passes the race name under
                    // "at".
                    case R.id.headerNextRace:
                        if (mNextRace != null) {
                            // Go to race detail activity
                            Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
                            intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                            intent.putExtra("at", mNextRace.getName());
                            startActivity(intent);
                        }
                        break;
                    case R.id.itemLapByLap:
                        // Go to lap by lap
                        Intent intentLBL = new Intent(getActivity(), LapByLapActivity.class);
                        startActivity(intentLBL);
                        break;
                    case R.id.itemMyDriver:
                        if (mNextRace != null) {
                            // Go to race detail activity
                            Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
                            intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                    }
                }
            } else if (item instanceof News) {
                // News story clicked
                News story = (News) parent.getItemAtPosition(position);

                // Create an intent, ask the Android operating system to start the news detail activity
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The detail screen receives only the story id under "id".
                intent.putExtra("id", story.getId());
                startActivity(intent);
            } else if (item instanceof VideoMediaFile) {
                // Video story clicked
                VideoMediaFile video = (VideoMediaFile) parent.getItemAtPosition(position);

                // Create an intent, ask the Android operating system to start the video player
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                // The video title goes in the standard title extra, and the streaming URL becomes
                // the intent data that the player opens.
                intent.putExtra("android.intent.extra.title", video.getTitle());
                intent.putExtra("ap", "VIDEO||Home");
                intent.setData(Uri.parse(video.getStreamingURL()));
                startActivity(intent);
            } else if (item instanceof DriverStatsRow) {
                // Driver row clicked
                onDriverItemClick(parent, view, position, id);
            } else if (item instanceof Tweet) {
                // Tweet clicked
                Tweet tweet = (Tweet) parent.getItemAtPosition(position);

                // Create an intent, ask the Android operating system to start the web activity
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // A tweet row opens the author's Twitter page, built from the screen name, in the
                // in-app web screen. Links inside a tweet are handled separately by the span
                // listener set in addTweetsMissSprintCup.
                intent.putExtra("wu", Util.getTwitterPageUrl(tweet.getScreenName()));
                intent.putExtra("fou", true);
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Left empty, so updated driver stats cause no extra work on this screen.
     */
    @Override
    public void onUpdatedDriverStats() {
    }

    /**
     * For the trucks series a full next-race header labelled "latest" is used instead of the
     * header bar, and the flag is not set. Each news, video, tweet or lap-by-lap section then gets
     * its own such header.
     */
    private void addLatestHeader() {
        if (!mLatestHeaderAdded) {
            if (mApi.isTrucksSeriesSelected()) {
                addNextRaceHeader(getString(R.string.title_latest), false);
            } else {
                // The header bar is added without the enabled flag, so clicking it does nothing.
                mMergeAdapter.addView(getSeventySevenDegreeHeaderBar(R.string.title_latest, mListView));
                mLatestHeaderAdded = true;
            }
        }
    }

    /**
     * Builds a next-race header with the given label in the series color. disableTime hides the
     * start-time line, and updateNextRaceHeader only loads the broadcaster logo when that line is
     * visible.
     */
    private void addNextRaceHeader(String label, boolean disableTime) {
        // Inflated with no parent because MergeAdapter hands the view to the list itself.
        View v = mInflater.inflate(R.layout.header_next_race, null);

        // Set label
        ((SeventySevenDegreeHeader) v.findViewById(R.id.nextRaceHeader)).setText(label);
        ((SeventySevenDegreeHeader) v.findViewById(R.id.nextRaceHeader)).setBackgroundColor(getSeriesColor());

        // Set time color
        TextView time = (TextView) v.findViewById(R.id.nextRaceTime);
        // Visibility must be set before updateNextRaceHeader runs, because that method reads it to
        // decide whether to fill the time and logo.
        time.setVisibility(disableTime ? View.GONE : View.VISIBLE);
        time.setTextColor(getSeriesColor());

        updateNextRaceHeader(label, v);

        // Added as enabled so header clicks reach mOnItemClickListener.
        mMergeAdapter.addView(v, true);
    }

    /**
     * Fills a next-race header with the race date, track and start time. It is also used on the
     * my-driver card's embedded header. With no mNextRace it changes nothing, leaving the label
     * set by the caller.
     */
    private void updateNextRaceHeader(String label, View view) {
        // For example, a race on March 3 at a track with short name "Track" shows "Mar 03 -
        // Track". The time line reads like "Sun 1:00 PM EST", in the timezone the When value
        // carries.
        if (mNextRace != null) {
            // Set label
            ((SeventySevenDegreeHeader) view.findViewById(R.id.nextRaceHeader)).setText(label);
            ((SeventySevenDegreeHeader) view.findViewById(R.id.nextRaceHeader)).setBackgroundColor(getSeriesColor());

            // Set race info
            ((TextView) view.findViewById(R.id.nextRaceName)).setText(String.format("%s - %s",
                    mNextRace.getWhen().toString(DateTimeFormat.forPattern("MMM dd")),
                    mNextRace.getTrackShortName()));

            // Set race time
            TextView time = (TextView) view.findViewById(R.id.nextRaceTime);
            // The time and broadcaster logo are filled only when the caller left the time line
            // visible. Results headers hide it, so they show no logo.
            if (time.getVisibility() == View.VISIBLE) {
                time.setText(mNextRace.getWhen().toString(DateTimeFormat.forPattern("EEE h:mm a z")));

                // Load broadcast logo
                ImageView broadcastLogo = (ImageView) view.findViewById(R.id.nextRaceBroadcastLogo);
                mAQuery.id(broadcastLogo).image(mNextRace.getTvBroadcasterUrl());
            }
        }
    }

    /**
     * Adds the live leaderboard header only when a race is known. Without one, nothing is added
     * and mLeaderboardHeaderView keeps its previous value.
     */
    private void addLeaderboardHeader() {
        if (mNextRace != null) {
            View view = mInflater.inflate(R.layout.header_leaderboard, null);
            // Kept so the later race status and pit-pass updates can rewrite this header in place.
            mLeaderboardHeaderView = view;

            // Set label
            ((SeventySevenDegreeHeader) mLeaderboardHeaderView.findViewById(R.id.leaderboardHeader))
                    .setText(getString(R.string.leaderboard));

            // Set label background color
            ((SeventySevenDegreeHeader) mLeaderboardHeaderView.findViewById(R.id.leaderboardHeader))
                    .setBackgroundColor(getSeriesColor());

            // The cast picks the RaceResultsRace overload, since a bare null would match both.
            // Passing null shows "--" for the laps and the flag for no race.
            updateLeaderboardHeader((RaceResults.RaceResultsRace) null);

            // Added as enabled so a click can open race detail through the headerLeaderboard case.
            mMergeAdapter.addView(mLeaderboardHeaderView, true);
        }
    }

    /**
     * Pit-pass variant: it shows the current lap from the message over the scheduled laps taken
     * from the dashboard state. For example, lap 45 with 200 scheduled shows "45/200". An empty
     * scheduled value is replaced by Util.emptyToDashes. With no message it shows "--" and flag 0.
     */
    private void updateLeaderboardHeader(final RaceStatusMessage msg) {
        if (mNextRace != null && mLeaderboardHeaderView != null && mDashboard != null) {
            final String lapInfoStr = msg == null ? "--" :
                    new StringBuilder().append(msg.getLap()).append("/")
                            .append(Util.emptyToDashes(mDashboard.getState().getLapsScheduled())).toString();

            // The view changes are posted to the list view, so they run on the UI thread whichever
            // thread delivered the message.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // Set lap info
                    TextView lapInfo = (TextView) mLeaderboardHeaderView.findViewById(R.id.lapInfo);
                    lapInfo.setText(lapInfoStr);

                    // Set flag drawable
                    lapInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            Util.getFlagResId(msg == null ? 0 : msg.getFlag()), 0);

                    // Load broadcast logo
                    ImageView broadcastLogo = (ImageView) mLeaderboardHeaderView.findViewById(R.id.broadcastLogo);
                    mAQuery.id(broadcastLogo).image(mNextRace.getTvBroadcasterUrl());

                    // Set track name
                    ((TextView) mLeaderboardHeaderView.findViewById(R.id.trackName))
                            .setText(Util.emptyToDashes(mNextRace.getTrackShortName()));
                }
            });
        }
    }

    /**
     * Results variant: both lap numbers come from the race itself, each passed through
     * Util.emptyToDashes, and it updates the views directly rather than posting. It still requires
     * a dashboard even though it does not read one.
     */
    private void updateLeaderboardHeader(RaceResults.RaceResultsRace race) {
        if (mNextRace != null && mLeaderboardHeaderView != null && mDashboard != null) {
            String lapInfoStr = race == null ? "--" :
                    new StringBuilder().append(Util.emptyToDashes(race.getLapsCompleted())).append("/")
                            .append(Util.emptyToDashes(race.getLapsScheduled())).toString();

            // Set lap info
            TextView lapInfo = (TextView) mLeaderboardHeaderView.findViewById(R.id.lapInfo);
            lapInfo.setText(lapInfoStr);

            // Set flag drawable
            lapInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    Util.getFlagResId(race == null ? null : race.getFlag()), 0);

            // Load broadcast logo
            ImageView broadcastLogo = (ImageView) mLeaderboardHeaderView.findViewById(R.id.broadcastLogo);
            mAQuery.id(broadcastLogo).image(mNextRace.getTvBroadcasterUrl());

            // Set track name
            ((TextView) mLeaderboardHeaderView.findViewById(R.id.trackName))
                    .setText(Util.emptyToDashes(mNextRace.getTrackShortName()));
        }
    }

    /**
     * The header is refreshed before the superclass updates the driver rows.
     */
    @Override
    public void updateRaceStatus(RaceResults.RaceResultsRace race, List<RaceResults.RaceResultsDriver> drivers,
            DriverStatsRowAdapter myDriverAdapter, DriverStatsRowAdapter driversAdapter) {
        updateLeaderboardHeader(race);

        super.updateRaceStatus(race, drivers, myDriverAdapter, driversAdapter);
    }

    /**
     * Header first, then the superclass applies the message and race order to the pit-pass rows.
     */
    @Override
    public void updatePitPass(RaceStatusMessage msg, Map<String, RaceOrder.RaceOrderDriver> raceOrderDriverMap) {
        updateLeaderboardHeader(msg);

        super.updatePitPass(msg, raceOrderDriverMap);
    }

    /**
     * Turns the page item's button names into a row of icon buttons, in the order they are listed.
     * Names that match none of the known constants leave the text id at 0 and produce no button.
     */
    private void addButtons(PageItem item) {
        String[] buttons = item.getButtons();

        // Inflate a container
        View rootButtonContainer = mInflater.inflate(R.layout.item_button_container, null);

        // Find the linear layout inside the container
        LinearLayout buttonContainer = (LinearLayout) rootButtonContainer.findViewById(R.id.btnContainer);

        // Loop through the buttons and make a button
        for (int i = 0; i < buttons.length; i++) {
            String str = buttons[i];
            // Inflated with the container as parent so the button gets that layout's parameters,
            // but not attached yet. Only recognised buttons are attached.
            RobotoButton button = (RobotoButton) mInflater.inflate(R.layout.item_button, buttonContainer, false);

            // Zero means the name was not recognised. Each branch below sets a text, an icon and a
            // click action.
            int buttonTextResId = 0;
            int buttonDrawableResId = 0;
            View.OnClickListener buttonOnClickListener = null;

            // Each race-specific leaderboard button passes its own "type" value, the current race
            // number and the selected series to LeaderboardActivity. If no race is known when it
            // is clicked, it does nothing.
            if (Button.QUAL_ORDER.equals(str)) {
                buttonTextResId = R.string.qual_order;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNextRace == null) return;
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.qual_order));
                        intent.putExtra("type", 0);
                        intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.QUALIFYING_LEADERBOARD.equals(str)) {
                buttonTextResId = R.string.qual_leaderboard;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNextRace == null) return;
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.qual_leaderboard));
                        intent.putExtra("type", 1);
                        intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.ENTRY_LIST.equals(str)) {
                buttonTextResId = R.string.entry_list;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNextRace == null) return;
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.entry_list));
                        intent.putExtra("type", 5);
                        intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.STANDINGS.equals(str)) {
                buttonTextResId = R.string.standings;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_standings;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), StandingsActivity.class);
                        startActivity(intent);
                    }
                };
            } else if (Button.SCHEDULE.equals(str)) {
                buttonTextResId = R.string.schedule;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_schedule;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ScheduleActivity.class);
                        startActivity(intent);
                    }
                };
            } else if (Button.PRACTICE_LEADERBOARD.equals(str)) {
                buttonTextResId = R.string.practice_leaderboard;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNextRace == null) return;
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.practice_leaderboard));
                        intent.putExtra("type", 3);
                        intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.FULL_LINE_UP.equals(str)) {
                buttonTextResId = R.string.full_line_up;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNextRace == null) return;
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.full_line_up));
                        intent.putExtra("type", 6);
                        intent.putExtra("rnum", mNextRace.getNextRaceNumber());
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.LEADERBOARD.equals(str)) {
                buttonTextResId = R.string.leaderboard;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_leaderboard;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sprint Cup users who pass the carrier check go to the pit pass screen
                        // opened with index 1. Everyone else gets the series leaderboard without a
                        // race number.
                        if (mApi.isSprintCupSeriesSelected() &&
                                CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
                            Intent intent = new Intent(getActivity(), PitpassActivity.class);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.leaderboard));
                            intent.putExtra("type", 7);
                            intent.putExtra("series", mApi.getSelectedSeries());
                            startActivity(intent);
                        }
                    }
                };
            } else if (Button.RACE_AUDIO.equals(str)) {
                buttonTextResId = R.string.race_audio;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_audio;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Devices that pass the carrier check get in-car race audio. Others see a
                        // web page describing the feature.
                        if (CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
                            // Launch audio activity
                            Intent intent = new Intent(getActivity(), RaceAudioActivity.class);
                            intent.putExtra("incar", true);
                            startActivity(intent);
                        } else {
                            // Show a web page describing this feature
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("ttl", getString(R.string.title_in_car_audio));
                            intent.putExtra("wu",
                                    "http://content.example/www/raceaudio_a.html");
                            intent.putExtra("fou", true);
                            startActivity(intent);
                        }
                    }
                };
            } else if (Button.PIT_PASS.equals(str)) {
                buttonTextResId = R.string.pit_pass;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_pitpass;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same carrier gate as race audio: pit pass opens directly or falls back
                        // to its description page.
                        if (CarrierCheck.isSprintDeviceOrFriends(getActivity())) {
                            // Launch pit pass activity
                            Intent intent = new Intent(getActivity(), PitpassActivity.class);
                            startActivity(intent);
                        } else {
                            // Show a web page describing this feature
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("ttl", getString(R.string.title_pit_pass));
                            intent.putExtra("wu", "http://content.example/www/pitpass_a.html");
                            intent.putExtra("fou", true);
                            startActivity(intent);
                        }
                    }
                };
            } else if (Button.FULL_RESULTS.equals(str)) {
                buttonTextResId = R.string.full_results;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full results and qualifying results send no race number, only the type
                        // and the series.
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.full_results));
                        intent.putExtra("type", 8);
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            } else if (Button.QUALIFYING_RESULTS.equals(str)) {
                buttonTextResId = R.string.qualifying_results;
                buttonDrawableResId = R.drawable.nscm001_shared_btn_icon_results;

                buttonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.qualifying_results));
                        intent.putExtra("type", 2);
                        intent.putExtra("series", mApi.getSelectedSeries());
                        startActivity(intent);
                    }
                };
            }

            // Only buttons with a recognised name get their label, top icon and listener and are
            // added to the row.
            if (buttonTextResId > 0) {
                button.setText(buttonTextResId);
                button.setCompoundDrawablesWithIntrinsicBounds(0, buttonDrawableResId, 0, 0);

                button.setOnClickListener(buttonOnClickListener);

                buttonContainer.addView(button);
            }
        }

        // The container is added without the enabled flag, so list item clicks ignore it and only
        // the buttons themselves respond.
        mMergeAdapter.addView(rootButtonContainer);
    }

    /**
     * Adds the "latest" header if needed, a clickable tweets category header and the tweets list.
     */
    private void addTweetsMissSprintCup(PageItem item) {
        addLatestHeader();

        // Cast item to tweet list
        TweetList tweets = (TweetList) item;

        // Add a category header
        mMergeAdapter.addView(getCategoryHeader(R.string.title_tweets), true);

        TweetAdapter tweetAdapter = new TweetAdapter(mAQuery, tweets.getList(), mInflater);
        // Links inside a tweet open their URL in the in-app web screen. A click on the row itself
        // opens the author's page instead.
        tweetAdapter.setOnClickListener(new ClickSpan.OnClickListener() {
            @Override
            public void onClick(ClickSpan.DataType data, String link, String url) {
                // Handle clicking link here
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("wu", url);
                intent.putExtra("fou", true);
                getActivity().startActivity(intent);
            }
        });

        mMergeAdapter.addAdapter(tweetAdapter);
    }

    /**
     * The whole lap-by-lap section, including the "latest" header, is skipped when the item has no
     * message.
     */
    private void addLapByLap(PageItem item) {
        if (!TextUtils.isEmpty(item.getMessage())) {
            addLatestHeader();

            // Add a category header
            mMergeAdapter.addView(getCategoryHeader(R.string.lap_by_lap), true);

            View v = mInflater.inflate(R.layout.item_lap_by_lap, null);
            ((TextView) v.findViewById(R.id.lapByLapMessage)).setText(Util.emptyToDashes(item.getMessage()));

            mMergeAdapter.addView(v, true);
        }
    }

    /**
     * Adds the "latest" header if needed, a clickable videos category header that leads to the
     * videos screen, and the video rows.
     */
    private void addVideos(PageItem item) {
        addLatestHeader();

        // Cast item to video list
        VideoList videoList = (VideoList) item;

        // Add a category header
        mMergeAdapter.addView(getCategoryHeader(R.string.title_videos), true);

        VideoMediaFileAdapter videoMediaFileAdapter = new VideoMediaFileAdapter(mAQuery, videoList.getList(), mInflater);

        mMergeAdapter.addAdapter(videoMediaFileAdapter);
    }

    /**
     * Same pattern as videos. Rows come back as News objects, which open the story detail when
     * clicked.
     */
    private void addNews(PageItem item) {
        addLatestHeader();

        // Cast news item to news list
        NewsList news = (NewsList) item;

        // Add a category header
        mMergeAdapter.addView(getCategoryHeader(R.string.title_news), true);

        NewsAdapter newsAdapter = new NewsAdapter(mAQuery, news.getList(), mInflater);

        mMergeAdapter.addAdapter(newsAdapter);
    }

    /**
     * The header label is the official or unofficial string followed by " Results", for example
     * "Official Results". The start-time line is hidden, and then the inherited driver-row section
     * is added.
     */
    public void addResults(int driversToShow, PageItem item) {
        // Add next race header
        addNextRaceHeader(
                new StringBuilder().append(item.isOfficial() ? getString(R.string.official) :
                        getString(R.string.unofficial))
                        .append(" Results").toString(), true);

        // Calls the inherited single-argument version, which adds the result rows that the loader
        // 1 callbacks fill.
        addResults(driversToShow);
    }

    /**
     * Like the other section overrides below, it places a next-race header, with its start time
     * shown, above the superclass's rows.
     */
    @Override
    public void addStandings(int driversToShow) {
        // Add next race header
        addNextRaceHeader(getString(R.string.title_standings), false);

        super.addStandings(driversToShow);
    }

    @Override
    public void addPractice(int driversToShow) {
        // Add next race header
        addNextRaceHeader(getString(R.string.practice), false);

        super.addPractice(driversToShow);
    }

    @Override
    public void addQualifying(int driversToShow) {
        // Add next race header
        addNextRaceHeader(getString(R.string.qualifying), false);

        super.addQualifying(driversToShow);
    }

    @Override
    public void addLineup(int driversToShow) {
        // Add next race header
        addNextRaceHeader(getString(R.string.lineup), false);

        super.addLineup(driversToShow);
    }

    /**
     * Pit-pass rows get the live leaderboard header instead, which is added only when a race is
     * known.
     */
    @Override
    public void addPitPass(int driversToShow) {
        // Add leaderboard header
        addLeaderboardHeader();

        super.addPitPass(driversToShow);
    }

    /**
     * Only inflates the card placeholder. The page item's contents are not used, and loader 8
     * supplies the data.
     */
    private void addMyDriver(PageItem item) {
        mMyDriverCarView = mInflater.inflate(R.layout.item_my_driver_car, null);
        // Added as enabled so a click on the card reaches the item click listener.
        mMergeAdapter.addView(mMyDriverCarView, true);
    }

    /**
     * Fills the my-driver card. It reuses the next-race header layout embedded in the card, sets
     * the track background, and fills the driver's headshot, name, rank, points, gap to the
     * leader, wins and car.
     */
    private void updateMyDriver(MyDriverPageItemLoader.Data data) {
        // Update next race header
        updateNextRaceHeader(getString(R.string.my_driver), mMyDriverCarView.findViewById(R.id.myDriverNextRace));

        // Set background image
        if (mNextRace != null) {
            // The background loads asynchronously. A throwaway ImageView serves only as the target
            // the image call requires, and the callback sets the real background.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    ImageView trackImage = new ImageView(getActivity());
                    // Loads the track background image with memory and file caching turned on.
                    mAQuery.id(trackImage).image(mNextRace.getTrackBackgroundImageFile(),
                            true, true, 0, 0, new BitmapAjaxCallback() {
                                @Override
                                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                    // The bitmap sits under a fade overlay drawable, and both
                                    // layers become the card container's background.
                                    Drawable[] layers = new Drawable[]{
                                            new BitmapDrawable(bm),
                                            getResources().getDrawable(R.drawable.overlay_fade_in)
                                    };

                                    mMyDriverCarView.findViewById(R.id.myDriverCarContainer)
                                            .setBackgroundDrawable(new LayerDrawable(layers));
                                }
                            });
                }
            });
        }

        // With no selected driver, only the race header and background are updated, and the driver
        // fields keep their layout defaults.
        Standings.StandingsDriver myDriver = data.getMyDriver();
        if (myDriver != null) {
            // Load headshot
            ImageView driverImage = (ImageView) mMyDriverCarView.findViewById(R.id.myDriverImage);
            mAQuery.id(driverImage).image(myDriver.getHeadshotImageUrl());

            // Display driver name
            ((TextView) mMyDriverCarView.findViewById(R.id.myDriverName))
                    .setText(Util.emptyToDashes(myDriver.getName()));

            // Display rank
            try {
                ((TextView) mMyDriverCarView.findViewById(R.id.myDriverPlace))
                        .setText(Util.nth(Integer.valueOf(myDriver.getRank())));
            } catch (Exception ignored) {
            }

            // Display points
            ((TextView) mMyDriverCarView.findViewById(R.id.myDriverPoints))
                    .setText(Util.emptyToDashes(myDriver.getPoints()));

            // Display behind leader
            ((TextView) mMyDriverCarView.findViewById(R.id.myDriverBehind))
                    .setText(Util.emptyToDashes(myDriver.getBehindLeader()));

            // Display wins
            ((TextView) mMyDriverCarView.findViewById(R.id.myDriverWins))
                    .setText(Util.emptyToDashes(myDriver.getWins()));

            // Set car number
            CarView carView = (CarView) mMyDriverCarView.findViewById(R.id.carView);
            // The car view is initialised with the driver's car number.
            carView.init(myDriver.getCarNumber());
        }
    }

}
