/*
 * Robolectric tests of MirageTencentImpl and MirageTencent, built by TencentStart.start on a
 * set-up DorvaZoBaseGameActivity. Each test arranges WGPlatform's static state (login record,
 * players, notices, pending update), calls the game-facing methods, and checks the log. helper
 * gives the last MirageTencentHelper message for a callback name, and Wait.count counts matching
 * messages. clearTheService resets that static state before each test, since it would otherwise
 * carry over.
 */
package com.dravano.engine.ext.tencent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Wait.count;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MirageTencentImplTest {
	private ActivityController<DorvaZoBaseGameActivity> controller;
	private DorvaZoBaseGameActivity activity;
	private MirageTencent tencent;

	@Before
	public void clearTheService() {
		WGPlatform.setLoginRecord(null);
		WGPlatform.sPlayers.clear();
		WGPlatform.sNotices.clear();
		WGPlatform.setPendingUpdate(0, null, 0, 0, null, 0);
	}

	/**
	 * Keeps the controller and activity in fields so tests can drive the lifecycle later, and
	 * keeps the MirageTencent so tencentObjectRunsTss... can call it directly.
	 */
	MirageTencentImpl start() {
		controller = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup();
		activity = controller.get();
		tencent = new MirageTencent();
		return TencentStart.start(activity, tencent);
	}

	/** The last message the helper logged for name. */
	static String helper(String name) {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MirageTencentHelper")) {
			// A message matches only as the bare name or the name plus a space, so a longer
			// callback name sharing the prefix is not taken; the last match wins.
			if (item.msg.startsWith(name + " ") || item.msg.equals(name)) last = item.msg;
		}
		return last;
	}

	static PersonInfo player(String openId, String nick, boolean friend) {
		PersonInfo p = new PersonInfo();
		p.openId = openId;
		p.nickName = nick;
		p.isFriend = friend;
		return p;
	}

	@Test
	public void startupShowsTheGameAndHandsAStoredQqLoginToTss() {
		// With a QQ record stored before start-up, the game is expected to start on platform 0 and
		// pass OPENID-1 to setuserinfo with entry id 1.
		WGPlatform.setLoginRecord(TencentStart.qqRecord("OPENID-1"));
		MirageTencentImpl impl = start();
		assertNotNull(activity.mView);
		assertEquals(1, count("platform ready, start the game"));
		assertEquals(0, impl.getLoginedPlatform());
		assertEquals(1, count("setuserinfo entry_id=1 app_id=qq-app uin=OPENID-1"));
	}

	@Test
	public void loginLogoutAndWakeUp() throws Exception {
		MirageTencentImpl impl = start();
		// No record is stored yet, so platforms 0 and 1 each fail with their own not-installed
		// flag.
		impl.login(0);
		assertEquals("onLoginErrWapper eFlag_QQ_NotInstall", helper("onLoginErrWapper"));
		impl.login(1);
		assertEquals("onLoginErrWapper eFlag_WX_NotInstall", helper("onLoginErrWapper"));

		WGPlatform.setLoginRecord(TencentStart.qqRecord("OPENID-2"));
		impl.login(0);
		assertEquals(1, count("onLoginSuccess"));
		JSONObject account = new JSONObject(impl.getAccountInfoJSON());
		assertEquals("qq-access", account.getString("mqqaccesstoken"));
		assertEquals("qq-pay", account.getString("mqqpaytoken"));
		// Platform 2 logs in from the stored record; after logout the same call fails with the
		// message checked below.
		impl.login(2);
		assertEquals(2, count("onLoginSuccess"));

		impl.logout();
		impl.login(2);
		assertEquals("onLoginErrWapper 没有票据", helper("onLoginErrWapper"));

		// A wake-up for another account, parked until the game asks for the platform.
		WGPlatform.setLoginRecord(TencentStart.qqRecord("OPENID-2"));
		controller.newIntent(new Intent().putExtra(WGPlatform.EXTRA_OPEN_ID, "OPENID-3")
				.putExtra(WGPlatform.EXTRA_PLATFORM, WeGame.QQPLATID));
		assertNull(helper("onWakeUpMsg"));
		impl.getLoginedPlatform();
		// Delivery is polled with Wait.until rather than asserted at once; an open id other than
		// the stored one yields eFlag_NeedSelectAccount.
		Wait.until(() -> helper("onWakeUpMsg") != null);
		assertEquals("onWakeUpMsg eFlag_NeedSelectAccount", helper("onWakeUpMsg"));
	}

	@Test
	public void profileFriendsAndNearbyPlayers() throws Exception {
		WGPlatform.setLoginRecord(TencentStart.qqRecord("ME"));
		WGPlatform.sPlayers.add(player("ME", "Ninja", false));
		WGPlatform.sPlayers.add(player("F1", "Friend", true));
		WGPlatform.sPlayers.add(player("S1", "Stranger", false));
		MirageTencentImpl impl = start();
		impl.refreshUserInfo();
		// substring(20) skips "onGetUserInfoWapper " (19 letters and a space) to reach the JSON.
		assertEquals("Ninja", new JSONObject(helper("onGetUserInfoWapper").substring(20)).getString("nickname"));
		impl.refreshGameFriendsInfo();
		// substring(27) skips "onGetGameFriendsInfoWapper "; only F1 is flagged a friend, so one
		// entry is expected.
		JSONArray friends = new JSONArray(helper("onGetGameFriendsInfoWapper").substring(27));
		assertEquals(1, friends.length());
		assertEquals("F1", new JSONObject(friends.getString(0)).getString("openid"));
		impl.getNearbyPersonInfo();
		String nearby = helper("onGetNearbyPersonInfoWapper");
		// The 30 characters of "onGetNearbyPersonInfoWapper 1 " are the name, a space, the status
		// 1 and a space; the rest is a JSON array of two players.
		assertTrue(nearby.startsWith("onGetNearbyPersonInfoWapper 1 "));
		assertEquals(2, new JSONArray(nearby.substring(30)).length());
	}

	@Test
	public void midasPurchasesAreUnpaidOrAskForALogin() {
		MirageTencentImpl impl = start();
		impl.saveGameCoinsWithNum("1", "10-1-0", 60, false);
		assertEquals("onNeedLoginMsg MidasPayNeedLogin", helper("onNeedLoginMsg"));

		WGPlatform.setLoginRecord(TencentStart.qqRecord("OPENID-4"));
		impl.login(0);
		// Once logged in, the purchase comes back cancelled; launchOpenServiceView fails the same
		// way, giving a second cancellation, and logs one launch for OPENID-4.
		impl.saveGameCoinsWithNum("1", "10-1-0", 60, false);
		assertEquals("onPayErrWapper pay cancelled", helper("onPayErrWapper"));
		impl.launchOpenServiceView("VIP", "Monthly", "vip", 1, 0, "");
		assertEquals(2, count("onPayErrWapper pay cancelled"));
		assertEquals(1, count("launchPay 3 个月 for OPENID-4"));
	}

	/** A noisy picture in the game's work folder, too large for a thumbnail as it is. */
	static void picture(String name) throws Exception {
		File dir = new File(DorvaZoGlobal.getAppWorkPath());
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		// A fixed seed makes the noise repeatable, and noise compresses poorly, so the 600x400 PNG
		// cannot serve as a thumbnail without being shrunk.
		Random random = new Random(1);
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 600; x++)
				bitmap.setPixel(x, y, random.nextInt() | 0xff000000);
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void sharesReachTheServiceAndReportItsResult() throws Exception {
		MirageTencentImpl impl = start();
		impl.sendToQQ(0, "Join", "desc", "http://game.invalid/", "http://game.invalid/i.png");
		assertEquals(1, count("share to QQ: QQScene_QZone Join"));
		impl.sendToQQWithMusic(0, "Song", "d", "http://t", "http://m", "img");
		impl.sendToQQWithPhoto(1, "main.lua");
		assertEquals(1, count("QQScene_Session photo " + DorvaZoGlobal.getAppWorkPath() + "main.lua"));
		// The three QQ shares, including the photo of main.lua from the work folder, each report
		// result 0 unknown.
		assertEquals(3, count("onShareResultWapper 0 unknown"));

		picture("shot.png");
		impl.sendToWeChat("Link", "d", "tag", "shot.png", "act");
		String thumb = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WGPlatform")) {
			if (item.msg.startsWith("share to WeChat: link Link thumb ")) thumb = item.msg;
		}
		// The byte count is word 6 counting from 0: share, to, WeChat:, link, Link, thumb, then
		// the number.
		int bytes = Integer.parseInt(thumb.split(" ")[6]);
		assertTrue(bytes > 0 && bytes <= 32 * 1024);
		impl.sendToWeChatWithMusic(1, "Song", "d", "http://u", "http://m", "tag", "shot.png", "wake", "act");
		impl.sendToWeChatWithPhoto(0, "tag", "shot.png", "wake", "act");
		// The three WeChat shares of shot.png report not-installed; a missing picture instead
		// surfaces the FileNotFoundException text.
		assertEquals(3, count("onShareResultWapper 0 eFlag_WX_NotInstall"));
		impl.sendToWeChatWithPhoto(0, "tag", "missing.png", "wake", "act");
		assertTrue(helper("onShareResultWapper").contains("FileNotFoundException"));

		// Each game-centre message takes a button kind with its JSON; the log shows message type
		// and button, such as MsgImage with 10x20 from the width and height.
		impl.sendTextToWeChatGameFriend("F1", "Hi", "msg", "rank",
				"{\"name\":\"r\",\"title\":\"t\",\"rankViewButtonName\":\"b\",\"messageExt\":\"e\"}", "alert");
		impl.sendImgToWeChatGameFriend("F1", "Hi", "msg", "webView", "{\"name\":\"w\",\"webViewUrl\":\"http://w\"}", "http://i", 10, 20);
		impl.sendVideoToWeChatGameFriend("F1", "Hi", "msg", "app", "{\"name\":\"a\",\"messageExt\":\"e\"}", "http://i", 10, 20, "http://v");
		impl.sendLinkToWeChatGameFriend("F1", "Hi", "msg", "app", "{\"name\":\"a\",\"messageExt\":\"e\"}", "http://i", "http://l");
		assertEquals(1, count("game centre F1 Hi MsgText BtnRank r"));
		assertEquals(1, count("game centre F1 Hi MsgImage http://i 10x20 BtnWeb w"));
		assertEquals(1, count("game centre F1 Hi MsgVideo http://v BtnApp a"));
		assertEquals(1, count("game centre F1 Hi MsgLink http://l BtnApp a"));
		// Button JSON that does not parse is reported through the share result as a JSONException.
		impl.sendImgToWeChatGameFriend("F1", "Hi", "msg", "app", "not json", "http://i", 10, 20);
		assertTrue(helper("onShareResultWapper").contains("JSONException"));
	}

	@Test
	public void groupsFeedbackQmiExitAndLifecycle() throws Exception {
		MirageTencentImpl impl = start();
		impl.joinQQGroup("key");
		impl.bindQQGroup("u", "union", "z", "sig");
		impl.addGameFriendToQQ("F1", "hi", "nick");
		// Group and friend results stay unreported until the activity is paused and resumed, after
		// which all three appear.
		assertNull(helper("onJoinGroupResultWapper"));
		controller.pause().resume();
		assertNotNull(helper("onJoinGroupResultWapper"));
		assertNotNull(helper("onBindGroupResultWapper"));
		assertNotNull(helper("onAddQQFriendResultWapper"));

		impl.feedBack("Bug", "It crashed");
		assertEquals("onFeedBackResultWapper 1", helper("onFeedBackResultWapper"));
		impl.hideQMi();
		assertEquals("hideQMi", ShadowLog.getLogsForTag("QmiSdkApi").get(ShadowLog.getLogsForTag("QmiSdkApi").size() - 1).msg);

		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The exit message is the exit string, then the app label, then a full-width question
		// mark.
		assertEquals(activity.getString(com.selnelin.rzjft.R.string.mirage_exit_msg)
				+ activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "？", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idle(300);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		Wait.idle(0);
		// Tearing the activity down logs onDestory once and exactly one AndroidPay message.
		assertEquals(1, count("onDestory"));
		assertEquals(1, ShadowLog.getLogsForTag("AndroidPay").size());
	}

	@Test
	public void noticesOfTheAskedSceneReachTheEngine() throws Exception {
		NoticeInfo notice = new NoticeInfo();
		notice.mNoticeScene = "login";
		notice.mNoticeTitle = "Maintenance";
		WGPlatform.sNotices.add(notice);
		MirageTencentImpl impl = start();
		// Only notices of the asked scene come back: login gives Maintenance, lobby an empty
		// array.
		JSONArray notices = new JSONArray(impl.getNoticeData(1, "login"));
		assertEquals("Maintenance", new JSONObject(notices.getString(0)).getString("mnoticetitle"));
		assertEquals("[]", impl.getNoticeData(1, "lobby"));
	}

	/** What the engine got last from the update observer, of the given kind (0 to 3). */
	static JSONObject update(int kind) throws Exception {
		// The helper name includes the kind, as in "onUpdateProgressWapper 2"; substring(25) skips
		// that 24-character name and the following space.
		return new JSONObject(helper("onUpdateProgressWapper " + kind).substring(25));
	}

	@Test
	public void aPendingUpdateIsReportedAndDownloadedEitherWay() throws Exception {
		String url = "http://update.invalid/game.apk";
		WGPlatform.setPendingUpdate(150000, "New stages", 20000, 1, url, 1);
		MirageTencentImpl impl = start();
		impl.checkYYBUpdate();
		// substring(26) skips "onCheckUpdateResultWapper "; the 150000 and the url come back as
		// newapksize and updatedownloadurl.
		JSONObject check = new JSONObject(helper("onCheckUpdateResultWapper").substring(26));
		assertEquals(150000, check.getLong("newapksize"));
		assertEquals(1, check.getInt("status"));
		assertEquals(url, check.getString("updatedownloadurl"));

		impl.yybUpdate(0);
		// Mode 0 reports on kinds 0 and 1, mode 1 on kinds 2 and 3 with the url; both receive all
		// 150000 bytes and end in the succeeded state.
		assertEquals(150000, update(0).getLong("receivedatalen"));
		assertEquals(WGPlatform.UPDATE_STATE_SUCCEED, update(1).getInt("state"));
		assertEquals(0, update(1).getInt("errorcode"));
		impl.yybUpdate(1);
		assertEquals(url, update(2).getString("url"));
		assertEquals(150000, update(2).getLong("receivedatalen"));
		assertEquals(WGPlatform.UPDATE_STATE_SUCCEED, update(3).getInt("state"));
	}

	@Test
	public void tencentObjectRunsTssAndReportsMidasToTheEngine() {
		start();
		tencent.tencentTssGameResume();
		tencent.tencentTssGamePause();
		// Resume and pause reach setgamestatus as 1 and 2; a WeChat login reaches setuserinfo as
		// entry id 2 with the wx app id.
		assertEquals(1, count("setgamestatus 1"));
		assertEquals(1, count("setgamestatus 2"));
		tencent.tencentTssWeChatLogin("WX-1");
		assertEquals(1, count("setuserinfo entry_id=2 app_id=wx-app uin=WX-1"));

		tencent.tencentMidasLaunchMPSaveCurrencyView("60", "1", "1-2-3", "", "", "", "");
		// Before tencentMidasASInit nothing reaches the engine; afterwards messages carry 5, the
		// value given to init.
		assertEquals(0, count("nativeMessage"));
		tencent.tencentMidasASInit(5);
		tencent.tencentMidasLaunchMPSaveCurrencyView("60", "1", "1-2-3", "", "", "", "");
		// Without a login the engine gets 11004 and no pay is launched; with the record stored it
		// gets 11002 and the cancellation text.
		assertEquals(1, count("nativeMessage 5 11004 null"));
		assertEquals(0, count("launchPay 60 ")); // nothing is launched without a login

		WGPlatform.setLoginRecord(TencentStart.qqRecord("OPENID-5"));
		tencent.tencentMidasLaunchMPSaveCurrencyView("60", "1", "1-2-3", "", "", "", "");
		assertEquals(1, count("nativeMessage 5 11002 pay cancelled"));
		try {
			tencent.tencentTssGetData();
			fail("an empty queue has no data");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
