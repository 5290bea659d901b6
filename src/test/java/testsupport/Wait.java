package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

/** Waiting for background work under Robolectric's paused main looper, and reading the log. */
public final class Wait {
	private Wait() {
	}

	/** Runs the main looper for ms of its time. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles the main looper until done holds; background tasks run on real threads meanwhile. */
	public static void until(Callable<Boolean> done) throws Exception {
		// A wall-clock limit of 15 s, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Sleeping gives real threads time. Idling advances the looper clock by 600 ms, so
			// delayed posts fire too.
			idle(600);
		}
	}

	/** How many log lines contain text. */
	public static int count(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Every log line of the test run is counted, and lines with a null message are
			// skipped.
			if (item.msg != null && item.msg.contains(text)) n++;
		}
		return n;
	}
}
