/*
 * Holds a device location by registering with the shared LocationHelper when constructed. If the
 * helper already has a usable fix, it is copied at once; otherwise a request is started and
 * onLocationResult fills in the public location field later. The class also saves and restores a
 * city string through a Bundle.
 */
package com.dorvofen.praiselocation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.dorvofen.praisecore.common.PhunLog;
import com.dorvofen.praisecore.common.helpers.LocationUtils;

public class PhunLocation implements LocationHelper.LocationCallback {

	private static final String SAVE_CITY_KEY = "SAVE_CITY";
	private String city;
	
	public Location location;
	
	public static final int DEFAULT_MODE = 0;
	public static final int DEFAULT_TYPE = 0;
	
	public PhunLocation(Context context){
		initLocation(context);
	}
	

	public void saveState(Bundle bundle) {
		bundle.putString(SAVE_CITY_KEY, city);
	}
	
	public void restoreState(Bundle bundle) {
		String savedCity = bundle.getString(SAVE_CITY_KEY);
		// A null or empty saved value leaves the current city unchanged.
		if (savedCity != null && !savedCity.equals("")) {
			city = savedCity;
		}
	}
	
	protected void initLocation(Context context) {
		PhunLog.i("PRAISE", "PhunLocation[initLocation]: initLocation");

		LocationHelper locationHelper = LocationHelper.getInstance(context);
		locationHelper.addCallback(this);
		if (locationHelper.hasLocationProvider()) {
			Location location = locationHelper.getLastLocation();
			if (location != null && LocationUtils.isLocationUsable(location)) {
				this.location = location;
			} else {
				// This second addCallback has no effect, because LocationHelper ignores duplicate
				// registrations.
				locationHelper.addCallback(this);
				locationHelper.requestLocation2();
			}
		}
		else {
			PhunLog.d(
					"PRAISE",
					"PhunLocation[initLocation]: error trying to get your location.  Please check that location permissions are allowed.");
		}
	}

	@Override
	public void onLocationResult(boolean success, Location location) {
		// Failure results are ignored, so an earlier value is kept. A success can still carry a
		// null location through the timeout path, and that null overwrites the stored value.
		if (success) {
			if (location != null) {
				PhunLog.d("PRAISE", "PhunLocation[onGetLocation]: received location of " + location.getLatitude() + " " + location.getLongitude());
			}
			else {
				PhunLog.d("PRAISE", "PhunLocation[onGetLocation]: received a null location");
			}
			this.location = location;
		}
	}
}
