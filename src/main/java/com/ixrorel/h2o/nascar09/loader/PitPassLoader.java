/*
 * Gathers what a pit-pass view needs in one background load: the dashboard, the track of the
 * current sprintcup race and that race's driver order. The dashboard supplies the race number
 * unless the API's test-race switch is on, in which case race "14" is used. All three are packed
 * into one PitPassData. If any call throws, only the exception is returned and nothing fetched
 * earlier is kept.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.model.Track;

import java.util.LinkedHashMap;

public class PitPassLoader extends AsyncTaskLoader<LoaderResult<PitPassLoader.PitPassData>> {

	@SuppressWarnings("unused")
	private static final String TAG = "PitPassLoader";
	

	/**
	 * This loader will return Dashboard, Track and race order driver information
	 * 
	 */
	public PitPassLoader(Context context) {
		super(context);
	}

	public LoaderResult<PitPassData> loadInBackground() {

		LoaderResult<PitPassData> result = new LoaderResult<PitPassData>();

		NascarApi api = NascarApi.getInstance();
		try {

			Dashboard dashboard = api.getDashboard();
			LinkedHashMap<String, RaceOrder.RaceOrderDriver> orderDrivers = null;
			Track track = null;
			String trackId = null;
			
			// Example: with the test race on, both the track and the race order are requested for
			// "14"; with it off and a dashboard race number of "5", the track is "5" and the race
			// order is requested with no number.
			if (api.isTestRaceOn()){
				trackId = "14"; 
			}else{
				if (dashboard != null) {
					trackId = dashboard.getState().getSprintcupRaceNumber();
				}
			}

			// With no race number, the track and drivers stay null but the dashboard is still
			// returned.
			if (trackId != null) {
				track = api.getTrack("sprintcup",   trackId);
				
				// outside of a test race the race order is requested without a race number
				if (!api.isTestRaceOn()){
					trackId = null; 
				}
				RaceOrder raceOrder = api.getRaceOrder("sprintcup", trackId);
				orderDrivers = raceOrder.getMap();
			}

			PitPassData data = new PitPassData();
			data.setDashboard(dashboard);
			data.setDrivers(orderDrivers);
			data.setTrack(track);

			result.setData(data);
			
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {
		if (takeContentChanged()) {
			forceLoad();
		}
	}

	public static class PitPassData {
		private Dashboard mDashboard;
		private Track mTrack;
		private LinkedHashMap<String, RaceOrder.RaceOrderDriver> mDrivers;

		public Dashboard getDashboard() {
			return mDashboard;
		}

		public void setDashboard(Dashboard dashboard) {
			this.mDashboard = dashboard;
		}

		public Track getTrack() {
			return mTrack;
		}

		public void setTrack(Track track) {
			this.mTrack = track;
		}

		public LinkedHashMap<String, RaceOrder.RaceOrderDriver> getDrivers() {
			return mDrivers;
		}

		public void setDrivers(LinkedHashMap<String, RaceOrder.RaceOrderDriver> drivers) {
			this.mDrivers = drivers;
		}
	}
}
