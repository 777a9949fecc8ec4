package com.dorvofen.praisecore.cache;

import com.dorvofen.praisecore.common.helpers.HashingUtils;

/**
 * Names cached images after their URL.
 */
public class UrlHasher {

	/**
	 * A file-name-safe name for url: its lower-case hex MD5. Null gives null.
	 */
	public static String hash(String url) {
		return HashingUtils.md5(url);
	}
}
