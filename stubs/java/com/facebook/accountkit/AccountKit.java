/* Stand-in for Facebook's Account Kit, which can't be had here: its start and the signed-in account's token
 * (none until a test's own call gives one). */
package com.facebook.accountkit;

import android.content.Context;

public class AccountKit {
	private static boolean sInitialized;
	private static AccessToken sCurrent;

	public interface InitializeCallback {
		void onInitialized();
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void initialize(Context context, InitializeCallback callback) {
		sInitialized = true;
		callback.onInitialized();
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		sCurrent = token;
	}
}
