/* Stand-in for Google Play services, which can't be had here: the status of a call. */
package com.google.android.gms.common.api;

public class Status {
	private final int mCode;
	private final String mMessage;

	public Status(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	/**
	 * Negative codes fail here, whereas Play services counts them as success.
	 */
	public boolean isSuccess() {
		return mCode == 0;
	}

	public String getStatusMessage() {
		return mMessage;
	}
}
