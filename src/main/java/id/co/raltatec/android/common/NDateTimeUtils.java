package id.co.raltatec.android.common;

public final class NDateTimeUtils {
	private NDateTimeUtils() {
	}

	/** The current time in milliseconds since the epoch. */
	public static long GetCurrentDateTime() {
		// This is wall-clock time, so it jumps when the user changes the device clock.
		return System.currentTimeMillis();
	}
}
