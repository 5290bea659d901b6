package com.selnelin.framework.utils;

import id.co.raltatec.android.common.NCryptoUtils;

public class KUtils {
	/**
	 * Lower-case hex MD5 of the text as UTF-8, through the library's NCryptoUtils; null if it
	 * can't be had. The second argument, null at every call, is not used.
	 */
	public static String getMD5Str(String str, String charset) {
		return NCryptoUtils.Md5(str);
	}
}
