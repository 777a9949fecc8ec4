/*
 * Holds one cached text value, the time it stops being fresh, and its JSON form with keys "expiry"
 * and "text", which the cache writes to disk and reads back. The text constructor sets the expiry
 * to now plus one minute, and the JSON constructor restores both fields from a saved object.
 */
package com.dorvofen.praisecore.cache;

import android.graphics.drawable.BitmapDrawable;

import com.dorvofen.praisecore.common.PhunLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class CacheEntry
{
	// What kind of object we're dealing with
	private static final int KIND_NONE = 0;
	private static final int KIND_TEXT = 1;

	/**
	 * Freshness window in milliseconds, so each new entry stays fresh for one minute.
	 */
	private static final int EXPIRY_MS = 60000;

	protected Date expiry;
	protected BitmapDrawable bitmap;
	protected String text;
	protected int kind;
	/**
	 * This object is what gets written to disk, so its keys must match what the JSON constructor
	 * reads.
	 */
	protected JSONObject json;

	protected CacheEntry(String sText)
	{
		super();
		PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[PhunCacheObject]: creating cache object from text");
		
		kind = KIND_TEXT;
		// buildJson also sets expiry as a side effect, so expiry is set once the constructor
		// returns.
		json = buildJson(sText);
		text = sText;
	}
	
	/**
	 * For example, created at 1,000,000 ms gives an expiry of 1,060,000 ms, which is stored in
	 * both the field and the JSON.
	 */
	private JSONObject buildJson(String text) {
		expiry = new Date();
		long expiryMs = expiry.getTime() + EXPIRY_MS;
		expiry.setTime(expiryMs);
		
		JSONObject json = new JSONObject();
		try {
			json.put("expiry", expiry.getTime());
			json.put("text", text);
		} catch (JSONException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[createBody]: Exception - " + e.toString());
		}
		
		return json;
	}
	
	public CacheEntry(JSONObject fromJson) {
		PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[PhunCacheObject]: creating cache object from JSON");
		
		json = fromJson;
		kind = KIND_TEXT;
		expiry = new Date();
		// Expiry starts at epoch zero, so if either key is missing the entry counts as already
		// stale. If "text" is missing, text also stays null.
		expiry.setTime(0);
		
		try {
			text = fromJson.getString("text");
			long ms = fromJson.getLong("expiry");
			expiry.setTime(ms);
		} catch (JSONException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[PhunCacheObject]: Exception - " + e.toString());
		}
		
	}
}
