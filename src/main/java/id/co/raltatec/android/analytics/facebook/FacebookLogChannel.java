/*
 * Wraps one AppEventsLogger built for the manifest app id. mLogger serves as the "configured"
 * flag: it stays null when the id is missing, and every override then returns without calling the
 * SDK. activate and deactivate report app start and stop to Facebook, and setUserAttribute pushes
 * only the user id. The log overloads collapse into the two- and four-argument forms, which call
 * logEvent with the mapped name and Bundle.
 */
package id.co.raltatec.android.analytics.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * Facebook app events, for the app id in the manifest metadata
 * "id.co.raltatec.android.analytics.facebook.APP_ID"; without it the channel does nothing.
 */
public class FacebookLogChannel extends BaseChannel {
	private static final String TAG = "FacebookLogChannel";
	private static final String APP_ID = "id.co.raltatec.android.analytics.facebook.APP_ID";
	/**
	 * Kept from construction so that activate can use the application object rather than whatever
	 * context is passed later.
	 */
	private Context mAppContext;
	private String mAppId;
	private AppEventsLogger mLogger;

	public FacebookLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		mAppContext = context.getApplicationContext();
		mAppId = ManifestReader.getSetting(context, APP_ID);
		if (mAppId == null) {
			NLog.e(TAG, "The " + APP_ID + " configuration setting is missing.");
			return;
		}
		mLogger = AppEventsLogger.newLogger(context, mAppId);
		NLog.d(TAG, "FacebookLogChannel initialization successful");
	}

	@Override
	public void activate(Context context) {
		if (mLogger != null) {
			// The cast relies on getApplicationContext having returned an Application. The context
			// argument is ignored here, while deactivate does use it.
			AppEventsLogger.activateApp((android.app.Application) mAppContext, mAppId);
		}
	}

	@Override
	public void deactivate(Context context) {
		if (mLogger != null) {
			AppEventsLogger.deactivateApp(context, mAppId);
		}
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mLogger != null) {
			// Only USER_ID is read from the Bundle. When the key is absent, getString passes null.
			AppEventsLogger.setUserID(userAttributes.getString(UserAttributes.USER_ID.toString()));
		}
	}

	@Override
	public void log(Context context, String event) {
		// Delegates with an empty Bundle, so mapBundle always receives a non-null input.
		log(context, event, new Bundle());
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		if (mLogger != null) {
			mLogger.logEvent(mapEventName(event), mapBundle(params));
		}
	}

	@Override
	public void log(Context context, String event, double value) {
		log(context, event, value, new Bundle());
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		if (mLogger != null) {
			mLogger.logEvent(mapEventName(event), value, mapBundle(params));
		}
	}

	@Override
	public void flush() {
		if (mLogger != null) {
			// Asks the SDK to send the events it has queued now, without waiting.
			mLogger.flush();
		}
	}
}
