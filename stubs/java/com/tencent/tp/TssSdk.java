/* Stand-in for Tencent's TSS anti-cheat SDK, which can't be had here: it logs what it is given. */
package com.tencent.tp;

import android.util.Log;

public class TssSdk {
	private static final String TAG = "TssSdk";

	public static void init(TssSdkInitInfo info) {
		Log.i(TAG, "init game_id=" + info.game_id);
	}

	public static void setuserinfo(TssSdkUserInfo info) {
		Log.i(TAG, "setuserinfo entry_id=" + info.entry_id + " app_id=" + info.app_id_str + " uin=" + info.uin_str);
	}

	public static void setgamestatus(TssSdkGameStatusInfo info) {
		Log.i(TAG, "setgamestatus " + info.game_status);
	}
}
