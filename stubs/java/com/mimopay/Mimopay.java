/*
 * Stand-in for the Mimopay carrier-billing SDK, which can't be had here. It is a payment
 * gateway, so nothing is paid: every payment is reported as cancelled by the user.
 */
package com.mimopay;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Imitates the Mimopay SDK: each execute call at once reports ERROR with UserCancelled to the
 * interface, so no payment is made.
 */
public class Mimopay {
	private static final String TAG = "Mimopay";
	private final String mProductName;
	private final String mTransactionId;
	private final MimopayInterface mReturn;
	private boolean mGateway;

	public Mimopay(Context context, String emailOrUserId, String merchantCode, String productName, String transactionId,
			String stagingKey, String gatewayKey, String currency, MimopayInterface mimopayInterface) {
		mProductName = productName;
		mTransactionId = transactionId;
		mReturn = mimopayInterface;
	}

	public void enableGateway(boolean enable) {
		mGateway = enable;
	}

	public void enableLog(boolean enable) {
	}

	private void cancelled(String what) {
		Log.i(TAG, what + " " + mProductName + " " + mTransactionId + (mGateway ? " (gateway)" : " (staging)"));
		mReturn.onReturn("ERROR", new ArrayList<String>(Arrays.asList("UserCancelled")));
	}

	public void executeUPointAirtime() {
		cancelled("UPoint airtime");
	}

	public void executeXLAirtime() {
		cancelled("XL airtime");
	}

	public void executeUPointAirtime(String amount, String phoneNumber, boolean showDialog) {
		cancelled("UPoint airtime " + amount + " from " + phoneNumber);
	}

	public void executeXLAirtime(String amount, String phoneNumber, boolean showDialog) {
		cancelled("XL airtime " + amount + " from " + phoneNumber);
	}

	public void executeTopup(String channel, String voucherCode) {
		cancelled("top-up " + channel);
	}

	public void executeXLHrn(String voucherCode) {
		cancelled("XL voucher");
	}
}
