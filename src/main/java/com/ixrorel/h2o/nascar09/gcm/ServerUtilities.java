package com.ixrorel.h2o.nascar09.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorel.h2o.nascar09.AppConfig;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the push server (AppConfig.SERVER_URL), which keeps the topic keys each registration id
 * is subscribed to. Each call is one form POST; a 2xx answer is success.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	private ServerUtilities() {
	}

	/**
	 * Subscribes regId to the keys; a key may itself be a comma-separated list.
	 */
	public static boolean subscribe(Context context, String regId, String... keys) {
		return post("/subscribe", regId, keys);
	}

	public static boolean unsubscribe(Context context, String regId, String... keys) {
		return post("/unsubscribe", regId, keys);
	}

	/**
	 * Drops every key regId is subscribed to.
	 */
	public static boolean unsubscribeAll(Context context, String regId) {
		return post("/unsubscribeAll", regId, (String[]) null);
	}

	private static boolean post(String path, String regId, String[] keys) {
		HttpURLConnection conn = null;
		try {
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8");
			if (keys != null) {
				body += "&keys=" + URLEncoder.encode(TextUtils.join(",", keys), "UTF-8");
			}
			Log.d(TAG, "POST " + path + " " + body);
			byte[] bytes = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(ServerOverride.apply(AppConfig.SERVER_URL + path)).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			Log.d(TAG, path + " answered " + status);
			return status >= 200 && status < 300;
		} catch (IOException e) {
			Log.e(TAG, path + " failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
