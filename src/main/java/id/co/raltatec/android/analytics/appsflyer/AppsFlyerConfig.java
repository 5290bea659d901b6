package id.co.raltatec.android.analytics.appsflyer;

import android.content.Context;

import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

/**
 * Reads AppsFlyer settings from manifest metadata keys prefixed with this package name, e.g.
 * "id.co.raltatec.android.analytics.appsflyer.DEV_KEY".
 */
public class AppsFlyerConfig extends ManifestReader {
	private static final String TAG = "AppsFlyerConfig";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.analytics.appsflyer";

	// Setting names
	private static final String DEV_KEY = String.format("%s.%s", PACKAGE_NAME, "DEV_KEY");
	/**
	 * Each full key is the package name, a dot and the setting name, e.g.
	 * "id.co.raltatec.android.analytics.appsflyer.CURRENCY".
	 */
	private static final String GCM_PROJECT_NUMBER = String.format("%s.%s", PACKAGE_NAME, "GCM_PROJECT_NUMBER");
	private static final String CURRENCY = String.format("%s.%s", PACKAGE_NAME, "CURRENCY");
	private static final String ENABLE_HTTP_FALLBACK = String.format("%s.%s", PACKAGE_NAME, "ENABLE_HTTP_FALLBACK");

	// Setting properties
	private String mDevKey;
	private String mGCMProjectNumber;
	private String mCurrency;
	private boolean mEnableHttpFallback;

	// singleton
	private static AppsFlyerConfig sInstance = null;

	/**
	 * A missing or empty dev key fails construction, so no instance is cached and the next
	 * getInstance call retries the read.
	 */
	private AppsFlyerConfig(Context context) {
		// Checked before any manifest read, so a null context fails here with this message.
		if (context == null) {
			throw new NullPointerException("The context parameter is null.");
		}
		// Only the dev key is checked. The other three settings are stored as getString and
		// getBoolean return them.
		String devKey = getString(context, DEV_KEY);
		if (devKey == null || devKey.isEmpty()) {
			throw new IllegalArgumentException("The AppsFlyer " + DEV_KEY + " configuration setting is null or invalid.");
		}
		this.mDevKey = devKey;
		NLog.d(TAG, "Retrieved " + DEV_KEY + " setting value: " + mDevKey);
		this.mGCMProjectNumber = getString(context, GCM_PROJECT_NUMBER);
		this.mCurrency = getString(context, CURRENCY);
		this.mEnableHttpFallback = getBoolean(context, ENABLE_HTTP_FALLBACK);
	}

	/**
	 * The first context wins: later calls return the cached instance whatever context they pass.
	 */
	public static AppsFlyerConfig getInstance(Context context) {
		if (sInstance == null) {
			// If the constructor throws, sInstance stays null and the exception reaches the
			// caller.
			sInstance = new AppsFlyerConfig(context);
		}
		return sInstance;
	}

	public String getDevKey() {
		return mDevKey;
	}

	public String getGCMProjectNumber() {
		return mGCMProjectNumber;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public boolean getEnableHttpFallback() {
		return mEnableHttpFallback;
	}
}
