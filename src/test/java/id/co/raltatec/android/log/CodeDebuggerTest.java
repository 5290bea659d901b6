/*
 * Checks that CodeDebugger writes to the log only when the application meta-data key
 * id.co.raltatec.android.log.is_debug is set to 1. LogConfig keeps this setting for the process,
 * so forgetLogConfig clears it by reflection before each read. The meta-data is set through the
 * shadow package manager.
 */
package id.co.raltatec.android.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CodeDebuggerTest {

	/** Forgets the debug state LogConfig keeps for the process, so the manifest is read again. */
	static void forgetLogConfig() throws Exception {
		// Without this reset, the first reading would stick and the second log call would stay
		// silent.
		Field instance = LogConfig.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void logsOnlyWhenTheManifestTurnsDebugOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		forgetLogConfig();
		new CodeDebugger(context, "dbg").log("hidden");
		assertTrue(ShadowLog.getLogsForTag("dbg").isEmpty());

		Bundle metaData = new Bundle();
		metaData.putInt("id.co.raltatec.android.log.is_debug", 1);
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = metaData;
		forgetLogConfig();
		new CodeDebugger(context, "dbg").log("shown", 2.5);
		// Extra arguments follow " : ", so log("shown", 2.5) writes "shown : 2.5".
		assertEquals("shown : 2.5", ShadowLog.getLogsForTag("dbg").get(0).msg);
	}
}
