package com.dorvazo.kinside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.App;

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

	@Test
	public void initReportsSuccessAndTheChannelAnswersTheEngine() {
		App.launch();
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
