/*
 * Static wrapper around the app's default SharedPreferences. It stores a manual location string,
 * plus a current location string together with the time it was last written. Reads return an empty
 * string for any key that was never stored.
 */
package com.dorvofen.praiselocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * A utility class that handles setting preferences.
 *
 */
public class SettingStore {
	
	// Index for Preference Keys
	private static final String KEY_MANUAL_LOCATION = "SettingStore_manual_location";
	private static final String KEY_CURRENT_LOCATION = "SettingStore_current_location";
	private static final String KEY_CURRENT_LOCATION_UPDATED_TIME = "SettingStore_current_location_updated_time";
	
	// The sole constructor is private so that there is no way to instantiate this object.
	private SettingStore(){};
	
	public static String getManualLocation(Context context) {
		return getPreferenceString(KEY_MANUAL_LOCATION, context);
	}
	
	public static void setManualLocation(Context context, String value) {
		putPreferenceString(context, KEY_MANUAL_LOCATION, value);
	}
	
	/**
	 * packedLastUpdatedTime is an out-parameter. Pass new long[1], and element 0 receives the
	 * write time in milliseconds since the epoch, or 0 if none was ever stored. A null or
	 * zero-length array skips the timestamp read.
	 */
	public static String getCurrentLocation(Context context, long[] packedLastUpdatedTime) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Check if the last updated time has been requested too.
		if(packedLastUpdatedTime != null && packedLastUpdatedTime.length > 0){
			packedLastUpdatedTime[0] = prefs.getLong(KEY_CURRENT_LOCATION_UPDATED_TIME, 0);
		}
		
		return getPreferenceString(KEY_CURRENT_LOCATION, context);
		
	}
	
	public static void setCurrentLocation(Context context, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor  = prefs.edit();
		
		// The timestamp and the value go through one editor and one commit, so both are written
		// together. commit writes synchronously on the calling thread.
		editor.putLong(KEY_CURRENT_LOCATION_UPDATED_TIME, System.currentTimeMillis());
		editor.putString(KEY_CURRENT_LOCATION, value);
		
		editor.commit();
	}
	
	private static String getPreferenceString(String key, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, "");
	}
	
	private static void putPreferenceString(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
