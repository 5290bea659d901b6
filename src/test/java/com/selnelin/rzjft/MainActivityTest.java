package com.selnelin.rzjft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.dorvazo.kinside.Kinside4cpp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.contains(text)) n++;
		}
		return n;
	}

	@Test
	public void launchWithPermissionsStartsTheEngineOnce() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(BuildConfig.GAME_DIR, DorvaZoGlobal.ms_str_ProjectPath);
		File version = new File(Environment.getExternalStorageDirectory(),
				BuildConfig.GAME_DIR + "/." + BuildConfig.GAME_DIR + ".xml");
		assertTrue(new String(Files.readAllBytes(version.toPath()), "UTF-8").contains("<version>2.48.060</version>"));
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "enterGame NULL"));
		assertEquals(1, count("DorvaZo-GAMEACTIVITY", "platform ready"));
		assertNotNull(activity.mView);
		assertNotNull(Kinside4cpp.threadEnqueue);
	}
}
