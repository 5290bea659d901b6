/*
 * Initialises the ValuePotion SDK and its GCM push registration from the values in
 * JNotificationConfig. Missing settings are logged rather than thrown. Each of the two init steps
 * is skipped on its own when its values are absent.
 */
package id.co.raltatec.android.notification;

import android.app.Activity;

import com.valuepotion.sdk.ValuePotion;

import id.co.raltatec.android.common.NLog;

public class JPushNotification {

	private static final String TAG = "JPushNotification";
	
	private JPushNotification() {
	}
	
	public static void init(Activity aActivity) {
		String clientId = null;
		String secretKey = null;
		String gcmSenderId = null;
		
		// If any setting is missing, the config throws before the first getter returns, so all
		// three stay null and both steps below are skipped.
		try {
			clientId = JNotificationConfig.getInstance(aActivity).getClientId();
			secretKey = JNotificationConfig.getInstance(aActivity).getSecretKey();
			gcmSenderId = JNotificationConfig.getInstance(aActivity).getGcmSenderId();
		} catch ( IllegalArgumentException iae) {
			NLog.e(TAG, String.format("Exception raised: %s", iae.toString()));
		}
		
		if ( clientId == null || clientId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			NLog.e(TAG, "The ValuePotion initialization settings is null or missing.");
		} else {
			ValuePotion.init(aActivity, clientId, secretKey);
			NLog.d(TAG, "ValuePotion initialization successful");
		}
		
		// Checked independently of the client id and secret, so push setup can run even when SDK
		// init above was skipped.
		if ( gcmSenderId == null || gcmSenderId.isEmpty()) {
			NLog.e(TAG, "The ValuePotion GCM_SENDER_ID setting is null.");
		} else {
			ValuePotion.initGCM(aActivity, gcmSenderId);
			NLog.d(TAG, String.format("ValuePotion GCM Sender ID assigned - %s", gcmSenderId));
		}
	}
	
}
