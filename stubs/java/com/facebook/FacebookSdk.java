/* Stand-in for the Facebook SDK, whose served aars need Google-only libraries: its start. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	private static boolean sInitialized;

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void sdkInitialize(Context context) {
		sInitialized = true;
	}
}
