/*
 * Routes channel calls to the FirebaseAnalytics singleton. The manifest app id is only checked for
 * presence and is never passed to Firebase. mAnalytics stays null when the id is missing, so every
 * override is skipped. setUserAttribute copies the user id and game server into Firebase, and the
 * log overloads funnel into the two- and four-argument forms that call logEvent.
 */
package id.co.raltatec.android.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * Firebase Analytics, for the app id in the manifest metadata
 * "id.co.raltatec.android.analytics.firebase.APP_ID"; without it the channel does nothing. A value
 * goes into the event's parameters as "value".
 */
public class FirebaseLogChannel extends BaseChannel {
	private static final String TAG = "FirebaseLogChannel";
	private static final String APP_ID = "id.co.raltatec.android.analytics.firebase.APP_ID";
	private FirebaseAnalytics mAnalytics;

	public FirebaseLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		// The setting's value is discarded; only whether it is set matters.
		if (ManifestReader.getSetting(context, APP_ID) == null) {
			NLog.e(TAG, "The " + APP_ID + " configuration setting is missing.");
			return;
		}
		mAnalytics = FirebaseAnalytics.getInstance(context);
		NLog.d(TAG, "FirebaseLogChannel initialization successful");
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mAnalytics != null) {
			mAnalytics.setUserId(userAttributes.getString(UserAttributes.USER_ID.toString()));
			// Sets a user property whose name is GAME_SERVER's string, "ms_game_server". A missing
			// key passes null as the property value.
			mAnalytics.setUserProperty(UserAttributes.GAME_SERVER.toString(),
					userAttributes.getString(UserAttributes.GAME_SERVER.toString()));
		}
	}

	@Override
	public void log(Context context, String event) {
		// Delegates with an empty Bundle so mapBundle never receives null.
		log(context, event, new Bundle());
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		if (mAnalytics != null) {
			mAnalytics.logEvent(mapEventName(event), mapBundle(params));
		}
	}

	@Override
	public void log(Context context, String event, double value) {
		log(context, event, value, new Bundle());
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		if (mAnalytics != null) {
			Bundle mapped = mapBundle(params);
			// The value is added after mapBundle, so it replaces any "value" entry the mapped
			// Bundle already holds. For example, value 9.5 always ends up as "value" = 9.5.
			mapped.putDouble("value", value);
			mAnalytics.logEvent(mapEventName(event), mapped);
		}
	}
}
