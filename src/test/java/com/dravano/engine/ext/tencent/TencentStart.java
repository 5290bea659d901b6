package com.dravano.engine.ext.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.nativehelper.TencentHelper;
import com.selnelin.rzjft.BuildConfig;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine plug-in's start (README): plays the native engine's part. It sets the game's folder,
 * creates the Tencent object and starts its TSS, creates the platform binding with the game activity and its handler,
 * initialises it and starts it with a QQ login stored on the device, then logs in, shares and
 * buys coins, and prints the log. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class TencentStart {

	/** A QQ login record as the sign-in service keeps it. */
	static LoginRet qqRecord(String openId) {
		// A QQ login record with flag 0, two tokens (types 1 and 2, each with lifetime 7200), and
		// the given open ID.
		LoginRet record = new LoginRet();
		record.flag = 0;
		record.platform = WeGame.QQPLATID;
		record.open_id = openId;
		record.pf = "desktop_m_qq";
		record.pf_key = "pfkey";
		record.token.add(new TokenRet(1, "qq-access", 7200));
		record.token.add(new TokenRet(2, "qq-pay", 7200));
		return record;
	}

	/**
	 * The engine's start: the game's folder, the Tencent object, then the binding in the game
	 * activity.
	 */
	static MirageTencentImpl start(DorvaZoBaseGameActivity activity, MirageTencent tencent) {
		// Set first, so every step below runs with the game's folder already in place.
		DorvaZoGlobal.ms_str_ProjectPath = BuildConfig.GAME_DIR;
		// TencentHelper's static field keeps this object after the method returns, so later calls
		// through the helper reach it.
		TencentHelper.sTencent = tencent;
		tencent.tencentTssJavaInit(activity, 7, "qq-app", "wx-app");
		MirageTencentImpl impl = new MirageTencentImpl(activity, activity.baseGameActivtiyHandler);
		impl.init(activity, "qq-app", "qq-key", "wx-app", "wx-key", "offer-1", true);
		activity.enterGame(activity, impl);
		// Runs the messages queued on the main looper, so the work that enterGame posted has run
		// before the binding is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return impl;
	}

	@Test
	public void start() {
		// The record must be stored before the activity is built, so the start finds a QQ login
		// already on the device.
		WGPlatform.setLoginRecord(qqRecord("OPENID-1"));
		DorvaZoBaseGameActivity activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		MirageTencentImpl impl = start(activity, new MirageTencent());
		impl.login(0);
		impl.sendToQQ(1, "Join me", "Ninja battle", "http://game.invalid/", "http://game.invalid/i.png");
		impl.saveGameCoinsWithNum("1", "10-1-0", 60, false);
		// Nothing is asserted; the log gathered during the run is the only output.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
