/* Stand-in for Tencent's Midas billing SDK, which can't be had here: the game's answer to a payment. */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse response);

	void MidasPayNeedLogin();
}
