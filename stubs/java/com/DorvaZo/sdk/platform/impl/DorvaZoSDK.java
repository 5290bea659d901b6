/* Stand-in for the engine's Java shell: the base of a platform binding, which the engine drives. */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;

public abstract class DorvaZoSDK {
	private Activity mGameActivity;
	private Handler mGameHandler;

	public DorvaZoSDK(Activity activity, Handler handler) {
		mGameActivity = activity;
		mGameHandler = handler;
	}

	public Activity getGameActivity() {
		return mGameActivity;
	}

	public Handler getGameHandler() {
		return mGameHandler;
	}

	public abstract void init();

	public abstract String getPlatformVersion();

	public abstract String getPlatformFlag(String url);

	public abstract void OtherPlatformLogin(DorvaZoCommonBean loginInfo);

	public abstract void OtherPlatformLogout(DorvaZoCommonBean loginInfo);

	public abstract String OtherPlatformGetUID(DorvaZoCommonBean customMethodBean);

	public abstract String OtherPlatformGetUserName(DorvaZoCommonBean customMethodBean);

	public abstract String OtherPlatformSessionID(DorvaZoCommonBean customMethodBean);

	public abstract void OtherPlatformPay(DorvaZoPayInfoBean payInfo);

	public abstract void exitApp();

	public abstract void OtherPlatformPersonalCenter(DorvaZoCommonBean customMethodBean);

	public abstract void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfo);

	public abstract void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfo);

	public abstract void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfo);

	public abstract void OtherPlatformPostEnterApp(DorvaZoCommonBean customMethodBean);

	public abstract void OtherPlatformFeedBack(DorvaZoCommonBean customMethodBean);

	public abstract void OtherPlatformBBS(DorvaZoCommonBean customMethodBean);

	public abstract void OtherPlatformExpandNative(DorvaZoCustomMethodBean customMethodBean);

	public abstract void onRestart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onGameActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onGameActivityNewIntent(Intent intent);
}
