/*
 * Drives MainActivity under Robolectric through a first launch with permissions granted, the
 * permission and settings dialogs when they are missing, the intro video surface, the back-key
 * exit dialog, and the forwarding of lifecycle calls to an event logger channel. Results are read
 * from log lines counted by tag and text, from the latest dialog, and from the activities the
 * shadow recorded as started. Most tests launch through testsupport.App.launch.
 */
package com.selnelin.rzjft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.os.Environment;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.dorvazo.kinside.Kinside4cpp;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.EventLogger;
import id.co.raltatec.android.sdk.RaltatecAndroidSdk;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Counts the log items whose tag equals tag exactly and whose message contains text; it
	 * returns 0 when none match.
	 */
	static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.contains(text)) n++;
		}
		return n;
	}

	static AlertDialog latestDialog() {
		// Fails with a ClassCastException if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the button's handler posted, so callers can check its effect right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchWithPermissionsStartsTheEngineOnce() throws Exception {
		// Cleared first so the assert below proves that launch sets it.
		DorvaZoGlobal.ms_str_ProjectPath = null; // as in a new process
		MainActivity activity = launch();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(BuildConfig.GAME_DIR, DorvaZoGlobal.ms_str_ProjectPath);
		// The version file sits under external storage at GAME_DIR/.GAME_DIR.xml; for a GAME_DIR
		// of "g" it would be "g/.g.xml".
		File version = new File(Environment.getExternalStorageDirectory(),
				BuildConfig.GAME_DIR + "/." + BuildConfig.GAME_DIR + ".xml");
		assertTrue(new String(Files.readAllBytes(version.toPath()), "UTF-8").contains("<version>2.48.060</version>"));
		// Exactly one "enterGame NULL" line shows the engine was entered once, not once per start
		// path.
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "enterGame NULL"));
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "platform ready"));
		assertNotNull(activity.mView);
		assertNotNull(Kinside4cpp.threadEnqueue);
	}

	@Test
	public void missingPermissionsAreAskedForThenTheGameStarts() {
		// No permissions are granted in this test, so setup shows the asking dialog instead of
		// starting the game.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog ask = latestDialog();
		assertEquals("Halo para Ninja!", shadowOf(ask).getTitle());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The permissions are requested with code 65534, and the result below is delivered with
		// the same code.
		assertEquals(65534, request.requestCode);
		assertArrayEquals(MainActivity.permissions, request.requestedPermissions);

		// One denied: the settings dialog; Tolak shows it again while access is still missing.
		activity.onRequestPermissionsResult(65534, MainActivity.permissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		AlertDialog settings = latestDialog();
		assertEquals("Tolak", settings.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(settings, AlertDialog.BUTTON_NEGATIVE);
		assertNotSame(settings, latestDialog());
		// The game has not started while any permission is still missing.
		assertEquals(0, count("DorvaZo-GAMEACTIVITY", "enterGame NULL"));

		// Terima opens the app's details; coming back with access granted starts the game.
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
		assertEquals("package:com.selnelin.rzjft", details.intent.getDataString());
		// Not a new task: that would answer at once with a cancel, before the user acts.
		assertEquals(0, details.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// Permissions are granted before the result arrives, so the activity finds access granted
		// when it checks on return.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "enterGame NULL"));
	}

	@Test
	public void introVideoWithoutAFileOrATapStartsTheEngineOnlyOnce() {
		MainActivity activity = launch();
		SurfaceView video = (SurfaceView) activity.findViewById(R.id.surface);
		// Called directly, as the surface holder callback would be.
		activity.surfaceCreated(video.getHolder());
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "surfaceCreated"));
		video.performClick();
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "video onclick"));
		// Tapping the video after the start still leaves enterGame at one, so starting the engine
		// again is guarded.
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "enterGame NULL"));
	}

	@Test
	public void backKeyAsksBeforeFinishing() {
		MainActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returns true, so the back key does not reach the default handling that would
		// finish the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.mirage_exit_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.mirage_exit_msg), shadowOf(dialog).getMessage());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// Finishing is delayed: the activity is not finishing right after Ya is clicked, and is
		// finishing once 200 ms of looper time have passed.
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.isFinishing());
	}

	/** Records the lifecycle calls and events that reach it. */
	static class RecordingChannel extends BaseChannel {
		final List<String> calls = new ArrayList<String>();
		final List<Bundle> events = new ArrayList<Bundle>();

		RecordingChannel() { super(null, null); }
		@Override public void deactivate(Context c) { calls.add("deactivate"); }
		@Override public void log(Context c, String id, Bundle args) { events.add(args); }
		@Override public void onStop(Context c) { calls.add("stop"); }
		@Override public void onResume(Context c) { calls.add("resume"); }
		@Override public void onPause(Context c) { calls.add("pause"); }
	}

	@Test
	public void lifecycleReachesTheChannelAndItsEventLogger() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the startup work the main looper has queued before the logger is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		EventLogger events = RaltatecAndroidSdk.getInstance(controller.get()).events();
		RecordingChannel channel = new RecordingChannel();
		events.addChannel(99, channel);
		// The EventLogger is shared with the rest of the app, so this setting and the channel are
		// undone in finally.
		events.setUseDefaultCategoryName(true);
		try {
			controller.pause().resume();
			events.logNavigate(controller.get(), "probe");
			// With default category names turned on, an event logged from MainActivity carries
			// "Main Activity" as its category.
			assertEquals("Main Activity", channel.events.get(0).getString("ms_category"));
			controller.pause().stop().destroy();
			// The first pause and resume come from controller.pause().resume(); destroy reaches
			// the channel as deactivate.
			assertEquals(java.util.Arrays.asList("pause", "resume", "pause", "stop", "deactivate"), channel.calls);
		} finally {
			events.setUseDefaultCategoryName(false);
			events.removeChannel(99);
		}
	}
}
