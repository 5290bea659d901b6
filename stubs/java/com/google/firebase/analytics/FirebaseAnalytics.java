/* Stand-in for Firebase Analytics, which can't be had here: it logs what it is given. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";

	/**
	 * This gives a new instance each call, whereas Firebase returns one shared instance.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		Log.i(TAG, "logEvent" + " " + name + " " + params);
	}

	public void setUserId(String id) {
		Log.i(TAG, "setUserId" + " " + id);
	}

	public void setUserProperty(String name, String value) {
		Log.i(TAG, "setUserProperty" + " " + name + " " + value);
	}
}
