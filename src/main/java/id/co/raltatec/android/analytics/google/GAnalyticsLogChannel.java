/*
 * Turns each log call into one Google Analytics event hit, built by hand as a map of
 * measurement-protocol fields. send collects the parameters, then sets the hit type, category,
 * action, label and, when given, value, and hands the map to the Tracker. The four log overloads
 * differ only in whether they pass an empty Bundle and whether they pass a value. mTracker and
 * mAnalytics are both null when the tracking id is missing.
 */
package id.co.raltatec.android.analytics.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

import java.util.Map;

/**
 * Google Analytics event hits, for the tracking id in the manifest metadata
 * "id.co.raltatec.android.analytics.google.TRACKING_ID"; without it the channel does nothing. The
 * event's category and label become the hit's, its parameters custom fields, its value the hit's.
 */
public class GAnalyticsLogChannel extends BaseChannel {
	private static final String TAG = "GAnalyticsLogChannel";
	private static final String TRACKING_ID = "id.co.raltatec.android.analytics.google.TRACKING_ID";
	private GoogleAnalytics mAnalytics;
	/**
	 * Null exactly when mAnalytics is null, because the constructor sets both together.
	 */
	private Tracker mTracker;

	public GAnalyticsLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String trackingId = ManifestReader.getSetting(context, TRACKING_ID);
		if (trackingId == null) {
			NLog.e(TAG, "The " + TRACKING_ID + " configuration setting is missing.");
			return;
		}
		mAnalytics = GoogleAnalytics.getInstance(context);
		mTracker = mAnalytics.newTracker(trackingId);
		NLog.d(TAG, "GAnalyticsLogChannel initialization successful");
	}

	@Override
	public void onStart(Context context) {
		if (mAnalytics != null) {
			// The context must be an Activity; the cast throws ClassCastException otherwise.
			mAnalytics.reportActivityStart((Activity) context);
		}
	}

	@Override
	public void onStop(Context context) {
		if (mAnalytics != null) {
			mAnalytics.reportActivityStop((Activity) context);
		}
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mTracker != null) {
			// "&uid" is the measurement-protocol user id field. A missing USER_ID key sets null.
			mTracker.set("&uid", userAttributes.getString(UserAttributes.USER_ID.toString()));
		}
	}

	/**
	 * value is a Double rather than a double so that null can mean "no value", which leaves "&ev"
	 * out of the hit.
	 */
	private void send(String event, Bundle params, Double value) {
		if (mTracker == null) {
			return;
		}
		Map<String, String> hit = mapBundleToStringMap(params);
		// The fixed fields go in after the parameters, so a parameter with one of these keys is
		// overwritten.
		hit.put("&t", "event");
		// Category falls back to "Default" and label to an empty string when params lack them.
		// Both are read from params, not from the mapped copy.
		hit.put("&ec", params.getString(TEventParam.KCategory.toString(), "Default"));
		hit.put("&ea", mapEventName(event));
		hit.put("&el", params.getString(TEventParam.KLabel.toString(), ""));
		if (value != null) {
			// Math.round rounds half up to a whole number: 2.4 sends "2", 2.5 sends "3", and -2.5
			// sends "-2".
			hit.put("&ev", String.valueOf(Math.round(value)));
		}
		mTracker.send(hit);
	}

	@Override
	public void log(Context context, String event) {
		send(event, new Bundle(), null);
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		send(event, params, null);
	}

	@Override
	public void log(Context context, String event, double value) {
		send(event, new Bundle(), value);
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		send(event, params, value);
	}

	@Override
	public void flush() {
		if (mAnalytics != null) {
			// Sends the hits stored locally now, rather than at the next automatic dispatch.
			mAnalytics.dispatchLocalHits();
		}
	}
}
