/* Stand-in for Chartboost, which can't be had here: it logs what it is given. */
package com.chartboost.sdk;

import android.app.Activity;
import java.util.Map;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId" + " " + activity + " " + appId + " " + appSignature);
	}

	public static void trackEvent(String name, double value, Map<String, String> params) {
		Log.i(TAG, "trackEvent" + " " + name + " " + value + " " + params);
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart" + " " + activity);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume" + " " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause" + " " + activity);
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop" + " " + activity);
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy" + " " + activity);
	}

	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		// Always false in this stub, while Chartboost returns true when it closed an ad that was
		// showing and so took the back press.
		return false;
	}
}
