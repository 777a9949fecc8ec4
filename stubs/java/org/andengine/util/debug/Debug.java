/*
 * Stand-in for AndEngine (GLES2): org.andengine.util.debug.Debug; hands on to android.util.Log.
 */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {

	private static final String TAG = "AndEngine";

	public static void e(Throwable pThrowable) {
		Log.e(TAG, "", pThrowable);
	}
}
