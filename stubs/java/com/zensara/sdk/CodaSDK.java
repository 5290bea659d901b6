/*
 * Stand-in for the Coda carrier-billing SDK, which can't be had here. Like the gateway, it makes
 * the result handler from the class it is given and reports to it; it is a payment gateway, so
 * nothing is paid: every payment ends cancelled by the user.
 */
package com.zensara.sdk;

import android.content.Context;
import android.util.Log;

import com.zensara.sdk.interfaces.PaymentResultHandler;
import com.zensara.sdk.model.PayInfo;
import com.zensara.sdk.model.PayResult;

import java.lang.reflect.Constructor;

public class CodaSDK {
	private static final String TAG = "CodaSDK";
	/** Coda's result code for a payment the user cancelled. */
	public static final short RESULT_USER_CANCELLED = 311;
	private final Class<?> mHandlerClass;

	private CodaSDK(Class<?> handlerClass) {
		mHandlerClass = handlerClass;
	}

	public static CodaSDK getInstance(Context context, Class<?> handlerClass) {
		return new CodaSDK(handlerClass);
	}

	public void pay(PayInfo info) {
		Log.i(TAG, "pay " + info.orderId + " in " + info.environment + ", " + info.items.size() + " item(s)");
		try {
			Constructor<?> constructor = mHandlerClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			PaymentResultHandler handler = (PaymentResultHandler) constructor.newInstance();
			PayResult result = new PayResult(false, RESULT_USER_CANCELLED, "Payment cancelled by user");
			handler.handleResult(result);
			handler.handleClose(result);
		} catch (Exception e) {
			Log.e(TAG, "no result handler", e);
		}
	}
}
