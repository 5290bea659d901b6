/* Stand-in for MoEngage, which can't be had here: it logs what it is given. */
package com.moengage.core;

import android.app.Activity;
import android.content.Context;
import org.json.JSONObject;
import android.util.Log;

/**
 * Imitates MoEngage by logging each call and sending nothing.
 */
public class MoEHelper {
	private static final String TAG = "MoEHelper";

	public static MoEHelper getInstance(Context context) {
		return new MoEHelper();
	}

	public void initialize(String appId) {
		Log.i(TAG, "initialize" + " " + appId);
	}

	public void trackEvent(String action, JSONObject attributes) {
		Log.i(TAG, "trackEvent" + " " + action + " " + attributes);
	}

	public void setUniqueId(String id) {
		Log.i(TAG, "setUniqueId" + " " + id);
	}

	public void setEmail(String email) {
		Log.i(TAG, "setEmail" + " " + email);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart" + " " + activity);
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop" + " " + activity);
	}
}
