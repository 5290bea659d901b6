/* Stand-in for the engine's Java shell: the engine copies its asset pack here; the stand-in only logs. */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.os.Handler;

import com.DorvaZo.sdk.utils.DorvaZoLog;

public class DorvaZoAssets {
	private Activity mActivity;

	public DorvaZoAssets(Activity activity) {
		mActivity = activity;
	}

	public void Copy(Handler handler) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "assets of " + DorvaZoGlobal.ms_str_ProjectPath + " ready for " + mActivity.getPackageName());
	}
}
