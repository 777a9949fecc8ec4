/*
 * Loads the points standings for the currently selected series and marks the favorite driver among
 * them. The full driver list and the matched driver go into a Data holder. Any exception,
 * including one from null standings or a driver with no internal id, is recorded and leaves the
 * result without data.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Standings;

import java.util.ArrayList;
import java.util.List;

public class MyDriverPageItemLoader extends AsyncTaskLoader<LoaderResult<MyDriverPageItemLoader.Data>> {
    private static final String TAG = "MyDriverPageItemLoader";

    public MyDriverPageItemLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult<Data> loadInBackground() {
        LoaderResult<Data> result = new LoaderResult<>();
        NascarApi api = NascarApi.getInstance();

        try {
            Data data = new Data();

            Standings s = api.getStandings(api.getSelectedSeries(), "points");
            List<Standings.StandingsDriver> drivers = s.getDrivers();
            if (drivers != null) {
                for (Standings.StandingsDriver item : drivers) {
                    // Matches each driver's internal id against the stored favorite id and keeps
                    // the first match; with no favorite or no match, myDriver stays null.
                    if (item.getInternalId().equals(api.getFavoriteDriverId())) {
                        data.setMyDriver(item);
                        break;
                    }
                }

                // When the standings have no driver list, this step is skipped and Data keeps its
                // empty default list.
                data.setDrivers(drivers);
            }

            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }

        return result;
    }

    public class Data {
        private Standings.StandingsDriver mMyDriver;
        private List<Standings.StandingsDriver> mDrivers = new ArrayList<>();

        public Standings.StandingsDriver getMyDriver() {
            return mMyDriver;
        }

        public void setMyDriver(Standings.StandingsDriver item) {
            this.mMyDriver = item;
        }

        public List<Standings.StandingsDriver> getDrivers() {
            return mDrivers;
        }

        public void setDrivers(List<Standings.StandingsDriver> drivers) {
            this.mDrivers = drivers;
        }
    }
}
