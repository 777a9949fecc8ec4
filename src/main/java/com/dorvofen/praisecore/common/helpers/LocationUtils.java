package com.dorvofen.praisecore.common.helpers;

import android.location.Location;
import android.location.LocationManager;

/**
 * Judges location fixes by age, accuracy and provider.
 */
public class LocationUtils {

	/** A fix this much newer or older than another wins or loses on age alone. */
	private static final long SIGNIFICANT_AGE_MS = 2 * 60 * 1000;
	/** A newer fix from the same provider may be this much less accurate and still win. */
	private static final float ACCURACY_SLACK_M = 200f;
	/** A fix older than this is not used. */
	private static final long MAX_USABLE_AGE_MS = 15 * 60 * 1000;
	/** A fix less accurate than this is not used. */
	private static final float MAX_USABLE_ACCURACY_M = 1000f;

	/**
	 * True when location should replace currentBest: any fix beats none; a much newer fix wins
	 * and a much older one loses; otherwise a more accurate fix wins, and a newer one wins when it
	 * is as accurate, or from the same provider and not much less accurate.
	 */
	public static boolean isBetterLocation(Location location, Location currentBest) {
		if (location == null) {
			return false;
		}
		if (currentBest == null) {
			return true;
		}
		long ageDelta = location.getTime() - currentBest.getTime();
		if (ageDelta > SIGNIFICANT_AGE_MS) {
			return true;
		}
		if (ageDelta < -SIGNIFICANT_AGE_MS) {
			return false;
		}
		float accuracyDelta = accuracyOf(location) - accuracyOf(currentBest);
		if (accuracyDelta < 0) {
			return true;
		}
		boolean sameProvider = location.getProvider() == null ? currentBest.getProvider() == null
				: location.getProvider().equals(currentBest.getProvider());
		return ageDelta > 0 && (accuracyDelta == 0 || (sameProvider && accuracyDelta <= ACCURACY_SLACK_M));
	}

	/**
	 * True for a recent fix that is accurate enough. A fix without an accuracy is trusted only
	 * from GPS.
	 */
	public static boolean isLocationUsable(Location location) {
		if (location == null) {
			return false;
		}
		if (System.currentTimeMillis() - location.getTime() > MAX_USABLE_AGE_MS) {
			return false;
		}
		if (location.hasAccuracy()) {
			return location.getAccuracy() <= MAX_USABLE_ACCURACY_M;
		}
		return LocationManager.GPS_PROVIDER.equals(location.getProvider());
	}

	// A fix without an accuracy counts as the least accurate
	private static float accuracyOf(Location location) {
		return location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
	}
}
