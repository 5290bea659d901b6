package com.selnelin.rzjft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvazo.kinside.Kinside4cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): Android starts MApplication and the launcher activity with its
 * permissions granted, the engine stand-in calls Kinside4cpp.init(), and the log is printed.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Kinside4cpp.init();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
