/*
 * Exercises the SelneLin framework through its engine entry points in Kinside4cpp, against a local
 * game server that is started once and shared by every test method. Before each test, MainActivity
 * is launched with its permissions already granted, the engine bridge is initialised, a recording
 * channel is hooked into the SDK's event logger under id 77, and the test waits for the
 * framework's key check. Tests read results from three places: log lines counted with count, event
 * names in the channel, and the framework's report tables. After each test, the channel is
 * removed, the engine and the SDK are logged out, and the statistics URL is set back to one
 * nothing answers on, so reports are stored rather than sent.
 */
package com.selnelin.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvazo.kinside.Kinside4cpp;
import com.selnelin.framework.callback.KServerResultCallback;
import com.selnelin.framework.db.KNetworkDAO;
import com.selnelin.framework.db.PersonDao;
import com.selnelin.framework.exception.SelneLinUnCatchExceptionHandler;
import com.selnelin.framework.platform.bean.KOrderInfo;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.utils.KStatistics;
import com.selnelin.rzjft.MainActivity;

import gameserver.GameServer;

import static testsupport.Wait.*;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.EventLogger;
import id.co.raltatec.android.sdk.RaltatecAndroidSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelneLinTest {
	/**
	 * Static so the one server serves every test method; it is started lazily in launch and never
	 * stopped here.
	 */
	private static GameServer sServer;
	/**
	 * Nothing answers on port 1, so uploads to this URL fail and the framework keeps its reports
	 * locally, which the type 3 and resend tests rely on.
	 */
	private static final String UNREACHABLE = "http://127.0.0.1:1/";
	private MainActivity activity;
	/**
	 * SelneLin is a singleton, so fields changed through set (COUNT_URL, mPlatformKey) carry over
	 * into later tests unless they are put back.
	 */
	private SelneLin selneLin = SelneLin.getInstance();
	/**
	 * JUnit builds a new test object for each method, so every test starts with an empty list
	 * here.
	 */
	private Names events = new Names();

	/** Records the names of the events that reach it. */
	static class Names extends BaseChannel {
		final List<String> names = new ArrayList<String>();

		/**
		 * Built without the two constructor arguments, which the overrides here never read.
		 */
		Names() { super(null, null); }
		@Override public void log(Context c, String id, Bundle args) { names.add(id); }
		@Override public void log(Context c, String id, double v, Bundle args) { names.add(id); }
	}

	@Before
	public void launch() throws Exception {
		// Only the first test starts the server; the later ones reuse it through the static field.
		if (sServer == null) {
			sServer = GameServer.start(RuntimeEnvironment.getApplication());
		}
		// Granting the permissions before the activity is built lets it start the game at once;
		// without them MainActivity first shows its permission dialog, as MainActivityTest shows.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Kinside4cpp.init();
		// Added after the activity exists, because logger() asks the SDK instance for the current
		// activity.
		logger().addChannel(77, events);
		// Tests do not begin until the framework has set mKinsideKeyChecked, so their logins and
		// payments do not overlap the key check.
		until(() -> selneLin.mKinsideKeyChecked);
	}

	@After
	public void reset() throws Exception {
		// The SDK instance outlives the test, so the channel must be removed or the next test's
		// events would also go to this instance's list.
		logger().removeChannel(77);
		Kinside4cpp.logout();
		// Forgets the member the SDK stored, so the next test's first login opens the sign-in
		// screen again, as loginThroughTheSignInScreen expects.
		RaltatecAndroidSdk.getInstance(null).silentLogout();
		// Undoes tests such as statisticsTurnOn that point COUNT_URL at the server.
		countUrl(UNREACHABLE);
	}

	/**
	 * Fetched on each call with the current activity rather than kept in a field.
	 */
	EventLogger logger() {
		return RaltatecAndroidSdk.getInstance(activity).events();
	}

	/** Waits until the background tasks queued so far have ended (they run one at a time). */
	void drain() throws Exception {
		// A one-element array gives the anonymous callback and the lambda a flag they can both
		// change while the reference stays final.
		final boolean[] done = { false };
		// Because queued tasks run one at a time, this empty task (getResponse returns "") ends
		// only after everything queued before it, and its onResult sets the flag.
		new MyAsyncTask(activity, false, "drain", new KRunnable() {
			@Override public String getResponse() { return ""; }
			@Override public void onResult(String result) { done[0] = true; }
			@Override public void onCancel() { }
		}).execute();
		until(() -> done[0]);
	}

	/**
	 * Writes an instance field of the SelneLin singleton by reflection, private fields included;
	 * getDeclaredField finds only fields declared on SelneLin itself and throws
	 * NoSuchFieldException for any other name.
	 */
	static void set(String field, Object value) throws Exception {
		Field f = SelneLin.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(SelneLin.getInstance(), value);
	}

	static void countUrl(String url) throws Exception {
		set("COUNT_URL", url);
	}

	/**
	 * Builds the result Intent the sign-in screen answers with; the id goes in as a long extra.
	 */
	static Intent member(long id, String token, String name) {
		return new Intent().putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_ID, id)
				.putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_TOKEN, token)
				.putExtra(RaltatecAndroidSdk.EXTRA_MEMBER_USERNAME, name);
	}

	/** Logs in with a member the SDK already holds, through the server check. */
	void loginAs(long id) throws Exception {
		// Gives the SDK a stored member, so the login below skips the sign-in screen and goes
		// straight to the server check.
		RaltatecAndroidSdk.IntentToMember(member(id, "tok" + id, "ninja"));
		Kinside4cpp.login();
		// Matches by prefix: loginAs(5) waits for a log line containing "onLoginSuccess 5".
		until(() -> count("onLoginSuccess " + id) > 0);
		idle(1000);
	}

	@Test
	public void loginThroughTheSignInScreenIsConfirmedByTheServer() throws Exception {
		Kinside4cpp.login();
		idle(600);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RaltatecAndroidSdk.ACTION_LOGIN, signIn.intent.getAction());
		// Request code 1 is the code the framework's sign-in result must come back with.
		assertEquals(1, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, member(42, "tok42", "ninja"));
		until(() -> count("onLoginSuccess 42 tok42 ninja") == 1);
		// The uid comes from the member id 42 in the result Intent, turned into a string.
		assertEquals("42", Kinside4cpp.getUid());

		// The member is stored now: the next login goes straight to the server check.
		idle(1000);
		Kinside4cpp.login();
		until(() -> count("onLoginSuccess 42 tok42 ninja") == 2);
		// Null here proves the second login started no sign-in screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void loginFailsWhenTheServerRefusesOrTheSignInIsCancelled() throws Exception {
		// The real key is saved so the finally block can restore it; otherwise the singleton would
		// keep the wrong key for every later test.
		String key = selneLin.getPlatformKey();
		set("mPlatformKey", "not-the-server-key");
		try {
			RaltatecAndroidSdk.IntentToMember(member(7, "tok7", "ninja"));
			Kinside4cpp.login();
			// With a platform key the server does not know, the server check refuses the stored
			// member.
			until(() -> count("onLoginFailed") == 1);
		} finally {
			set("mPlatformKey", key);
		}
		assertEquals(0, count("onLoginSuccess"));

		// Clearing the stored member forces the sign-in screen on the next login, so the cancel
		// path can be reached.
		RaltatecAndroidSdk.getInstance(activity).silentLogout();
		idle(1000);
		Kinside4cpp.login();
		idle(600);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED is 0, which is why the failure text ends in "resultCode == 0".
		until(() -> count("onLoginFailed resultCode == 0") == 1);
	}

	@Test
	public void logoutForgetsTheMember() throws Exception {
		loginAs(5);
		Kinside4cpp.logout();
		until(() -> count("onLogoutSuccess") == 1);
		// Starts as true, so the assert also fails if authenticate never calls back.
		final boolean[] found = { true };
		RaltatecAndroidSdk.getInstance(activity).authenticate((error, info, m) -> found[0] = m != null);
		assertFalse(found[0]);
		// Logged out, the platform's pages answer that nobody is logged in.
		Kinside4cpp.antiAddiction();
		assertEquals(1, count("onAntiAddictionResult----errMsg未登录"));
	}

	@Test
	public void payStopsAtTheRefusedLicenceWhileOrdersComeFromTheServer() throws Exception {
		// Pays as the member with id 9, logged in through the server check.
		loginAs(9);
		Kinside4cpp.pay("1", "9", "r1", "gems", 250, 1, "{\"Index\":\"1\",\"count\":\"1\"}", "sku1", 1);
		until(() -> count("onPayFailed 使用过期") == 1);
		// A count of zero shows the refusal comes before any order id is requested.
		assertEquals(0, count("getOrderID"));

		// Slot 0 holds the order id and slot 1 the notify URL; the wait checks only slot 0, so
		// onResult must fill both before it returns.
		final String[] order = new String[2];
		selneLin.getOrderID(new KPayInfo("1", "9", "r1", "gems", 250, 1, "{}", "sku1", 1),
				new KServerResultCallback() {
					@Override
					public void onResult(int status, String msg, String notifyUrl) {
						order[0] = msg;
						order[1] = notifyUrl;
					}
				});
		until(() -> order[0] != null);
		assertTrue(order[0].startsWith("O"));
		// The notify URL is the test server's base URL followed by ordercallback.php.
		assertEquals(sServer.getUrl() + "ordercallback.php", order[1]);

		// A top-up result from the SDK reaches the event logger: first purchase, then purchase.
		logger().setUserAttributes(activity, "9", "ninja", "", "game");
		RaltatecAndroidSdk.getInstance(activity).purchase(1, "sku1", 250);
		ShadowActivity.IntentForResult topup = shadowOf(activity).getNextStartedActivityForResult();
		// The top-up screen is started with request code 13, and the result below is delivered
		// with that code.
		assertEquals(13, topup.requestCode);
		shadowOf(activity).receiveResult(topup.intent, Activity.RESULT_OK,
				new Intent().putExtra("id.co.raltatec.android.sdk.topup.inGameValue", 4));
		// Both events are checked right after receiveResult, with no wait in between.
		assertTrue(events.names.contains("ms_first_purchase"));
		assertTrue(events.names.contains("ms_purchase"));
	}

	@Test
	public void orderStatusKeepsUnpaidOrdersAndReportsPaidOnes() throws Exception {
		// Status 0 with an order the server has not marked paid: the order is kept in the
		// PersonDao table.
		selneLin.getRecharge(new KOrderInfo("O-unpaid", "O-unpaid", "", "1"), 0);
		// viewPerson returns the rows whose order id matches, so it is non-empty once the unpaid
		// order has been saved.
		until(() -> !new PersonDao(activity).viewPerson(new String[] { "O-unpaid" }).isEmpty());
		assertEquals("1", KStatistics.getHealth(activity).getString("gsend"));

		// A paid order is reported to the statistics server; unreachable, the report is kept as type 3.
		sServer.markPaid("O-paid");
		// markPaid must come before the query, or this order would also be kept as unpaid.
		selneLin.getRecharge(new KOrderInfo("O-paid", "O-paid", "", "1"), 0);
		until(() -> networkTypes().contains("3"));
	}

	/**
	 * Collects the type column of every stored report row; listNetworkMaps(null) returns them all.
	 */
	List<String> networkTypes() {
		List<String> types = new ArrayList<String>();
		for (Map<String, String> row : new KNetworkDAO(activity).listNetworkMaps(null)) {
			types.add(row.get("type"));
		}
		return types;
	}

	@Test
	public void storedReportsAreViewedByIdAndCountedByTheirResends() throws Exception {
		KNetworkDAO dao = new KNetworkDAO(activity);
		// Emptying the table first makes the four rows added below the only ones, so their order
		// in rows matches the order they were added in (checked by info "a" at index 0).
		for (Map<String, String> row : dao.listNetworkMaps(null)) {
			dao.deleteNetwork(new Object[] { row.get("id") });
		}
		for (String info : new String[] { "a", "b", "c", "d" }) {
			KStatistics.addNetwork(activity, "1", info);
		}
		List<Map<String, String>> rows = dao.listNetworkMaps(null);
		// updateNetwork takes the new count first and the row id second, as the assert that the
		// fourth row's count is "7" confirms.
		dao.updateNetwork(new Object[] { 6, rows.get(2).get("id") });
		dao.updateNetwork(new Object[] { 7, rows.get(3).get("id") });
		assertEquals("a", dao.viewNetwork(new String[] { rows.get(0).get("id") }).get("info"));
		assertEquals("7", dao.viewNetwork(new String[] { rows.get(3).get("id") }).get("count"));
		// Of the four rows, only the third and fourth had their counts raised (to 6 and 7); list
		// and list1 both return "2" as a string.
		assertEquals("2", dao.list(null));
		assertEquals("2", dao.list1(null));
	}

	@Test
	public void roleReportsReachTheChannel() {
		// The role calls are checked without waiting, so their events must reach the channel
		// before each call returns.
		Kinside4cpp.createRole("7", "s7", "hero", "9", "r1", 1);
		Kinside4cpp.roleUpgrade("7", "s7", "hero", "9", "r1", 5);
		Kinside4cpp.enterGame("7", "s7", "hero", "9", "r1", 5);
		assertTrue(events.names.contains("ms_character_creation"));
		assertTrue(events.names.contains("ms_achieve_level"));
		// enterGame logs its server id once, here "server 7".
		assertEquals(1, count("server 7"));
	}

	@Test
	public void statisticsTurnOnAndResendStoredRecordsOnce() throws Exception {
		// Points the statistics upload at the reachable server.
		countUrl(sServer.getUrl());
		// Right after the switch IsCountStatus still returns false; dsend turns "1" only later.
		assertFalse(selneLin.IsCountStatus(activity));
		until(() -> "1".equals(KStatistics.getHealth(activity).getString("dsend")));

		// Unreachable: the game reports are stored; reachable again, the next enterGame resends
		// them in one upload.
		countUrl(UNREACHABLE);
		Kinside4cpp.enterGame("7", "s7", "hero", "9", "r1", 5);
		Kinside4cpp.enterGame("7", "s7", "hero", "9", "r1", 5);
		// Each of the two enterGame reports fails and is stored, giving exactly two rows.
		until(() -> networkTypes().size() == 2);
		countUrl(sServer.getUrl());
		Kinside4cpp.enterGame("7", "s7", "hero", "9", "r1", 5);
		// The upload runs as a queued background task; drain makes sure it has ended before the
		// table is checked.
		drain();
		assertTrue(networkTypes().isEmpty());
		// One successful resend leaves nsend at "1", and the empty table shows both stored rows
		// went in that one upload.
		assertEquals("1", KStatistics.getHealth(activity).getString("nsend"));
	}

	@Test
	public void platformPagesOpenFromTheEngine() throws Exception {
		Kinside4cpp.userCenter();
		// Gives the posted start of the user centre 10 ms of looper time before the started
		// activity is read.
		idle(10);
		assertEquals(RaltatecAndroidSdk.ACTION_USER_CENTER, shadowOf(activity).getNextStartedActivity().getAction());
		Kinside4cpp.enterBBS();
		Kinside4cpp.userFeedBack();
		// enterBBS and userFeedBack between them log openGPGSAchievements once.
		assertEquals(1, count("openGPGSAchievements"));
		Kinside4cpp.antiAddiction();
		// No loginAs here, so nobody is logged in when antiAddiction answers.
		assertEquals(1, count("onAntiAddictionResult----errMsg未登录"));
	}

	@Test
	public void aCrashAfterALoginStillReachesTheHandlerBeforeIt() throws Exception {
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> seen = new ArrayList<Throwable>();
		// Installed before the login, so the check below shows the login does not replace this
		// handler as the default.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
		try {
			loginAs(5);
			RuntimeException crash = new RuntimeException("after login");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, seen.get(0));
		} finally {
			// Put back so later tests find the framework's handler as the default, which
			// crashesGoToTheReplacedHandler asserts.
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}

	@Test
	public void crashesGoToTheReplacedHandlerAndAreStored() throws Exception {
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		// The framework's handler is already the default once launch has run.
		assertTrue(installed instanceof SelneLinUnCatchExceptionHandler);
		final List<Throwable> replaced = new ArrayList<Throwable>();
		final List<Integer> loggedLines = new ArrayList<Integer>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			replaced.add(e);
			// Counts the stack-trace log lines at the moment the crash is handed on, to show the
			// crash is logged first.
			loggedLines.add(count("at com.selnelin.framework.SelneLinTest"));
		});
		// Called while the recording handler is the default, so that handler becomes the one the
		// framework hands crashes on to.
		SelneLinUnCatchExceptionHandler.getInstance(activity);
		Thread.setDefaultUncaughtExceptionHandler(installed);
		RuntimeException crash = new RuntimeException("boom");
		installed.uncaughtException(Thread.currentThread(), crash);
		assertEquals(crash, replaced.get(0));
		assertTrue(loggedLines.get(0) > 0); // logged before it is handed on
		// Handling the crash also leaves exactly one bound service connection in the application.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		// A thread that never asked for the handler is handed on all the same.
		installed.uncaughtException(new Thread("worker"), crash);
		assertEquals(2, replaced.size());

		// Statistics are set up for the activity before the crash is recorded; the record then
		// shows up as a row of type 4.
		selneLin.count_init(activity);
		selneLin.onCatchCrash(Thread.currentThread(), crash, activity);
		assertTrue(networkTypes().contains("4"));
	}
}
