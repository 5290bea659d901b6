/*
 * Hands events to the MoEHelper singleton after initialising it with the manifest app id. mHelper
 * stays null when the id is missing, and every override then returns. Activity start and stop go
 * to the helper, and setUserAttribute sets the unique id and email. Parameters travel as a
 * JSONObject built by mapBundleToJSONObject. The shorter log overloads pass an empty Bundle to the
 * two- and four-argument forms.
 */
package id.co.raltatec.android.analytics.moengage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.moengage.core.MoEHelper;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MoEngage, for the app id in the manifest metadata
 * "id.co.raltatec.android.analytics.moengage.APP_ID"; without it the channel does nothing. A value
 * goes into the event's attributes as "value".
 */
public class MoEAnalyticsLogChannel extends BaseChannel {
	private static final String TAG = "MoEAnalyticsLogChannel";
	private static final String APP_ID = "id.co.raltatec.android.analytics.moengage.APP_ID";
	private MoEHelper mHelper;

	public MoEAnalyticsLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String appId = ManifestReader.getSetting(context, APP_ID);
		if (appId == null) {
			NLog.e(TAG, "The " + APP_ID + " configuration setting is missing.");
			return;
		}
		mHelper = MoEHelper.getInstance(context);
		// initialize is called right after getInstance, before any other helper call in this
		// class.
		mHelper.initialize(appId);
		NLog.d(TAG, "MoEAnalyticsLogChannel initialization successful");
	}

	@Override
	public void onStart(Context context) {
		if (mHelper != null) {
			// The context must be an Activity; the cast throws ClassCastException otherwise.
			mHelper.onStart((Activity) context);
		}
	}

	@Override
	public void onStop(Context context) {
		if (mHelper != null) {
			mHelper.onStop((Activity) context);
		}
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mHelper != null) {
			mHelper.setUniqueId(userAttributes.getString(UserAttributes.USER_ID.toString()));
			// Missing keys pass null to setUniqueId and setEmail.
			mHelper.setEmail(userAttributes.getString(UserAttributes.USER_EMAIL.toString()));
		}
	}

	@Override
	public void log(Context context, String event) {
		log(context, event, new Bundle());
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		if (mHelper != null) {
			mHelper.trackEvent(mapEventName(event), mapBundleToJSONObject(params));
		}
	}

	@Override
	public void log(Context context, String event, double value) {
		log(context, event, value, new Bundle());
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		if (mHelper != null) {
			JSONObject attributes = mapBundleToJSONObject(params);
			// JSONObject.put throws JSONException for a NaN or infinite double. That exception is
			// swallowed, and the event is still tracked without the new value.
			try {
				// Put after mapping, so it replaces any "value" attribute taken from params.
				attributes.put("value", value);
			} catch (JSONException e) {
			}
			mHelper.trackEvent(mapEventName(event), attributes);
		}
	}
}
