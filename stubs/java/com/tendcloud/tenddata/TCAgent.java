/* Stand-in for TalkingData, which can't be had here: it logs what it is given. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import java.util.Map;
import android.util.Log;

/**
 * Only logs here; TalkingData's SDK records these calls and uploads them.
 */
public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init" + " " + context + " " + appId + " " + channelId);
	}

	public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
		Log.i(TAG, "onEvent" + " " + context + " " + eventId + " " + eventLabel + " " + map);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume" + " " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause" + " " + activity);
	}
}
