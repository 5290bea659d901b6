/* Stand-in for Tencent's Midas billing SDK, which can't be had here: billing, so nothing is paid: a payment without the player's key asks for a login, any other is cancelled. */
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	private static final String TAG = "APMidasPayAPI";
	/** Midas' code for a payment the player cancelled. */
	public static final int PAY_CANCEL = 2;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void setEnv(String env) {
		Log.i(TAG, "env " + env);
	}

	public static void setLogEnable(boolean enable) {
		Log.i(TAG, "log " + enable);
	}

	public static String getMidasPluginVersion() {
		return "stand-in";
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
		Log.i(TAG, "launchPay " + request.saveValue + " " + request.extendInfo.unit + " for " + request.openId);
		if (request.openKey == null || request.openKey.length() == 0) {
			callBack.MidasPayNeedLogin();
			return;
		}
		APMidasResponse response = new APMidasResponse();
		response.resultCode = PAY_CANCEL;
		response.resultMsg = "pay cancelled";
		callBack.MidasPayCallBack(response);
	}
}
