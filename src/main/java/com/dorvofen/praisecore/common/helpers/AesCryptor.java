package com.dorvofen.praisecore.common.helpers;

import android.util.Base64;

import com.dorvofen.praisecore.common.PhunLog;
import com.dorvofen.praisecore.configmanager.PRAISEConfigManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an AES-encrypted configuration payload with the encryption key given to
 * PRAISEConfigManager.init.
 */
public class AesCryptor {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/**
	 * The payload is Base64 of a 16-byte IV followed by the AES/CBC/PKCS5 cipher text; the key is
	 * the UTF-8 bytes of the encryption key (16, 24 or 32 of them). Returns the UTF-8 plain text,
	 * or null when no key is set or the text is not such a payload, so the caller can read it
	 * as plain JSON.
	 */
	public static String decrypt(String text) {
		PRAISEConfigManager manager = PRAISEConfigManager.getConfigManager();
		String key = (manager != null) ? manager.getEncryptionKey() : null;
		if (key == null || text == null) {
			return null;
		}
		try {
			byte[] data = Base64.decode(text.trim(), Base64.DEFAULT);
			if (data.length <= IV_LENGTH) {
				return null;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
		} catch (IllegalArgumentException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "AesCryptor[decrypt]: not an encrypted payload - " + e.toString());
		} catch (GeneralSecurityException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "AesCryptor[decrypt]: Exception - " + e.toString());
		} catch (UnsupportedEncodingException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "AesCryptor[decrypt]: Exception - " + e.toString());
		}
		return null;
	}
}
