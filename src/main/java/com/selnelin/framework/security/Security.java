package com.selnelin.framework.security;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The text cipher between the app and the game server: AES keyed by the MD5 of the channel's
 * signKeyClient, carried as Base64. The _tg pair is the statistics variant, keyed apart from the
 * account one. Every method returns null for a null key or any failure. charset null means UTF-8.
 */
public class Security {
	/**
	 * Appended to the key before hashing, so "k" is hashed as "k.tg" and the _tg pair never shares
	 * the account cipher's key.
	 */
	private static final String TG = ".tg";

	public static String encryption(String key, String data, String charset) {
		return crypt(Cipher.ENCRYPT_MODE, key, data, charset);
	}

	public static String decryption(String key, String data, String charset) {
		return crypt(Cipher.DECRYPT_MODE, key, data, charset);
	}

	public static String encryption_tg(String key, String data, String charset) {
		return crypt(Cipher.ENCRYPT_MODE, key == null ? null : key + TG, data, charset);
	}

	public static String decryption_tg(String key, String data, String charset) {
		return crypt(Cipher.DECRYPT_MODE, key == null ? null : key + TG, data, charset);
	}

	/**
	 * For the JSON arrays of stored statistics records; the same cipher as encryption.
	 */
	public static String encryption_array(String key, String data, String charset) {
		return encryption(key, data, charset);
	}

	private static String crypt(int mode, String key, String data, String charset) {
		if (key == null || data == null) {
			return null;
		}
		try {
			String enc = charset == null ? "UTF-8" : charset;
			// MD5 always yields 16 bytes, so this is AES-128 whatever the key's length. The key is
			// read as UTF-8; only the data follows charset.
			byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// No IV is used or sent. The server must use the same mode and padding.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(secret, "AES"));
			if (mode == Cipher.ENCRYPT_MODE) {
				// NO_WRAP keeps the text on one line. DEFAULT on decode accepts wrapped and
				// unwrapped input.
				return Base64.encodeToString(cipher.doFinal(data.getBytes(enc)), Base64.NO_WRAP);
			}
			// A wrong key or damaged text fails on padding and returns null through the catch.
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), enc);
		} catch (Exception e) {
			return null;
		}
	}
}
