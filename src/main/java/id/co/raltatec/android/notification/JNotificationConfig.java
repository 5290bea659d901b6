/*
 * Reads the ValuePotion client id, secret key and GCM sender id from manifest settings once and
 * serves them from a process-wide instance. Each key name is the package prefix plus a suffix and
 * is read through the inherited getString. Construction stops at the first null or empty value
 * with IllegalArgumentException, so a created instance holds three non-empty values.
 * JInterstitialAds and JPushNotification catch that exception.
 */
package id.co.raltatec.android.notification;

import android.content.Context;

import id.co.raltatec.android.common.ManifestReader;
import id.co.raltatec.android.common.NLog;

public class JNotificationConfig extends ManifestReader {
	private static final String TAG = "JNotificationConfig";
	private static final String PACKAGE_NAME = "id.co.raltatec.android.config.valuepotion";
	
	/**
	 * Each name is PACKAGE_NAME followed by a dot and the suffix, for example the prefix plus
	 * .CLIENT_ID.
	 */
	private static final String CLIENT_ID = String.format("%s.%s", PACKAGE_NAME,"CLIENT_ID");
	private static final String SECRET_KEY = String.format("%s.%s", PACKAGE_NAME, "SECRET_KEY");
	private static final String GCM_SENDER_ID = String.format("%s.%s", PACKAGE_NAME, "GCM_SENDER_ID");
	
	/**
	 * Set only after the constructor finishes; a failed construction leaves it null, so the next
	 * getInstance reads the manifest again.
	 */
	private static JNotificationConfig sInstance = null;
	
	private String mClientId;
	private String mSecretKey;
	private String mGcmSenderId;

	private JNotificationConfig(Context context) {
		if (context == null) {
			throw new NullPointerException("The context parameter is null.");
		}
		
		// A missing or empty value fails the check.
		String lClientId = getString(context, CLIENT_ID);
		if (lClientId == null || lClientId.isEmpty()) {
			NLog.e(TAG, "The " + CLIENT_ID + " parameter is null or invalid.");
			throw new IllegalArgumentException("The " + CLIENT_ID
					+ " configuration setting is invalid.");
		} else {
			mClientId = lClientId;
			NLog.d(TAG, "Retrieved " + CLIENT_ID + " setting value: "
					+ mClientId);
		}
		
		// Unlike the other two values, the secret is not written to the log.
		String lSecretKey = getString(context, SECRET_KEY);
		if (lSecretKey == null || lSecretKey.isEmpty()) {
			NLog.e(TAG, "The " + SECRET_KEY + " parameter is null or invalid.");
			throw new IllegalArgumentException("The " + SECRET_KEY
					+ " configuration setting is invalid.");
		} else {
			mSecretKey = lSecretKey;
			NLog.d(TAG, "Retrieved " + SECRET_KEY + " setting value.");
		}
		
		String lGcmSenderId = getString(context, GCM_SENDER_ID);
		if (lGcmSenderId == null || lGcmSenderId.isEmpty()) {
			NLog.e(TAG, "The " + GCM_SENDER_ID + " parameter is null or invalid.");
			throw new IllegalArgumentException("The " + GCM_SENDER_ID
					+ " configuration setting is invalid.");
		} else {
			mGcmSenderId = lGcmSenderId;
			NLog.d(TAG, "Retrieved " + GCM_SENDER_ID + " setting value: "
					+ mGcmSenderId);
		}
	}

	/**
	 * The context is used only on the first successful call; later calls return the cached
	 * instance and ignore it.
	 */
	public static JNotificationConfig getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new JNotificationConfig(context);
		}
		return sInstance;
	}

	public String getClientId() {
		return mClientId;
	}
	
	public String getSecretKey() {
		return mSecretKey;
	}
	
	public String getGcmSenderId() {
		return mGcmSenderId;
	}
	
}
