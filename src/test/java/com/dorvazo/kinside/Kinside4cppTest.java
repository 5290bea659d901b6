/*
 * Robolectric tests of Kinside4cpp start-up. Each launches the app, calls init, and idles the main
 * looper so posted work runs. It then checks what reached the engine by reading the messages
 * logged under the tag "engine".
 */
package com.dorvazo.kinside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelin.framework.SelneLin;
import com.selnelin.framework.callback.SelneLinInitListener;
import com.selnelin.rzjft.MainActivity;

import java.lang.reflect.Field;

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
			// A newline after each message lets a test match a whole message with contains or
			// endsWith, as with "initSuccess\n".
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

	@Test
	public void anInitResultAfterTheEnginesInitStillReachesIt() throws Exception {
		MainActivity activity = App.launch();
		// initResult is private and static, so it is set through reflection with a null receiver;
		// false makes the first init answer "initFailed ", and the later initPlatform must still
		// bring "initSuccess".
		Field initResult = Kinside4cpp.class.getDeclaredField("initResult");
		initResult.setAccessible(true);
		initResult.set(null, false); // the engine asks before the SDK has answered
		Kinside4cpp.init();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engineLog().endsWith("initFailed \n"));
		SelneLin.getInstance().initPlatform(activity, new SelneLinInitListener() {
			@Override public void onSuccess() { }
			@Override public void onFailed(String msg) { }
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engineLog().endsWith("initSuccess\n"));
	}
}
