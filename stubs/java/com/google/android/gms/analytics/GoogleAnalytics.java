/* Stand-in for Google Analytics, which can't be had here: it logs what it is given. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";

	/**
	 * New each call; the real one is a singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		Log.i(TAG, "newTracker " + trackingId);
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
		Log.i(TAG, "reportActivityStart" + " " + activity);
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "reportActivityStop" + " " + activity);
	}

	public void dispatchLocalHits() {
		Log.i(TAG, "dispatchLocalHits");
	}
}
