package com.selnelin.framework.utils;

import java.security.MessageDigest;

public class KUtils {
	/**
	 * Lower-case hex MD5 of the text in charset (null means UTF-8); null if it can't be had.
	 */
	public static String getMD5Str(String str, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest(str.getBytes(charset == null ? "UTF-8" : charset));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			KLog.w(e);
			return null;
		}
	}
}
