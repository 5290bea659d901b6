/*
 * Tests EventLoggerFactory with every channel's keys set in the app's manifest metadata and a
 * selected locale whose tracker URL nothing answers on. Each channel's SDK calls are checked
 * through log lines counted with Wait.count. Amplitude is kept offline, and its saved events are
 * read back from its SQLite store through reflection. Some tests build loggers from a plain
 * Activity, so MainActivity's startup does not run; others rebuild the app's own logger. After
 * each test, the tracker's HTTP semaphore is waited on so no send carries over into the next test.
 */
package id.co.raltatec.android.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Wait.count;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.selnelin.rzjft.MainActivity;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.locale.LocaleIdManager;
import id.co.raltatec.android.locale.LocaleManifestManager;
import id.co.raltatec.android.sdk.RaltatecAndroidSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerFactoryTest {
	/**
	 * Prefix of the metadata keys the channels read, for example P + "amplitude.API_KEY".
	 */
	private static final String P = "id.co.raltatec.android.analytics.";
	private final Context context = RuntimeEnvironment.getApplication();

	/** Every channel's keys, and a selected locale whose tracker URL is a dead local port. */
	@Before
	public void configure() throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString(P + "amplitude.API_KEY", "amp-key");
		metaData.putString(P + "appsflyer.DEV_KEY", "af-key");
		metaData.putString(P + "facebook.APP_ID", "fb-app");
		metaData.putString(P + "firebase.APP_ID", "fire-app");
		metaData.putString(P + "google.TRACKING_ID", "UA-1");
		metaData.putString(P + "mat.ADVERTISER_ID", "adv");
		metaData.putString(P + "mat.CONVERSION_KEY", "conv");
		metaData.putString(P + "moengage.APP_ID", "moe-app");
		metaData.putString(P + "talkingdata.APP_ID", "td-app");
		metaData.putString(P + "chartboost.APP_ID", "cb-app");
		metaData.putString(P + "chartboost.APP_SIGNATURE", "cb-sig");
		metaData.putString("id.co.raltatec.android.config.valuepotion.CLIENT_ID", "vp-client");
		metaData.putString("id.co.raltatec.android.config.valuepotion.SECRET_KEY", "vp-secret");
		// Metadata is set on the shadow package info, so the channels find their keys when the
		// loggers are built.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = metaData;
		// One country AN with one language ms_AN; both its api port and its log URL point at a
		// port nothing answers on.
		JSONObject language = new JSONObject().put("code", "ms").put("locale_id", "ms_AN")
				.put("api", new JSONObject().put("host", "h").put("port", "1").put("secured", false).put("base_uri", "/"))
				.put("log", new JSONObject().put("url", "http://127.0.0.1:1/track"));
		JSONObject country = new JSONObject().put("code", "AN").put("languages", new JSONArray().put(language));
		LocaleManifestManager.saveLocaleManifestJson(context, new JSONObject().put("error", 0)
				.put("countries", new JSONArray().put(country)).toString());
		// Selecting ms_AN makes the tracker use that language's log URL.
		LocaleIdManager.selectLocaleId(context, "ms_AN");
		// Offline, Amplitude keeps events in its own store instead of uploading them, which
		// amplitudeEvents relies on.
		Amplitude.getInstance().setOffline(true);
	}

	/** Lets the trackers' sends end, as they would in the app, before the next test. */
	@After
	public void endSends() throws Exception {
		Field lock = id.co.raltatec.android.tracker.JRaltatecTracker.class.getDeclaredField("mHttpMutex");
		lock.setAccessible(true);
		java.util.concurrent.Semaphore sends = (java.util.concurrent.Semaphore) lock.get(null);
		// The semaphore is used here with one permit: a full permit count and no waiting threads
		// mean no send is in progress.
		Wait.until(() -> sends.availablePermits() == 1 && !sends.hasQueuedThreads());
	}

	Activity activity() {
		// A plain Activity, so building it runs none of MainActivity's startup.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The events in Amplitude's own store, once its worker thread has saved what it was given. */
	List<String> amplitudeEvents() throws Exception {
		Field worker = com.amplitude.api.AmplitudeClient.class.getDeclaredField("logThread");
		worker.setAccessible(true);
		CountDownLatch saved = new CountDownLatch(1);
		// The looper runs its messages in order, so the countdown runs only after the saves
		// already queued on Amplitude's worker.
		new Handler(((HandlerThread) worker.get(Amplitude.getInstance())).getLooper()).post(saved::countDown);
		// Ten seconds at most, so a stuck worker fails the test instead of hanging it.
		assertTrue(saved.await(10, TimeUnit.SECONDS));
		List<String> types = new ArrayList<String>();
		Field helper = com.amplitude.api.AmplitudeClient.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		SQLiteDatabase store = ((SQLiteOpenHelper) helper.get(Amplitude.getInstance())).getReadableDatabase();
		Cursor cursor = store.rawQuery("SELECT event FROM events", null);
		while (cursor.moveToNext()) {
			JSONObject event = new JSONObject(cursor.getString(0));
			// Each entry is the event type plus its properties; optJSONObject gives null when an
			// event has none, so the entry then ends in "null".
			types.add(event.getString("event_type") + " " + event.optJSONObject("event_properties"));
		}
		cursor.close();
		return types;
	}

	@Test
	public void allBitsGiveTwelveChannelsAndAThrowingChannelIsSkipped() {
		EventLogger logger = EventLoggerFactory.newLogger(activity(), EventLoggerFactory.EVENT_LOG_CHANNEL_ALL);
		assertEquals(12, logger.getNumChannels());
		// The PARTY channel is not among those built by EVENT_LOG_CHANNEL_ALL.
		assertNull(logger.getChannel(EventLoggerFactory.EVENT_LOG_CHANNEL_PARTY));

		// The application context is no Activity: the channels that need one throw and are left out.
		EventLogger withoutActivity = EventLoggerFactory.newLogger(context, EventLoggerFactory.EVENT_LOG_CHANNEL_ALL);
		assertNull(withoutActivity.getChannel(EventLoggerFactory.EVENT_LOG_CHANNEL_APPSFLYER));
		assertNull(withoutActivity.getChannel(EventLoggerFactory.EVENT_LOG_CHANNEL_CHARTBOOST));
		assertNotNull(withoutActivity.getChannel(EventLoggerFactory.EVENT_LOG_CHANNEL_FACEBOOK));
		assertTrue(withoutActivity.getNumChannels() < 12);
	}

	@Test
	public void aPurchaseReachesEveryChannelsSdk() throws Exception {
		Activity activity = activity();
		EventLogger logger = EventLoggerFactory.newLogger(activity, EventLoggerFactory.EVENT_LOG_CHANNEL_ALL);
		// Quantity 3 times price 250.0 gives 750.0, the value most channels below log.
		logger.logPurchase(activity, "gem", "item", 3, 250.0, "IDR");
		assertEquals(1, count("logEvent ms_purchase 750.0"));                // Facebook
		assertEquals(1, count("trackEvent " + activity.getApplicationContext() + " af_purchase"));  // AppsFlyer
		assertTrue(count("send {") == 1 && count("&ea=ms_purchase") == 1);   // Google Analytics
		assertEquals(1, count("measureEvent ms_purchase 750.0 IDR"));        // MAT
		assertEquals(1, count("trackEvent ms_purchase {"));                  // MoEngage
		assertEquals(1, count("onEvent " + activity + " ms_purchase gem"));   // TalkingData
		assertEquals(1, count("trackEvent ms_purchase 750.0 {"));            // Chartboost
		assertEquals(1, count("trackEvent Default ms_purchase 750.0"));      // ValuePotion
		assertEquals(1, count("log - event: ms_purchase status:"));          // Flurry
		assertEquals(1, count("logEvent ms_purchase Bundle["));              // Firebase
		String stored = amplitudeEvents().toString();
		assertTrue(stored.contains("ms_purchase {"));
		// Amplitude keeps the unit price 250 and the quantity 3 as separate revenue properties.
		assertTrue(stored.contains("\"$productId\":\"gem\",\"$quantity\":3,\"$price\":250"));
		// unified.log is written in the background, so the test waits until the event appears in
		// it.
		Wait.until(() -> NFileUtils.LoadFromInternalStorage(context, "unified.log").contains("\"event\":\"ms_purchase\""));
	}

	@Test
	public void userAttributesAreStoredHandedOnAndClearedAtLogout() throws Exception {
		Activity activity = activity();
		EventLogger logger = EventLoggerFactory.newLogger(activity, EventLoggerFactory.EVENT_LOG_CHANNEL_ALL);
		logger.setUserAttributes(activity, "42", "ninja", "n@example.invalid", "game-7");
		assertEquals(1, count("setUserID 42"));
		assertEquals(1, count("setCustomerUserId 42"));
		// Called only for its wait on Amplitude's worker, so the user id set there can be read on
		// the next line.
		amplitudeEvents();
		assertEquals("42", Amplitude.getInstance().getUserId());

		// A new logger restores them: its events carry the product id.
		EventLogger restored = EventLoggerFactory.newLogger(activity, EventLoggerFactory.EVENT_LOG_CHANNEL_FACEBOOK);
		restored.logNavigate(activity, "shop");
		assertEquals(1, count("ms_product_id=game-7"));
		restored.logLogout(activity, "42", "sdk");
		// Logout removes the user id from the saved attributes.
		assertFalse(SharedPreferenceManager.getInstance(activity).getUserAttributes().containsKey(UserAttributes.USER_ID.toString()));
		restored.logNavigate(activity, "home");
		// The product id is still sent after logout, so logout clears only the user id.
		assertEquals(2, count("ms_product_id=game-7"));
	}

	/**
	 * As in a new process: the app's logger is built anew from this test's settings, and the
	 * framework initialises the channel again.
	 */
	static void rebuildTheAppsLogger() throws Exception {
		Field events = RaltatecAndroidSdk.class.getDeclaredField("mEvents");
		events.setAccessible(true);
		// With mEvents null, the SDK's next events() call builds a new logger under this test's
		// metadata and locale.
		events.set(RaltatecAndroidSdk.getInstance(null), null);
		Field inited = com.selnelin.framework.SelneLin.class.getDeclaredField("mInited");
		inited.setAccessible(true);
		// mInited false lets SelneLin initialise its channels again when MainActivity starts.
		inited.set(com.selnelin.framework.SelneLin.getInstance(), false);
	}

	@Test
	public void theAppsLifecycleAndTopUpsReachTheChannels() throws Exception {
		// Called at the start and again at the end, so the app's logger is built from this test's
		// settings and then dropped.
		rebuildTheAppsLogger();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();
		// All 12 channels are built because the app's logger gets the activity, unlike the
		// application-context logger above.
		assertEquals(1, count("Initialized 12 log channels."));
		assertEquals(2, count("onResume " + activity));                     // TalkingData, Chartboost
		assertEquals(1, count("measureSession"));                            // MAT on resume
		assertEquals(1, count("activateApp"));                               // Facebook on Channel.init

		RaltatecAndroidSdk.getInstance(activity).events().setUserAttributes(activity, "77", "ninja", "", "game-7");
		// Two top-ups: only the first logs ms_first_purchase, and both log ms_purchase, giving
		// counts of 1 and 2; the value 1000.0 equals the price 250 times the inGameValue 4.
		for (int i = 0; i < 2; i++) {
			RaltatecAndroidSdk.getInstance(activity).purchase(1, "gem", 250);
			ShadowActivity.IntentForResult topup = shadowOf(activity).getNextStartedActivityForResult();
			shadowOf(activity).receiveResult(topup.intent, Activity.RESULT_OK,
					new Intent().putExtra("id.co.raltatec.android.sdk.topup.inGameValue", 4));
		}
		assertEquals(1, count("logEvent ms_first_purchase 1000.0"));
		assertEquals(2, count("logEvent ms_purchase 1000.0"));

		// newIntent and saveInstanceState also pass through the channels before the activity
		// stops.
		controller.newIntent(new Intent("wake"));
		controller.saveInstanceState(new Bundle());
		controller.pause().stop().destroy();
		assertEquals(1, count("reportActivityStop"));                        // Google Analytics
		assertEquals(2, count("onStop " + activity));                        // MoEngage, Chartboost
		assertEquals(1, count("deactivateApp"));                             // Facebook on Channel.onDestory
		// Drops this test's logger, so later tests do not get one built from this test's settings.
		rebuildTheAppsLogger();
	}

	/** Records the bundles it gets, and maps every parameter key to upper case. */
	static class Recorder extends BaseChannel {
		final List<Bundle> bundles = new ArrayList<Bundle>();
		final List<String> names = new ArrayList<String>();

		Recorder() { super(null, null); }
		/**
		 * Upper-casing the keys shows that mapBundleToJSONObject names its keys through
		 * mapEventParam: "ms_currency" becomes "MS_CURRENCY".
		 */
		@Override protected String mapEventParam(TEventParam key) { return key.toString().toUpperCase(); }
		@Override public void log(Context c, String id, Bundle args) { names.add(id); bundles.add(args); }
		@Override public void log(Context c, String id, double v, Bundle args) { names.add(id); bundles.add(args); }
	}

	@Test
	public void typedHelpersKeepTheirParameters() throws Exception {
		Activity activity = activity();
		// With EVENT_LOG_CHANNEL_NONE, the recorder added as channel 1 is the only channel, so
		// indexes 0, 1 and 2 are this test's three events.
		EventLogger logger = EventLoggerFactory.newLogger(activity, EventLoggerFactory.EVENT_LOG_CHANNEL_NONE);
		Recorder recorder = new Recorder();
		logger.addChannel(1, recorder);
		// The mission is marked as started 62 seconds ago, so ms_duration should be between 62 and
		// 70 seconds, allowing for the test's own running time.
		SharedPreferenceManager.getInstance(activity).saveMissionStart(System.currentTimeMillis() - 62000);
		logger.logMissionComplete(activity, "m1", "boss", true, 5.0, "IDR", "won");
		Bundle mission = recorder.bundles.get(0);
		assertTrue(mission.getLong("ms_duration") >= 62 && mission.getLong("ms_duration") < 70);
		assertTrue(mission.getBoolean("ms_success"));

		logger.logClick(activity, "buy", "button");
		// Index 1, because the mission event is at index 0.
		assertEquals("ms_click", recorder.names.get(1));
		logger.logAddToCart(activity, "gem", "item", 2, 3.5, "IDR");
		assertEquals(2, recorder.bundles.get(2).getInt("ms_num_items"));
		assertEquals("IDR", recorder.mapBundleToJSONObject(recorder.bundles.get(2)).getString("MS_CURRENCY"));
	}
}
