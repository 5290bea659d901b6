/* Stand-in for the Coda carrier-billing SDK, which can't be had here: the outcome of a payment. */
package com.zensara.sdk.model;

public class PayResult {
	private final boolean mInProgress;
	private final short mResultCode;
	private final String mResultDesc;

	public PayResult(boolean inProgress, short resultCode, String resultDesc) {
		mInProgress = inProgress;
		mResultCode = resultCode;
		mResultDesc = resultDesc;
	}

	public boolean isInProgress() {
		return mInProgress;
	}

	public short getResultCode() {
		return mResultCode;
	}

	public String getResultDesc() {
		return mResultDesc;
	}
}
