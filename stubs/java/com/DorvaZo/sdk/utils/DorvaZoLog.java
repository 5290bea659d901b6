/* Stand-in for the engine's Java shell: its tagged log, to android.util.Log. */
package com.DorvaZo.sdk.utils;

import android.util.Log;

public class DorvaZoLog {
	public enum Tag {
		GAMEACTIVITY, THIRDSDK, SHARE
	}

	public static void d(Tag tag, String msg) {
		Log.d("DorvaZo-" + tag, String.valueOf(msg));
	}

	public static void e(Tag tag, String msg) {
		Log.e("DorvaZo-" + tag, String.valueOf(msg));
	}
}
