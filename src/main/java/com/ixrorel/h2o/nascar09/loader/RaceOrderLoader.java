package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;

public class RaceOrderLoader extends AsyncTaskLoader<LoaderResult<RaceOrder>> {

	@SuppressWarnings("unused")
	private static final String TAG = "RaceOrderLoader";
	
	private String mSeries;
	private String mRaceNumber;

	/**
	 * This loader will call NascarApi to retrieve the race order for the given series.
	 */
	public RaceOrderLoader(Context context, String series) {
		this(context, series, null);
	}
	
	/**
	 * This loader will call NascarApi to retrieve the race order for the given series and an optional race number.
	 */
	public RaceOrderLoader(Context context, String series, String raceNumber) {
		super(context);
		mSeries = series;
		mRaceNumber = raceNumber;
	}

	public LoaderResult<RaceOrder> loadInBackground() {
		
		LoaderResult<RaceOrder> result = new LoaderResult<RaceOrder>();
		NascarApi api = NascarApi.getInstance();
		
		// A test race asks for sprintcup race "14" for this load only; the configured
		// series and race number are kept for later loads.
		String series = mSeries;
		String raceNumber = mRaceNumber;
		if (api.isTestRaceOn()){
			series = "sprintcup";
			raceNumber = "14"; 
		}
		
		try {
			
			// Without a race number the one-argument getRaceOrder is used.
			if(raceNumber == null) {
				RaceOrder data = api.getRaceOrder(series);
				result.setData(data);
			} else {
				RaceOrder data = api.getRaceOrder(series, raceNumber);
				result.setData(data);
			}
			
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

}
