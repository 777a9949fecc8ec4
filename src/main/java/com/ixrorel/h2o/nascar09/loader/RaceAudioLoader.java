/*
 * Builds the data for a race-audio view in one background load. It fetches the drivers of the
 * selected series and the sprintcup live audio streams, then keeps the drivers that have a
 * matching stream, each given that stream's URL. The filtered drivers and the full stream object
 * are returned together in a RaceAudioData, and any exception replaces both with the stored
 * exception.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.LiveAudioStreams;

import java.util.LinkedHashMap;
import java.util.List;

public class RaceAudioLoader extends AsyncTaskLoader<LoaderResult<RaceAudioLoader.RaceAudioData>> {

	private static final String TAG = "RaceAudioLoader";

	/**
	 * This loader will call NascarApi to retrieve the live audio streams and the drivers that have one.
	 */
	public RaceAudioLoader(Context context) {
		super(context);
	}

	public LoaderResult<RaceAudioData> loadInBackground() {
		LoaderResult<RaceAudioData> result = new LoaderResult<RaceAudioData>();

		NascarApi api = NascarApi.getInstance();

		try {
			RaceAudioData data = new RaceAudioData();

			// The drivers map is requested with the key "name", and its keys are matched against
			// stream names below.
			LinkedHashMap<String, Driver> loadExistingDriversAsMap = api.getDriversAsMap(api.getSelectedSeries(), "name");
			
			LiveAudioStreams liveAudios = api.getLiveAudioStreams("sprintcup");

			// Insertion order follows the stream list, so the drivers come out in stream order.
			LinkedHashMap<String, Driver> liveStreamDrivers = new LinkedHashMap<String, Driver>();
			if (liveAudios != null && liveAudios.getOtherContainer() != null) {
				List<LiveAudioStreams.LiveAudioStream> streamList = liveAudios.getOtherContainer().getStreamList();
				for (LiveAudioStreams.LiveAudioStream streamItem : streamList) {
					// A stream is kept only if it isn't special, isn't named EMPTY in any letter
					// case, and names a known driver; for example, streams [special, "empty",
					// driver B, unknown C] keep only B.
					if (!streamItem.isSpecial() && !"EMPTY".equalsIgnoreCase(streamItem.getName()) && loadExistingDriversAsMap.containsKey(streamItem.getName())) {
						Driver driver = loadExistingDriversAsMap.get(streamItem.getName());
						// The URL is set on the Driver object taken from the drivers map, and that
						// same object goes into the result; a repeated stream name leaves the
						// later URL in place.
						driver.setLiveStreamUrl(streamItem.getStreamUrl());
						liveStreamDrivers.put(streamItem.getName(), driver);
					}
				}
			}

			data.setDrivers(liveStreamDrivers);
			Log.d("", "RaceAudioData " + liveStreamDrivers.size());

			
			data.setLiveAudioStreams(liveAudios);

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

	public static class RaceAudioData {
		private Dashboard mDashboard;
		private LinkedHashMap<String, Driver> mDrivers;
		private LiveAudioStreams mLiveAudioStreams;

		public LiveAudioStreams getLiveAudioStreams() {
			return mLiveAudioStreams;
		}

		public void setLiveAudioStreams(LiveAudioStreams mLiveAudiostreams) {
			this.mLiveAudioStreams = mLiveAudiostreams;
		}

		public LinkedHashMap<String, Driver> getDrivers() {
			return mDrivers;
		}

		public void setDrivers(LinkedHashMap<String, Driver> mDrivers) {
			this.mDrivers = mDrivers;
		}

		public Dashboard getDashboard() {
			return mDashboard;
		}

		public void setDashboard(Dashboard mDashboard) {
			this.mDashboard = mDashboard;
		}

		@Override
		public String toString() {
			return "RaceAudioData ( " + super.toString() + "    mLiveAudioStreams = " + mLiveAudioStreams + "    mDrivers = " + mDrivers + "     )";
		}

	}
}
