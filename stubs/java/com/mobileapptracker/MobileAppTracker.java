/* Stand-in for MAT (Tune) attribution, which can't be had here: it logs what it is given. */
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		Log.i(TAG, "init " + advertiserId);
		return new MobileAppTracker();
	}

	public void measureSession() {
		Log.i(TAG, "measureSession");
	}

	public void measureEvent(String eventName, double revenue, String currencyCode) {
		Log.i(TAG, "measureEvent" + " " + eventName + " " + revenue + " " + currencyCode);
	}

	public void setUserId(String userId) {
		Log.i(TAG, "setUserId" + " " + userId);
	}

	public void setUserEmail(String userEmail) {
		Log.i(TAG, "setUserEmail" + " " + userEmail);
	}
}
