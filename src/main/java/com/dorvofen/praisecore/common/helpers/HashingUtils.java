package com.dorvofen.praisecore.common.helpers;

import com.dorvofen.praisecore.common.PhunLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used to name cache entries.
 */
public class HashingUtils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text, e.g. md5("") is
	 * "d41d8cd98f00b204e9800998ecf8427e". Null gives null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			PhunLog.e(PhunLog.LOG_PRAISE, "HashingUtils[md5]: Exception - " + e.toString());
		} catch (UnsupportedEncodingException e) {
			PhunLog.e(PhunLog.LOG_PRAISE, "HashingUtils[md5]: Exception - " + e.toString());
		}
		return null;
	}
}
