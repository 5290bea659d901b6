/*
 * Starts TCAgent once with the app id and an optional channel id, setting mStarted; every override
 * checks this flag and does nothing when it is false. Resume and pause are forwarded with the
 * context cast to Activity. All four log overloads go through track, which turns the parameters
 * into an object map, adds the value when there is one, and sends the result with the mapped name
 * and the label.
 */
package id.co.raltatec.android.analytics.talkingdata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

import java.util.Map;

/**
 * TalkingData, for the app id and channel id in the manifest metadata
 * "id.co.raltatec.android.analytics.talkingdata.APP_ID" and ".CHANNEL_ID"; without the app id the
 * channel does nothing. The event's label is TalkingData's label, a value goes in as "value".
 */
public class TalkingDataLogChannel extends BaseChannel {
	private static final String TAG = "TalkingDataLogChannel";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.analytics.talkingdata";
	private boolean mStarted;

	public TalkingDataLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String appId = ManifestReader.getSetting(context, PACKAGE_NAME + ".APP_ID");
		if (appId == null) {
			NLog.e(TAG, "The " + PACKAGE_NAME + ".APP_ID configuration setting is missing.");
			return;
		}
		// CHANNEL_ID is optional, and the result of getSetting, possibly null, is passed straight
		// to init.
		TCAgent.init(context, appId, ManifestReader.getSetting(context, PACKAGE_NAME + ".CHANNEL_ID"));
		mStarted = true;
		NLog.d(TAG, "TalkingDataLogChannel initialization successful");
	}

	@Override
	public void onResume(Context context) {
		if (mStarted) {
			TCAgent.onResume((Activity) context);
		}
	}

	@Override
	public void onPause(Context context) {
		if (mStarted) {
			TCAgent.onPause((Activity) context);
		}
	}

	/**
	 * value is a Double so the overloads without a value can pass null, in which case no "value"
	 * key is added.
	 */
	private void track(Context context, String event, Bundle params, Double value) {
		if (mStarted) {
			Map<String, Object> mapped = mapBundleToMap(params);
			if (value != null) {
				// Put after mapping, so it replaces any "value" key from params. The boxed Double
				// goes in as an Object.
				mapped.put("value", value);
			}
			// The label is read from the original params, not the mapped copy, and defaults to an
			// empty string.
			TCAgent.onEvent(context, mapEventName(event), params.getString(TEventParam.KLabel.toString(), ""), mapped);
		}
	}

	@Override
	public void log(Context context, String event) {
		track(context, event, new Bundle(), null);
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		track(context, event, params, null);
	}

	@Override
	public void log(Context context, String event, double value) {
		track(context, event, new Bundle(), value);
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		track(context, event, params, value);
	}
}
