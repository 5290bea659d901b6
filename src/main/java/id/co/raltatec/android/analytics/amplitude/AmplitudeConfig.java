/*
 * Reads the Amplitude API key and the logging and session-tracking flags from manifest metadata
 * once, keeps them in a lazily created singleton, and exposes them through getters. The key is
 * required. If it is missing or empty, the constructor throws IllegalArgumentException and nothing
 * is stored, so the next getInstance call reads the manifest again.
 */
package id.co.raltatec.android.analytics.amplitude;

import android.content.Context;

import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * Reads Amplitude settings from manifest metadata keys prefixed with this package name, e.g.
 * "id.co.raltatec.android.analytics.amplitude.API_KEY".
 */
public class AmplitudeConfig extends ManifestReader {
	
	private static final String TAG = "AppsFlyerConfig";
	
	private static final String PACKAGE_NAME = "id.co.raltatec.android.analytics.amplitude";
	
	// Setting names
	private static final String API_KEY = String.format("%s.%s", PACKAGE_NAME, "API_KEY");
	private static final String ENABLE_LOGGING = String.format("%s.%s", PACKAGE_NAME, "ENABLE_LOGGING");
	private static final String TRACK_SESSION_EVENTS = String.format("%s.%s", PACKAGE_NAME, "TRACK_SESSION_EVENTS");
	
	// Setting properties
	private String mApiKey;
	private boolean mEnableLogging;
	private boolean mTrackSessionEvents;
	
	
	// singleton
	private static AmplitudeConfig sInstance = null;
	
	/**
	 * Checks run in order: a null context fails before any read, and the two flags are only read
	 * once the key has passed.
	 */
	private AmplitudeConfig(Context context) {
		if (context == null) {
			throw new NullPointerException("The context parameter is null.");
		}
		
		String ApiKey = getString(context, API_KEY);
		
		if (ApiKey == null || ApiKey.isEmpty()) {
			throw new IllegalArgumentException("The AppsFlyer " + API_KEY + " configuration setting is null or invalid.");
		}
		
		this.mApiKey = ApiKey;
		NLog.d(TAG, "Retrieved " + API_KEY + " setting value: " + mApiKey);
		
		this.mEnableLogging = this.getBoolean(context, ENABLE_LOGGING);
		this.mTrackSessionEvents = this.getBoolean(context, TRACK_SESSION_EVENTS);
	}
	
	/**
	 * Once an instance exists, the context argument is ignored, so the first successful read fixes
	 * the settings for the process.
	 */
	public static AmplitudeConfig getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AmplitudeConfig(context);
		}
		return sInstance;
	}

	public String getApiKey() {
		return mApiKey;
	}

	public boolean getEnableLogging() {
		return mEnableLogging;
	}
	
	public boolean getTrackSessionEvents() {
		return mTrackSessionEvents;
	}
}
