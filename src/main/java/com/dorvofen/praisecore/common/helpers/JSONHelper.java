package com.dorvofen.praisecore.common.helpers;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject.
 */
public class JSONHelper {

	/**
	 * The value of key as a string, or defaultValue when json is null or the key is absent or
	 * JSON null.
	 */
	public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
		if (json == null || json.isNull(key)) {
			return defaultValue;
		}
		return json.optString(key, defaultValue);
	}

	/**
	 * The value of key when it is an object, else null.
	 */
	public static JSONObject getObject(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		return json.optJSONObject(key);
	}
}
