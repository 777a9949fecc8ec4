/*
 * Fetches the events of one race for a series from the NascarApi singleton in the background. When
 * no race number was given, it first reads the series' current race number from the dashboard. The
 * result carries the events or the caught exception.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.RaceEvents;

public class RaceEventsLoader extends AsyncTaskLoader<LoaderResult<RaceEvents>> {

	@SuppressWarnings("unused")
	private static final String TAG = "RaceEventsLoader";
	
	private final String mSeries;
	/**
	 * This field is not final, so a number looked up from the dashboard is stored here and later
	 * loads reuse it without reading the dashboard again.
	 */
	private String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the race events. It requires a series parameter for the series; without
	 * a race number the current race of the series is taken from the dashboard.
	 */
	public RaceEventsLoader(Context context, String series) {
		this(context, series, null);
	}

	public RaceEventsLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<RaceEvents> loadInBackground() {

		LoaderResult<RaceEvents> result = new LoaderResult<RaceEvents>();
		NascarApi api = NascarApi.getInstance();

		try {
			
			if(mRaceNumber == null) {
				Dashboard dashboard = api.getDashboard();
				if(dashboard != null) {
					// Only "sprintcup", "nationwide" and "trucks" are mapped; for example,
					// "trucks" reads the camping-world race number, and any other series leaves
					// the number null.
					if(mSeries.equals("sprintcup")) {
						mRaceNumber = dashboard.getState().getSprintcupRaceNumber();						
					} else if(mSeries.equals("nationwide")) {
						mRaceNumber = dashboard.getState().getNationwideRaceNumber();
					} else if(mSeries.equals("trucks")) {
						mRaceNumber = dashboard.getState().getCampingWorldRaceNumber();
					}
				}
			}
			
			// If no number is found, no request is made and the result holds neither data nor an
			// exception.
			if (mRaceNumber != null) {
				RaceEvents data = api.getRaceEvents(mSeries, mRaceNumber);
				result.setData(data);
			}
			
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

}
