package com.ixrorel.h2o.nascar09.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers shared by the push message code.
 */
public final class CommonUtilities {

	/** Received by SeriesHomeActivity, which shows the "message" extra. */
	static final String DISPLAY_MESSAGE_ACTION = "com.ixrorel.h2o.nascar09.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	/**
	 * Tells the screen that listens for push events what happened.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
