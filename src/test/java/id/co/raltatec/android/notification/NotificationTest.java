/*
 * Checks notification features with keys for the push service placed in the test app's manifest
 * metadata. An interstitial requested with no ad must report a failure to its listener. Push init
 * must start the service and its GCM registration only when a client id is present, which the test
 * reads from the log through Wait.count.
 */
package id.co.raltatec.android.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Wait.count;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private Activity activity;

	/**
	 * Runs before each test: builds a started activity and replaces the package's metadata bundle,
	 * so every test sees the client id, secret key and sender id.
	 */
	@Before
	public void valuePotionKeys() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle metaData = new Bundle();
		metaData.putString("id.co.raltatec.android.config.valuepotion.CLIENT_ID", "vp-client");
		metaData.putString("id.co.raltatec.android.config.valuepotion.SECRET_KEY", "vp-secret");
		metaData.putString("id.co.raltatec.android.config.valuepotion.GCM_SENDER_ID", "1234");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	@Test
	public void anInterstitialWithNoAdFailsToOpen() {
		final List<String> results = new ArrayList<String>();
		JInterstitialAds.getInstance(activity).setListener(new MInterstitialAdsListener() {
			@Override public void onOpened(String aPlacement) { results.add("opened " + aPlacement); }
			@Override public void onClosed(String aPlacement) { results.add("closed " + aPlacement); }
			@Override public void onFailed(String aPlacement, String aError) { results.add("failed " + aPlacement + ": " + aError); }
		}).openInterstitial("main_menu");
		assertEquals(java.util.Arrays.asList("failed main_menu: no ad to show"), results);
	}

	/**
	 * Sets the private static field sInstance of JNotificationConfig back to null by reflection,
	 * imitating a new process so the next init starts without a config from an earlier one.
	 */
	static void newProcess() throws Exception {
		java.lang.reflect.Field instance = JNotificationConfig.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void pushStartsValuePotionAndItsGcmWithTheManifestKeys() throws Exception {
		// Without a client id in the manifest nothing starts.
		Bundle keys = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData;
		String clientId = keys.getString("id.co.raltatec.android.config.valuepotion.CLIENT_ID");
		keys.remove("id.co.raltatec.android.config.valuepotion.CLIENT_ID");
		newProcess();
		JPushNotification.init(activity);
		// The log is shared across both inits, and the later checks expect exactly one of each
		// line, so the first init must log neither.
		assertEquals(0, count("init null"));
		assertEquals(0, count("initGCM"));

		keys.putString("id.co.raltatec.android.config.valuepotion.CLIENT_ID", clientId);
		newProcess();
		JPushNotification.init(activity);
		assertEquals(1, count("init vp-client"));
		assertEquals(1, count("initGCM 1234"));
	}
}
