package com.selnelin.rzjft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorvazo.kinside.Kinside4cpp;

import gameserver.GameServer;

import id.co.raltatec.android.sdk.RaltatecAndroidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): the game-server stand-in starts, Android starts MApplication and the
 * launcher activity with its permissions granted, the engine stand-in calls Kinside4cpp.init()
 * and logs in through the SDK's sign-in screen, and the log is printed.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Started first, so the app's requests at launch find the server running.
		GameServer server = GameServer.start(RuntimeEnvironment.getApplication());
		// Granted before the activity is built, so the launch skips the permission dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1000);
		Kinside4cpp.init();
		Kinside4cpp.login();
		idle(1000);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
				.putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_ID, 42L)
				.putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_TOKEN, "token42")
				.putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_USERNAME, "ninja"));
		// Waits for at most 50 rounds of idle(1000) for three engine log lines, then goes on
		// either way.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("engine").size() < 3; i++) {
			idle(1000);
		}
		// Stopped before printing, so its shutdown lines are in the log too.
		server.stop();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}

	/** Runs the main looper for ms of its time, after a moment for background work. */
	static void idle(long ms) throws InterruptedException {
		// The sleep gives background threads time to post their results before the looper runs
		// them.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}
}
