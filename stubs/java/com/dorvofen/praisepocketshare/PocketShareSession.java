package com.dorvofen.praisepocketshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the PRAISE PocketShare analytics SDK, which is not served: it sends nothing and
 * only logs each call it is given.
 */
public class PocketShareSession {

	private static final String TAG = "PocketShareSession";

	public enum PraisePocketShareNetwork {
		PRAISE_EMAIL, PRAISE_TEXT, PRAISE_FACEBOOK, PRAISE_TWITTER
	}

	public PocketShareSession(Context context) {
		Log.d(TAG, "new session for " + context.getPackageName());
	}

	public void openSession() {
		Log.d(TAG, "openSession");
	}

	public void closeSession() {
		Log.d(TAG, "closeSession");
	}

	public void upload() {
		Log.d(TAG, "upload");
	}

	public void setUserId(String userId) {
		Log.d(TAG, "setUserId " + userId);
	}

	public void sendEngageEvent(String id, String type) {
		Log.d(TAG, "engage " + type + " " + id);
	}

	public void sendFeaturedEventWithPath(String title, String category, String path, String subPath) {
		Log.d(TAG, "featured " + title + " " + category + " " + path + " " + subPath);
	}

	public void sendMediaEventWithPath(String title, String path, String mediaType, int length) {
		Log.d(TAG, "media " + mediaType + " " + title + " " + path + " " + length);
	}

	public void sendSocialEvent(String type, String action, PraisePocketShareNetwork network) {
		Log.d(TAG, "social " + action + " " + type + " " + network);
	}
}
