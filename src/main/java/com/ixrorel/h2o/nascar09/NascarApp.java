/*
 * Keeps the rate-app prompt state in static fields that are loaded from default shared preferences
 * at startup, writes every change back, and then initializes the API client.
 * incrementRateAppDialogCount counts uses while the prompt is enabled. showRateAppDialogCheck
 * reports true once the count reaches the threshold and resets it to zero. setRateAppDialogEnabled
 * switches the whole mechanism on or off.
 */
package com.ixrorel.h2o.nascar09;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;

public class NascarApp extends Application
{

	/**
	 * With 4, the check first returns true after four increments, and then counting restarts from
	 * zero.
	 */
	private static final int RATE_APP_MAX_COUNT = 4; // Change the value to show the dialog less/more often.
	
	private static final String TAG = NascarApp.class.getSimpleName();
	
	public static boolean mRateAppDialogEnabled;
	// Counts app uses toward showing the rate-app dialog.
	public static int mRateAppDialogCount = 0;

	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Retrieve rate app dialog user values
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// On first launch, when neither key exists yet, the prompt defaults to enabled and the
		// count to zero.
		mRateAppDialogEnabled = settings.getBoolean("rateApp", true);
		mRateAppDialogCount = settings.getInt("rateAppCount", 0);
		
		NascarApi.init(this);

	}
	
	public static boolean isRateAppDialogEnabled()
	{
		return mRateAppDialogEnabled;
	}
	
	public static void incrementRateAppDialogCount(Context ctx)
	{
		// While the prompt is disabled, the count neither grows nor is saved.
		if (isRateAppDialogEnabled())
		{
			mRateAppDialogCount += 1;
			// Store the count in the preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("rateAppCount", mRateAppDialogCount);
			editor.commit();
			Log.d(TAG, "incrementRateAppDialogCount = " + mRateAppDialogCount );
		}
	}

	public static boolean showRateAppDialogCheck(Context ctx)
	{
		boolean show = false;
		
		if (isRateAppDialogEnabled())
		{
			// Reset for another showing
			if (mRateAppDialogCount >= RATE_APP_MAX_COUNT)
			{
				// The reset is saved at once, so a restart does not show the prompt again right
				// away.
				mRateAppDialogCount = 0;
				show = true;
				// Store the count in the preferences
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("rateAppCount", mRateAppDialogCount);
				editor.commit();
			}
		}
		
		return show;
	}
	
	/**
	 * Disabling also freezes the count, since both the increment and the check test this flag.
	 */
	public static void setRateAppDialogEnabled(Context ctx, boolean enabled)
	{
		mRateAppDialogEnabled = enabled;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("rateApp", mRateAppDialogEnabled);
        editor.commit();
	}
	
}
