package com.ixrorel.h2o.nascar09.gcm;

/**
 * Push topic keys.
 */
public final class NotificationKeys {

	/** The alerts a user can take for one driver; %s is the driver's internal id. */
	private static final String[] DRIVER_KEYS = {
			"cond.driver.leaderboard.driverId=%s",
			"cond.driver.news.driverId=%s",
			"cond.driver.qualresults.driverId=%s",
			"cond.driver.unofficialraceresults.driverId=%s" };

	private NotificationKeys() {
	}

	/**
	 * All of one driver's topic keys, comma-separated, the form ServerUtilities sends a key list in.
	 */
	public static String getDriverKeysAsString(String driverId) {
		StringBuilder keys = new StringBuilder();
		for (String key : DRIVER_KEYS) {
			if (keys.length() > 0) {
				keys.append(',');
			}
			keys.append(String.format(key, driverId));
		}
		return keys.toString();
	}
}
