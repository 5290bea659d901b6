/*
 * Starts the static ValuePotion SDK once from an Activity with the client id and secret, setting
 * mStarted. Without both settings, mStarted stays false and every log call is skipped. All four
 * log overloads end in the last one, which sends the category from params, the mapped event name
 * and the value; other parameters are not sent. No lifecycle or user calls are forwarded.
 */
package id.co.raltatec.android.analytics.valuepotion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valuepotion.sdk.ValuePotion;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * ValuePotion events, with the client id and secret the push settings use (manifest metadata
 * "id.co.raltatec.android.config.valuepotion.CLIENT_ID" and ".SECRET_KEY"; the context must be an
 * Activity); without them the channel does nothing. Events go under their category with their
 * value.
 */
public class ValuePotionLogChannel extends BaseChannel {
	private static final String TAG = "ValuePotionLogChannel";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.config.valuepotion";
	private boolean mStarted;

	public ValuePotionLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String clientId = ManifestReader.getSetting(context, PACKAGE_NAME + ".CLIENT_ID");
		String secretKey = ManifestReader.getSetting(context, PACKAGE_NAME + ".SECRET_KEY");
		if (clientId == null || secretKey == null) {
			NLog.e(TAG, "The " + PACKAGE_NAME + " CLIENT_ID or SECRET_KEY configuration setting is missing.");
			return;
		}
		// The cast throws ClassCastException if context is not an Activity.
		ValuePotion.init((Activity) context, clientId, secretKey);
		mStarted = true;
		NLog.d(TAG, "ValuePotionLogChannel initialization successful");
	}

	@Override
	public void log(Context context, String event) {
		// With no value, 0 is sent.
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
			// The category defaults to "Default" when params have no KCategory entry.
			ValuePotion.getInstance().trackEvent(params.getString(TEventParam.KCategory.toString(), "Default"),
					mapEventName(event), value);
		}
	}
}
