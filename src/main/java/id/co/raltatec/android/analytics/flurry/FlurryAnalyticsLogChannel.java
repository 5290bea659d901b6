/*
 * Forwards channel calls to the static FlurryAgent. Unlike the other channels here, it keeps no
 * started flag, so lifecycle, user and log calls reach FlurryAgent even when the constructor
 * returned early. Sessions follow onStart and onStop. Every log overload ends in flurryLog with a
 * string map; when a value is given, it is added to that map as a string.
 */
package id.co.raltatec.android.analytics.flurry;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

import java.util.Map;

/**
 * Flurry Analytics, started with the API key in the manifest metadata
 * "id.co.raltatec.android.analytics.flurry.API_KEY"; without it Flurry is never started and
 * refuses what it is handed. A value goes into the event's parameters as "value".
 */
public class FlurryAnalyticsLogChannel extends BaseChannel {
	private static final String TAG = "FlurryAnalyticsLogChannel";
	private static final String API_KEY = "id.co.raltatec.android.analytics.flurry.API_KEY";

	public FlurryAnalyticsLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String apiKey = ManifestReader.getSetting(context, API_KEY);
		if (apiKey == null) {
			NLog.e(TAG, "The " + API_KEY + " configuration setting is missing.");
			return;
		}
		// SDK logging is disabled. The key is passed only to build and is not kept in a field.
		new FlurryAgent.Builder().withLogEnabled(false).build(context, apiKey);
		NLog.d(TAG, "FlurryAnalyticsLogChannel initialization successful");
	}

	@Override
	public void onStart(Context context) {
		// Pairs with onEndSession in onStop; each start should be matched by a stop for the same
		// context.
		FlurryAgent.onStartSession(context);
	}

	@Override
	public void onStop(Context context) {
		FlurryAgent.onEndSession(context);
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		FlurryAgent.setUserId(userAttributes.getString(UserAttributes.USER_ID.toString()));
	}

	private void flurryLog(String event, Map<String, String> params) {
		// The status returned by logEvent is only written to the debug log and is never acted on.
		// The name is mapped here, so the log overloads pass the raw event.
		NLog.d(TAG, "log - event: " + event + " status: " + FlurryAgent.logEvent(mapEventName(event), params));
	}

	@Override
	public void log(Context context, String event) {
		log(context, event, new Bundle());
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		flurryLog(event, mapBundleToStringMap(params));
	}

	@Override
	public void log(Context context, String event, double value) {
		log(context, event, value, new Bundle());
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		Map<String, String> mapped = mapBundleToStringMap(params);
		// mapEventParamValue turns the double into the string that Flurry's map needs. Because it
		// is put after mapping, it replaces any "value" entry taken from params.
		mapped.put("value", mapEventParamValue(value));
		flurryLog(event, mapped);
	}
}
