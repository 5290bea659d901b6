package com.dorvazo.kinside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelin.rzjft.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Kinside4cppTest {

	/** The messages the native stand-in logged, in order. */
	static String engineLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	static MainActivity launch() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void initReportsSuccessAndTheChannelAnswersTheEngine() {
		launch();
		Kinside4cpp.init();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engineLog().contains("initSuccess\n"));
		assertEquals(0, Kinside4cpp.hasExitPage());
		assertEquals(1, Kinside4cpp.hasUserCenter());
		assertEquals(1, Kinside4cpp.hasBBS());
		assertEquals(0, Kinside4cpp.hasFeedBack());
		assertEquals("mgameandroid", Kinside4cpp.getChannel());
	}
}
