package id.co.raltatec.android.common;

import android.util.Log;

/**
 * The library's log: each call goes to android.util.Log, and a null message is logged as "null".
 */
public class NLog {
	public static void d(String aTag, String aMessage) {
		// String.valueOf turns a null message into "null" before it is passed to Log.
		Log.d(aTag, String.valueOf(aMessage));
	}

	public static void i(String aTag, String aMessage) {
		Log.i(aTag, String.valueOf(aMessage));
	}

	public static void e(String aTag, String aMessage) {
		Log.e(aTag, String.valueOf(aMessage));
	}

	/**
	 * The stack trace of aError is logged along with the message.
	 */
	public static void e(String aTag, String aMessage, Throwable aError) {
		Log.e(aTag, String.valueOf(aMessage), aError);
	}
}
