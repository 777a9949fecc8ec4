package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.Track;

public class TrackLoader extends AsyncTaskLoader<LoaderResult<Track>> {

	@SuppressWarnings("unused")
	private static final String TAG = "TrackLoader";
	
	private final String mSeries;
	private final String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the track of the current sprintcup race from the dashboard.
	 */
	public TrackLoader(Context context, String series) {
		this(context, series, null);
	}
	
	
	/**
	 * This loader will call NascarApi to retrieve the track for the given series and race number; without a race
	 * number the track of the current sprintcup race is loaded.
	 */
	public TrackLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<Track> loadInBackground() {

		LoaderResult<Track> result = new LoaderResult<Track>();
		NascarApi api = NascarApi.getInstance();
		
		try {
			
			// With a race number the given series is used.
			if(mRaceNumber != null) {
				Track data = api.getTrack(mSeries, mRaceNumber);
				result.setData(data);
			} else {
				// Without a race number the series argument is not used, and the track of the
				// dashboard's current sprintcup race is loaded. A null dashboard leaves the result
				// without data or exception.
				Dashboard d = api.getDashboard();
				if(d != null) {
					Track data = api.getTrack("sprintcup", d.getState().getSprintcupRaceNumber());
					result.setData(data);
				}
			}
			
			
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected void onStartLoading() {

		// Loads only when a content change is pending.
		if (takeContentChanged()) {
			forceLoad();
		}
	}

}
