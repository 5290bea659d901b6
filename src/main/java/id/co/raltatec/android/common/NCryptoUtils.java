package id.co.raltatec.android.common;

import java.security.MessageDigest;

public final class NCryptoUtils {
	private NCryptoUtils() {
	}

	/** Lower-case hex MD5 of the UTF-8 text; null if it can't be computed. */
	public static String Md5(String aText) {
		try {
			// A null aText also ends up in the catch and gives null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(aText.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff stops negative bytes from printing as ffffffxx. Each byte gives
				// exactly two digits, so the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
