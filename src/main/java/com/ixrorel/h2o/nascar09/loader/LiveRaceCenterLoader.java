/*
 * Builds the live race center from a dashboard passed in by the caller. For each live feature it
 * picks the race the dashboard state points at, and it attaches the current NascarOnSpeed program
 * and live stream. Each feature reads a series code and start date from the state, fetches that
 * series' schedule and takes the first race, in list order, dated on or after the start. All steps
 * share one try, so any exception is recorded and the whole Data is dropped, not just the failing
 * step.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.constants.RaceSeries;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.api.model.State;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class LiveRaceCenterLoader extends AsyncTaskLoader<LoaderResult<LiveRaceCenterLoader.Data>> {
    private static final String TAG = "LiveRaceCenterLoader";
    /**
     * Must be non-null before loading; a null dashboard throws on getState, and the result then
     * carries only that exception.
     */
    private Dashboard mDashboard;

    public LiveRaceCenterLoader(Context context, Dashboard dashboard) {
        super(context);
        mDashboard = dashboard;
    }

    @Override
    public LoaderResult<Data> loadInBackground() {
        LoaderResult<Data> result = new LoaderResult<>();
        NascarApi api = NascarApi.getInstance();
        try {
            Data data = new Data();
            data.setDashboard(mDashboard);
            State state = mDashboard.getState();

            // Race radio example: with start date S and a schedule listing races before S, on S
            // and after S, the race on S is chosen. isEqual or isAfter accepts the first race not
            // before S, and break stops the scan. If no race qualifies or the schedule is null,
            // the field stays null.
            List<Race> races = api.getRaceSchedule(RaceSeries.getSeriesFromCode(state.getNextSeriesRaceRadio()));
            if (races != null) {
                for (Race item : races) {
                    if (item.getDate().isEqual(state.getStartDateRaceRadio()) || item.getDate().isAfter(state.getStartDateRaceRadio())) {
                        data.setRaceRadioRace(item);
                        break;
                    }
                }
            }

            // In-car audio uses the scanner radio series code and start date, with the same
            // first-race-not-before-start rule.
            races = api.getRaceSchedule(RaceSeries.getSeriesFromCode(state.getNextSeriesScannerRadio()));
            if (races != null) {
                for (Race item : races) {
                    if (item.getDate().isEqual(state.getStartDateScannerRadio()) || item.getDate().isAfter(state.getStartDateScannerRadio())) {
                        data.setInCarAudioRace(item);
                        break;
                    }
                }
            }

            // Pit pass uses its own series code and start date; the schedule is fetched again for
            // each feature even when the codes match.
            races = api.getRaceSchedule(RaceSeries.getSeriesFromCode(state.getNextSeriesPitpass()));
            if (races != null) {
                for (Race item : races) {
                    if (item.getDate().isEqual(state.getStartDatePitpass()) || item.getDate().isAfter(state.getStartDatePitpass())) {
                        data.setPitPassRace(item);
                        break;
                    }
                }
            }

            races = api.getRaceSchedule(RaceSeries.getSeriesFromCode(state.getNextSeriesRacebuddy()));
            if (races != null) {
                for (Race item : races) {
                    if (item.getDate().isEqual(state.getStartDateRacebuddy()) || item.getDate().isAfter(state.getStartDateRacebuddy())) {
                        data.setRaceBuddyRace(item);
                        break;
                    }
                }
            }

            Log.d(TAG, "getNascarOnSpeed : LiveRaceCenterLoader");

            // A null feed leaves both the program and the live stream null, while the race fields
            // already set are kept.
            NascarOnSpeed nascarOnSpeed = api.getNascarOnSpeed();
            if (nascarOnSpeed != null) {
                // check for current live video stream -> next program is current
                final DateTime now = new DateTime();
                // The next program is treated as the one on air now, so its title and start time
                // label every live stream.
                NascarOnSpeed.Program p = nascarOnSpeed.getNextProgram();
                data.setProgram(p);

                final List<com.ixrorel.h2o.nascar09.api.model.Stream> liveStreams = nascarOnSpeed.getLiveStreams();
                // Without a program there is nothing to label the streams with, so no stream is
                // exposed.
                if (liveStreams != null && !liveStreams.isEmpty() && p != null) {
                    for (com.ixrorel.h2o.nascar09.api.model.Stream item : liveStreams) {
                        item.setTitle(p.getTitle());
                        item.setDescription(p.getStartDate().toString(DateTimeFormat.forPattern("MMM d, Y h:mm a z")));
                        // Liveness compares the program dates with the single time captured before
                        // the loop, so every stream gets the same answer.
                        item.setIsLive(p.isLiveBasedOnDates(now));
                    }

                    // Only the first stream is exposed, after all of them were updated in place.
                    data.setLiveStream(liveStreams.get(0));
                }
            }

            // The leaderboard race is chosen last, using the combined leaderboard series and date;
            // an exception in the feed step above means this step never runs.
            races = api.getRaceSchedule(RaceSeries.getSeriesFromCode(state.getNextSeriesRaceLeaderboardCombined()));
            if (races != null) {
                for (Race item : races) {
                    if (item.getDate().isEqual(state.getStartDateLeaderboardCombined()) || item.getDate().isAfter(state.getStartDateLeaderboardCombined())) {
                        data.setLeaderboardRace(item);
                        break;
                    }
                }
            }

            // Set only after every step succeeds, so a partly filled Data is never returned.
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    public class Data {
        private Dashboard mDashboard;
        private Race mRaceRadioRace;
        private Race mInCarAudioRace;
        private Race mPitPassRace;
        private Race mRaceBuddyRace;
        private Race mLeaderboardRace;
        private com.ixrorel.h2o.nascar09.api.model.Stream mLiveStream;
        private NascarOnSpeed.Program mProgram;

        public Race getRaceRadioRace() {
            return mRaceRadioRace;
        }

        public void setRaceRadioRace(Race mRaceRadioRace) {
            this.mRaceRadioRace = mRaceRadioRace;
        }

        public Race getInCarAudioRace() {
            return mInCarAudioRace;
        }

        public void setInCarAudioRace(Race mInCarAudioRace) {
            this.mInCarAudioRace = mInCarAudioRace;
        }

        public Race getPitPassRace() {
            return mPitPassRace;
        }

        public void setPitPassRace(Race mPitPassRace) {
            this.mPitPassRace = mPitPassRace;
        }

        public Race getRaceBuddyRace() {
            return mRaceBuddyRace;
        }

        public void setRaceBuddyRace(Race raceBuddyRace) {
            this.mRaceBuddyRace = raceBuddyRace;
        }

        public Dashboard getDashboard() {

            return mDashboard;
        }

        public void setDashboard(Dashboard mDashboard) {
            this.mDashboard = mDashboard;
        }

        public NascarOnSpeed.Program getProgram() {
            return mProgram;
        }

        public void setProgram(NascarOnSpeed.Program mProgram) {
            this.mProgram = mProgram;
        }

        public Race getLeaderboardRace() {
            return mLeaderboardRace;
        }

        public void setLeaderboardRace(Race mLeaderboardRace) {
            this.mLeaderboardRace = mLeaderboardRace;
        }

        public com.ixrorel.h2o.nascar09.api.model.Stream getLiveStream() {
            return mLiveStream;
        }

        public void setLiveStream(com.ixrorel.h2o.nascar09.api.model.Stream mLiveStream) {
            this.mLiveStream = mLiveStream;
        }
    }
}
