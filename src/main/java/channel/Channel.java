/*
 * Connects the game framework's platform interface to an Android account and payment SDK.
 * Lifecycle callbacks go to the SDK's event tracker, and login and payment go through the SDK.
 * Activity results the SDK does not claim go to Google Play Games. Many calls use mActivity, which
 * is only set in onRestart, onStart and onResume, so one of those must run before login, pay,
 * onNewIntent or the role methods. Login state and the login callback are shared between login and
 * onActivityResult, and roleRank is shared between enterGame, roleUpgrade and pay.
 */
package channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.selnelin.framework.callback.KExitCallback;
import com.selnelin.framework.callback.KLoginCallback;
import com.selnelin.framework.callback.KLogoutCallback;
import com.selnelin.framework.callback.KPayCallback;
import com.selnelin.framework.callback.KPlatformInitCallback;
import com.selnelin.framework.platform.AbsPlatform;
import com.selnelin.framework.platform.bean.KOrderInfo;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.platform.bean.KRoleInfo;
import com.selnelin.framework.platform.bean.KUserInfo;

import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.gameservices.GooglePlayGameServicesExecutor;
import id.co.raltatec.android.sdk.RaltatecAndroidSdk;
import id.co.raltatec.android.sdk.core.manager.AuthenticationManagerListener;
import id.co.raltatec.android.sdk.core.model.SMember;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends AbsPlatform {

	/**
	 * Set true by either successful login path and set back to false only in logout.
	 */
	private boolean isLogin = false;
	/**
	 * Stored by login and read by both the authenticate listener and onActivityResult, so login
	 * must be called before a login result can arrive.
	 */
	private KLoginCallback loginCallback;
	private int playerLevel;
	private Activity mActivity = null;
	private boolean isLandscape = true;
	private boolean isDebug = true;

	private String appId = null;
	private String packtId = null;
	private String signKey = null;
	private String pcustom = null;
	/**
	 * Starts at 0 until enterGame or roleUpgrade runs, and is then passed as the first argument to
	 * purchase in pay.
	 */
	private int roleRank = 0;
	Handler mHandler = new Handler();

	@Override
	public void setParam(JSONObject configJsonObj, boolean isLandscape, boolean isDebug) {
		Log.e("renzhe", "setParam");
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
	}

	@Override
	public int getInitLocation() {
		return INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "2.0.0";
	}

	@Override
	public String getPlatformID() {
		return "mgameandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onStart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
		// Refreshes mActivity before the event call, so methods that use mActivity later point at
		// the activity that resumed last.
		RaltatecAndroidSdk.getInstance(activity).events().onResume(activity, "Main Activity");
	}

	@Override
	public void onPause(Activity activity) {
		RaltatecAndroidSdk.getInstance(activity).events().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		RaltatecAndroidSdk.getInstance(activity).events().onStop(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onDestory(Activity activity) {
		RaltatecAndroidSdk.getInstance(activity).events().deactivate(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// No activity is passed in here, so the SDK gets mActivity, the activity last seen by
		// onRestart, onStart or onResume.
		RaltatecAndroidSdk.getInstance(mActivity).events().onNewIntent(mActivity, intent);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		RaltatecAndroidSdk.getInstance(activity).events().onSaveInstanceState(activity, outState);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.e("renzhe", "onActivityResult requestCode:" + requestCode + " Constants:1");
		// 1：登录请求码
		if (requestCode == 1) {
			Log.e("renzhe", "KMgLoginRequestCode resultCode:" + resultCode + "Activity.RESULT_OK:" + Activity.RESULT_OK);
			if (resultCode == Activity.RESULT_OK) {
				// The two checks below are mutually exclusive: a non-null member reports success
				// and a null one reports failure.
				SMember m = RaltatecAndroidSdk.IntentToMember(data);
				Log.e("renzhe", "======m" + m);
				if (m != null) {
					String uid = "" + m.getId();
					String token = m.getToken();
					String uname = m.getUsername();
					isLogin = true;
					loginCallback.onSuccess(new KUserInfo(uid, uname, "", token, "", ""), null, true);
				}
				if (m == null) {
					loginCallback.onFailed("m == null");
				}
			} else {
				// Reached for every result code other than RESULT_OK, not only 0.
				loginCallback.onFailed("resultCode == 0");
			}
		} else if (requestCode == 13) {
			// 如果储值成功
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					data.getStringExtra("id.co.raltatec.android.sdk.topup.sku");
					data.getStringExtra("id.co.raltatec.android.sdk.topup.otherParam");
					data.getIntExtra("id.co.raltatec.android.sdk.topup.pointAmount", 0);
					// Defaults to 0 when the extra is absent, in which case the top-up event
					// reports 0.
					int inGameValue = data.getIntExtra("id.co.raltatec.android.sdk.topup.inGameValue", 0);
					// 上报储值事件
					RaltatecAndroidSdk.getInstance(mActivity).events().onTopup(inGameValue, 250.0, "IDR");
				}
			}
		} else {
			// Every request code other than 1 and 13 is handed to the Google Play Games executor.
			GooglePlayGameServicesExecutor.getInstance(activity).onActivityResult(requestCode, resultCode, data);
		}

	}

	// 渠道初始化
	@Override
	public void init(Application application, KPlatformInitCallback callback) {

	}

	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		Log.e("renzhe", "init");
		RaltatecAndroidSdk.getInstance(activity).events().activate(activity);
		// Success is reported straight after activate returns, and this method never reports a
		// failure.
		callback.initSuccess();
	}

	// 渠道登陆接口
	@Override
	public void login(final KLoginCallback callback) {
		loginCallback = callback;
		// This replaces the default handler for the whole process on every login call. From then
		// on, uncaught exceptions on any thread are printed, then handed to the handler it
		// replaced.
		final Thread.UncaughtExceptionHandler replaced = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				if (replaced != null) {
					replaced.uncaughtException(thread, ex);
				}
			}
		});
		try {
			Log.e("renzhe", "login");
			// If authentication succeeds with KErrNone, the user is reported at once. On any other
			// error, the SDK's login() is called and the callback is not called here, so the
			// result can only come later through onActivityResult with request code 1.
			RaltatecAndroidSdk.getInstance(mActivity).authenticate(new AuthenticationManagerListener() {
				@Override
				public void onAuthenticated(TError error, String info, SMember member) {
					if (error == TError.KErrNone) {
						String uid = "" + member.getId();
						String token = member.getToken();
						String uname = member.getUsername();
						isLogin = true;
						loginCallback.onSuccess(
								new KUserInfo(uid, uname, "", token, "", ""), null, true);
					} else {
						RaltatecAndroidSdk.getInstance(mActivity).login();
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while authenticate is being called are only printed, and
			// loginCallback is not told about them.
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {

	}

	// 游戏角色提升等级，需要通过此接口上报角色等级
	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		// Storing the rank here means a later pay sends the new rank to purchase.
		roleRank = roleInfo.getRole_rank();
		// 发送游戏等级
		RaltatecAndroidSdk.getInstance(mActivity).events().logAchieveLevel(mActivity, roleRank, null);
	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
		roleRank = roleInfo.getRole_rank();
		String sid = roleInfo.getServer_ID();
		// Server_ID must be a decimal number that fits in a long. Otherwise Long.parseLong throws
		// NumberFormatException out of enterGame.
		RaltatecAndroidSdk.getInstance(mActivity).setServerInfo(Long.parseLong(sid));
	}

	// 游戏角色创建时，需要通过此接口上报角色信息
	@Override
	public void createRole(KRoleInfo roleInfo) {
		RaltatecAndroidSdk.getInstance(mActivity).events()
				.logCharacterCreation(mActivity, "male-human-paladin");
	}

	// 是否有反馈页面
	@Override
	public boolean hasFeedBack() {
		return false;
	}

	// 用户反馈页面
	@Override
	public void userFeedBack() {

	}

	// 是否有平台用户页面
	@Override
	public boolean hasUserCenter() {
		// Returning true tells the framework that userCenter below opens a page.
		return true;
	}

	// 用户中心
	@Override
	public void userCenter() {
		RaltatecAndroidSdk.getInstance(mActivity).displayUserCenter();
	}

	// 开启关闭实名认证页面（实名认证SDK）
	@Override
	public void realNameSignIn() {

	}

	@Override
	public void showPausePage() {

	}

	@Override
	public void showBalance() {

	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {

	}

	@Override
	public void antiAddiction() {

	}

	@Override
	public boolean hasBBS()
	{
		// Returning true makes enterBBS reachable.
		return true;
	}

	// 论坛入口，打开 Google Play 游戏成就页面
	@Override
	public void enterBBS() {
		RaltatecAndroidSdk.getInstance(mActivity).openGPGSAchievements();
	}


	@Override
	public void logout(KLogoutCallback callback) {
		// Success is reported straight after silentLogout is called, without waiting for any SDK
		// result.
		RaltatecAndroidSdk.getInstance(mActivity).silentLogout();
		isLogin = false;
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo paramInfo, KPayCallback callback) {
		String custom_define = paramInfo.getCustom_define();
		String count = null;
		try {
			// custom_define must be a JSON object with string fields "Index" and "count". If
			// "Index" is missing, the JSONException jumps past the line that reads count, so count
			// stays null.
			JSONObject indexJSON = new JSONObject(custom_define);
			indexJSON.getString("Index");
			count = indexJSON.getString("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, a count of "4" gives 250 * 4 = 1000. A null or non-numeric count makes
		// Integer.parseInt throw NumberFormatException before purchase is called.
		int money = 250 * Integer.parseInt(count);
		
		RaltatecAndroidSdk.getInstance(mActivity).purchase(roleRank,
				paramInfo.getProduct_ID(), money);

		// innerOrderID fills both order-id arguments. onUnknownResult is called as soon as
		// purchase returns, and the later top-up result in onActivityResult with code 13 only logs
		// an event.
		KOrderInfo order = new KOrderInfo(innerOrderID, innerOrderID, paramInfo.getCustom_define(), "1");
		callback.onUnknownResult(order);
	}

	@Override
	public String Pcustom() { 
		// Pcustom, PakgeName and ProductVersion all return null, so callers get no value from any
		// of them.
		return null;
	}

	@Override
	public String PakgeName() { 
		return null;
	}


	@Override
	public String ProductVersion() {
		return null;
	}
}
