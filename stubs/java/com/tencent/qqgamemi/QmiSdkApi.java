/* Stand-in for Tencent's QMi floating game assistant, which can't be had here: it logs when it would show or hide. */
package com.tencent.qqgamemi;

import android.app.Activity;
import android.util.Log;

public class QmiSdkApi {
	public static void showQMi(Activity activity, String engine) {
		Log.i("QmiSdkApi", "showQMi " + engine);
	}

	public static void hideQMi(Activity activity) {
		Log.i("QmiSdkApi", "hideQMi");
	}
}
