/* Stand-in for Tencent's Midas billing SDK, which can't be had here: its pay plug-in's teardown, logged. */
package com.pay;

import android.util.Log;

public class AndroidPay {
	public static void Destory() {
		Log.i("AndroidPay", "Destory");
	}
}
