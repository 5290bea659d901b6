/*
 * Wraps one JRaltatecTracker, built with a log file name, a page size, a JSON formatter, a file
 * rotator and the locale's tracker URL. mTracker is null when no URL is found, and every override
 * then returns. activate starts a session, while deactivate and flush both force a send with
 * SESSION_RETURNING and differ only in the boolean they pass. Each log overload maps directly onto
 * the tracker's matching log method, so here no overload delegates to another.
 */
package id.co.raltatec.android.analytics.unified;

import android.content.Context;
import android.os.Bundle;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.file.JSequentialFileRotator;
import id.co.raltatec.android.locale.LocaleIdManager;
import id.co.raltatec.android.locale.LocaleManager;
import id.co.raltatec.android.tracker.JJsonLogFormatter;
import id.co.raltatec.android.tracker.JRaltatecTracker;

/**
 * The Mainspring tracker: events go to the project's own JRaltatecTracker, which sends them to the
 * tracker URL of the selected locale. Without a locale manifest giving that URL the channel does
 * nothing. The app id comes from the manifest metadata
 * "id.co.raltatec.android.analytics.unified.APP_ID" (0 without it). A session runs from activate
 * to deactivate, which sends what is left.
 */
public class UnifiedLogChannel extends BaseChannel {
	private static final String TAG = "UnifiedLogChannel";
	private static final String APP_ID = "id.co.raltatec.android.analytics.unified.APP_ID";
	private static final String LOG_FILE = "unified.log";
	/**
	 * 16 * 1024 = 16384, passed to the tracker as the page size.
	 */
	private static final long PAGE_SIZE = 16 * 1024;
	/**
	 * Passed to JSequentialFileRotator together with the application context.
	 */
	private static final int MAX_FILES = 5;
	private JRaltatecTracker mTracker;

	public UnifiedLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		// The URL comes from the locale selected when the channel is built. A later locale change
		// does not reach this tracker.
		String url = LocaleManager.getTrackingUrlBasedOnSelectedLocatedId(context);
		if (url == null || url.isEmpty()) {
			NLog.e(TAG, "No tracker URL: the selected locale's manifest is missing.");
			return;
		}
		// The setting must be a decimal integer: "42" becomes 42 and a missing setting becomes 0.
		// A non-numeric value makes Integer.parseInt throw NumberFormatException out of the
		// constructor.
		String appId = ManifestReader.getSetting(context, APP_ID);
		// The arguments are, in order: context, file name, formatter, page size, rotator, URL,
		// numeric app id, package name, an empty string, and the locale id selected now.
		mTracker = new JRaltatecTracker(context, LOG_FILE, new JJsonLogFormatter(), PAGE_SIZE,
				new JSequentialFileRotator(context.getApplicationContext(), MAX_FILES), url,
				appId == null ? 0 : Integer.parseInt(appId), context.getPackageName(), "",
				LocaleIdManager.getSelectedLocaleId(context));
		NLog.d(TAG, "UnifiedLogChannel initialization successful");
	}

	@Override
	public void activate(Context context) {
		if (mTracker != null) {
			mTracker.startSession();
		}
	}

	@Override
	public void deactivate(Context context) {
		if (mTracker != null) {
			// Passing true here and false in flush is the only difference between ending a session
			// and a plain flush.
			mTracker.forceSend(JRaltatecTracker.SESSION_RETURNING, true);
		}
	}

	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		if (mTracker != null) {
			// A missing USER_ID key passes null to setUid.
			mTracker.setUid(userAttributes.getString(UserAttributes.USER_ID.toString()));
		}
	}

	@Override
	public void log(Context context, String event) {
		if (mTracker != null) {
			mTracker.log(mapEventName(event));
		}
	}

	@Override
	public void log(Context context, String event, Bundle params) {
		if (mTracker != null) {
			mTracker.log(mapEventName(event), mapBundleToStringMap(params));
		}
	}

	@Override
	public void log(Context context, String event, double value) {
		if (mTracker != null) {
			mTracker.log(mapEventName(event), value);
		}
	}

	@Override
	public void log(Context context, String event, double value, Bundle params) {
		if (mTracker != null) {
			mTracker.log(mapEventName(event), value, mapBundleToStringMap(params));
		}
	}

	@Override
	public void flush() {
		if (mTracker != null) {
			mTracker.forceSend(JRaltatecTracker.SESSION_RETURNING, false);
		}
	}
}
