/* Stand-in for a Google Analytics tracker, which can't be had here: it logs what it is given. */
package com.google.android.gms.analytics;

import java.util.Map;
import android.util.Log;

public class Tracker {
	private static final String TAG = "Tracker";

	public void set(String key, String value) {
		Log.i(TAG, "set" + " " + key + " " + value);
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "send" + " " + hit);
	}
}
