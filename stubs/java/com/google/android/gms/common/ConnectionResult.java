/* Stand-in for Google Play services, which can't be had here: why a client could not connect. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int RESOLUTION_REQUIRED = 6;
	public static final int API_UNAVAILABLE = 16;
	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "error " + mErrorCode;
	}

	public PendingIntent getResolution() {
		return mResolution;
	}

	/**
	 * Checks only the resolution in this stub, while Play services also requires a nonzero error
	 * code, so SUCCESS never has a resolution there.
	 */
	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
