/* Stand-in for Facebook's app events, which can't be had here: it logs what it is given. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Application application, String applicationId) {
		Log.i(TAG, "activateApp" + " " + application + " " + applicationId);
	}

	public static void deactivateApp(Context context, String applicationId) {
		Log.i(TAG, "deactivateApp" + " " + context + " " + applicationId);
	}

	public static void setUserID(String userId) {
		Log.i(TAG, "setUserID" + " " + userId);
	}

	/**
	 * Both arguments are ignored in this stub, while Facebook binds the logger to the given
	 * context and app ID.
	 */
	public static AppEventsLogger newLogger(Context context, String applicationId) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i(TAG, "logEvent" + " " + eventName + " " + parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i(TAG, "logEvent" + " " + eventName + " " + valueToSum + " " + parameters);
	}

	public void flush() {
		Log.i(TAG, "flush");
	}
}
