/*
 * Feeds channel calls into a MobileAppTracker instance created by init. mTracker stays null when
 * either setting is missing, and every override then does nothing. onResume measures a session,
 * and setUserAttribute copies the user id and email. All log overloads end in the four-argument
 * form, the only one that calls measureEvent.
 */
package id.co.raltatec.android.analytics.mat;

import android.content.Context;
import android.os.Bundle;

import com.mobileapptracker.MobileAppTracker;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * MAT (Tune) attribution, for the advertiser id and conversion key in the manifest metadata
 * "id.co.raltatec.android.analytics.mat.ADVERTISER_ID" and ".CONVERSION_KEY"; without them the
 * channel does nothing. Events are measured with their value as revenue, in their currency.
 */
public class MATLogChannel extends BaseChannel {
	private static final String TAG = "MATLogChannel";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.analytics.mat";
	private MobileAppTracker mTracker;

	public MATLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		String advertiserId = ManifestReader.getSetting(context, PACKAGE_NAME + ".ADVERTISER_ID");
		String conversionKey = ManifestReader.getSetting(context, PACKAGE_NAME + ".CONVERSION_KEY");
		if (advertiserId == null || conversionKey == null) {
			NLog.e(TAG, "The " + PACKAGE_NAME + " ADVERTISER_ID or CONVERSION_KEY configuration setting is missing.");
			return;
		}
		mTracker = MobileAppTracker.init(context, advertiserId, conversionKey);
		NLog.d(TAG, "MATLogChannel initialization successful");
	}

	@Override
	public void onResume(Context context) {
		if (mTracker != null) {
			// Runs on every onResume, so each return to the activity triggers one measureSession
			// call.
			mTracker.measureSession();
		}
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mTracker != null) {
			mTracker.setUserId(userAttributes.getString(UserAttributes.USER_ID.toString()));
			// Missing USER_ID or USER_EMAIL keys pass null to the tracker.
			mTracker.setUserEmail(userAttributes.getString(UserAttributes.USER_EMAIL.toString()));
		}
	}

	@Override
	public void log(Context context, String event) {
		// An event without a value is measured with revenue 0.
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
		if (mTracker != null) {
			// Only the currency is taken from params; all other parameters are dropped. The
			// currency defaults to an empty string when KCurrency is absent.
			mTracker.measureEvent(mapEventName(event), value, params.getString(TEventParam.KCurrency.toString(), ""));
		}
	}
}
