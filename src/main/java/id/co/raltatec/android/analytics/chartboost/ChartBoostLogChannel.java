/*
 * Bridges the channel calls onto the static Chartboost SDK. The constructor reads the two settings
 * and starts the SDK once, setting mStarted. Every lifecycle and log override checks that flag, so
 * nothing reaches Chartboost after a failed setup. The three shorter log overloads fill in a zero
 * value and an empty Bundle and pass through to the four-argument form, the only place an event is
 * sent.
 */
package id.co.raltatec.android.analytics.chartboost;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * Chartboost, started for the app id and signature in the manifest metadata
 * "id.co.raltatec.android.analytics.chartboost.APP_ID" and ".APP_SIGNATURE" (the context must be
 * an Activity); without them the channel does nothing. It follows the activity's lifecycle.
 */
public class ChartBoostLogChannel extends BaseChannel {
	private static final String TAG = "ChartBoostLogChannel";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.analytics.chartboost";
	/**
	 * Becomes true only after startWithAppId has returned. It stays false when either setting is
	 * null.
	 */
	private boolean mStarted;

	public ChartBoostLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String appId = ManifestReader.getSetting(context, PACKAGE_NAME + ".APP_ID");
		String appSignature = ManifestReader.getSetting(context, PACKAGE_NAME + ".APP_SIGNATURE");
		if (appId == null || appSignature == null) {
			NLog.e(TAG, "The " + PACKAGE_NAME + " APP_ID or APP_SIGNATURE configuration setting is missing.");
			return;
		}
		// The cast throws ClassCastException if the channel is built with a context that is not an
		// Activity, such as the application context.
		Chartboost.startWithAppId((Activity) context, appId, appSignature);
		mStarted = true;
		NLog.d(TAG, "ChartBoostLogChannel initialization successful");
	}

	@Override
	public void onStart(Context context) {
		// Each lifecycle override passes the context it receives, cast to Activity, so each caller
		// must hand in the current activity.
		if (mStarted) Chartboost.onStart((Activity) context);
	}

	@Override
	public void onResume(Context context) {
		if (mStarted) Chartboost.onResume((Activity) context);
	}

	@Override
	public void onPause(Context context) {
		if (mStarted) Chartboost.onPause((Activity) context);
	}

	@Override
	public void onStop(Context context) {
		if (mStarted) Chartboost.onStop((Activity) context);
	}

	@Override
	public void onDestroy(Context context) {
		if (mStarted) Chartboost.onDestroy((Activity) context);
	}

	@Override
	public void onBackPressed(Context context) {
		// Unlike the other lifecycle calls, this one takes no activity, and the context argument
		// is unused.
		if (mStarted) Chartboost.onBackPressed();
	}

	@Override
	public void log(Context context, String event) {
		// An event without a value is tracked with value 0, so Chartboost sees no difference
		// between "no value" and zero.
		log(context, event, 0, new Bundle());
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		log(context, event, 0, params);
	}

	@Override
	public void log(Context context, String event, double value) {
		log(context, event, value, new Bundle());
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		if (mStarted) {
			// Parameters are flattened into a string map by mapBundleToStringMap before tracking,
			// and the event name goes through mapEventName.
			Chartboost.trackEvent(mapEventName(event), value, mapBundleToStringMap(params));
		}
	}
}
