/* Stand-in for AppsFlyer attribution, whose called version isn't served, which can't be had here: it logs what it is given. */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import java.util.Map;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static final AppsFlyerLib sInstance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return sInstance;
	}

	public void init(Activity activity, String devKey) {
		Log.i(TAG, "init" + " " + activity + " " + devKey);
	}

	public void setGCMProjectID(Context context, String projectNumber) {
		Log.i(TAG, "setGCMProjectID" + " " + context + " " + projectNumber);
	}

	public void setCurrencyCode(String currencyCode) {
		Log.i(TAG, "setCurrencyCode" + " " + currencyCode);
	}

	public void setUseHTTPFalback(boolean useHttpFallback) {
		Log.i(TAG, "setUseHTTPFalback" + " " + useHttpFallback);
	}

	public void setCustomerUserId(String id) {
		Log.i(TAG, "setCustomerUserId" + " " + id);
	}

	public void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptMethod, String... emails) {
		Log.i(TAG, "setUserEmails " + cryptMethod + " " + java.util.Arrays.toString(emails));
	}

	public void setAppId(String id) {
		Log.i(TAG, "setAppId" + " " + id);
	}

	public void setImeiData(Context context, String imei) {
		Log.i(TAG, "setImeiData" + " " + context + " " + imei);
	}

	public void setAndroidIdData(Context context, String androidId) {
		Log.i(TAG, "setAndroidIdData" + " " + context + " " + androidId);
	}

	/**
	 * Only logs here, while AppsFlyer's own trackEvent records the in-app event and sends it to
	 * its servers for attribution.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent" + " " + context + " " + eventName + " " + eventValues);
	}
}
