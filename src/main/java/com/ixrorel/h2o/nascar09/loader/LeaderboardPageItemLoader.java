/*
 * Loads the two pieces a leaderboard page needs in one background call: the dashboard, and the
 * race order for a series and race number. Both are fetched in turn into a Data holder. If either
 * call throws, the exception is recorded and no data is set, so a result carries both pieces or
 * none.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;

public class LeaderboardPageItemLoader extends AsyncTaskLoader<LoaderResult<LeaderboardPageItemLoader.Data>> {
    private static final String TAG = "LeaderboardPageItemLoader";
    private final String mSeries;
    private final String mRaceNumber;

    public LeaderboardPageItemLoader(Context context, String series, String raceNumber) {
        super(context);
        mSeries = series;
        mRaceNumber = raceNumber;
    }

    @Override
    public LoaderResult<Data> loadInBackground() {
        LoaderResult<Data> result = new LoaderResult<>();
        NascarApi api = NascarApi.getInstance();

        try {
            Data data = new Data();
            data.setDasboard(api.getDashboard());
            // The race order is fetched after the dashboard, so a dashboard failure also skips it.
            data.setRaceOrder(api.getRaceOrder(mSeries, mRaceNumber));
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its loader.
     */
    public class Data {
        private Dashboard mDasboard;
        private RaceOrder mRaceOrder;

        public Dashboard getDasboard() {
            return mDasboard;
        }

        public void setDasboard(Dashboard dasboard) {
            this.mDasboard = dasboard;
        }

        public RaceOrder getRaceOrder() {
            return mRaceOrder;
        }

        public void setRaceOrder(RaceOrder raceOrder) {
            this.mRaceOrder = raceOrder;
        }
    }
}
