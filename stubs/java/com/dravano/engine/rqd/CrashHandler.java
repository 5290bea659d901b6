/* Stand-in for the engine's native crash reporter: registering its signal handler is logged. */
package com.dravano.engine.rqd;

import android.util.Log;

public class CrashHandler {
	public static void registSignalHandler(boolean enable, boolean upload, String app, String version) {
		Log.i("CrashHandler", "registSignalHandler " + enable + " " + upload + " " + app + " " + version);
	}
}
