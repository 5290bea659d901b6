/*
 * Base for a publishing-platform adapter: subclasses supply init, login, payment, logout, exit,
 * user-centre, forum and role-report hooks. This class keeps the last Activity seen in lifecycle
 * callbacks and two flags callers can query. getInitLocation tells the caller whether to call the
 * Application or Activity form of init. The order-ID and pay-login flags start true until a
 * subclass clears them.
 */
package com.selnelin.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selnelin.framework.callback.KExitCallback;
import com.selnelin.framework.callback.KLoginCallback;
import com.selnelin.framework.callback.KLogoutCallback;
import com.selnelin.framework.callback.KPayCallback;
import com.selnelin.framework.callback.KPlatformInitCallback;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.platform.bean.KRoleInfo;

import org.json.JSONObject;

/**
 * 
 * 发行平台
 */
public abstract class AbsPlatform {

	/**
	 * 在application初始化<br>
	 * 在activity初始化
	 */

	public static final int INIT_LOCATION_APPLICATION = 0;

	public static final int INIT_LOCATION_ACTIVITY = 1;

	/**
	 * 获取平台创建需要在application还是activity中初始化
	 */
	public abstract int getInitLocation();

	/**
	 * 平台的初始化，如果是在activity中初始化，activity不能为空
	 */

	public abstract void init(Activity activity, final KPlatformInitCallback callback);

	/**
	 * Used when getInitLocation returns INIT_LOCATION_APPLICATION; the Activity overload matches
	 * INIT_LOCATION_ACTIVITY.
	 */
	public abstract void init(Application app, final KPlatformInitCallback callback);

	/**
	 * Receives a JSON object plus landscape and debug flags; what is done with them is left to the
	 * subclass.
	 */
	public abstract void setParam(JSONObject jsonObj, final boolean isLandscape, final boolean isDebug);
	
	/**
	 * The non-abstract lifecycle hooks only store the activity in mActivity; an override that
	 * skips super leaves mActivity stale.
	 */
	public void onRestart(Activity activity) {
		mActivity = activity;
	}
	
	public abstract void onNewIntent(Intent intent);
	
	public void onStart(Activity activity) {
		mActivity = activity;
	}
	
	public abstract void onSaveInstanceState(Activity activity,Bundle bundle);
	
	public abstract void onResume(Activity activity);
	
	public abstract void onPause(Activity activity);
	
	public void onStop(Activity activity) {
		mActivity = activity;
	}
	
	public void onDestory(Activity activity) {
		mActivity = activity;
	}
	
	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);
	
	/**
	 * Subclasses call this to clear isNeedGetOrderID; the flag starts true and nothing here sets
	 * it back.
	 */
	protected void setNotNeedOrderID() {
		isNeedGetOrderID = false;
	}
	
	private boolean isNeedGetOrderID = true;

	

	public boolean isNeedGetOrderID() {
		return isNeedGetOrderID;
	}

	
	
	/**
	 * Subclasses call this to clear isPayNeedLogin; like the order-ID flag it starts true and only
	 * goes one way.
	 */
	protected void setPayNotNeedLogin() {
		isPayNeedLogin = false;
	}
	
	private boolean isPayNeedLogin = true;


	public boolean isPayNeedLogin() {
		return isPayNeedLogin;
	}
	
	
	/**
	 * Public and set by onRestart, onStart, onStop and onDestory; null until one of them runs,
	 * which PakgeName checks.
	 */
	public Activity mActivity = null;

	/**
	 * 是否已登录
	 * 
	 * @return true：已经成功登陆过<br>
	 *         false：未登录
	 */
	public abstract boolean isLogin();

	/**
	 * 平台登录，注意此处需要处理横竖屏
	 */
	public abstract void login(final KLoginCallback callback);

	/**
	 * 平台支付，注意此处需要处理横竖屏
	 */
	public abstract void pay(final String orderId, final String notifyUrl, KPayInfo payInfo,
			final KPayCallback callback);

	/**
	 * 平台登出，注意此处需要处理横竖屏
	 */
	public abstract void logout(final KLogoutCallback callback);

	/**
	 * 退出页
	 * 
	 * @return true：具有平台退出页<br>
	 *         false：接入方自定义退出页
	 */
	public abstract boolean hasExitPage();

	/**
	 * 平台退出页
	 */
	public abstract void exitPage(final KExitCallback callback);

	/**
	 * 平台暂停页
	 */

	public abstract void showPausePage();

	/**
	 * 用户信息
	 * 
	 * @return true：具有平台用户信息<br>
	 *         false：接入方自定义用户信息
	 */
	public abstract boolean hasUserCenter();

	/**
	 * 用户中心
	 */
	public abstract void userCenter();

	/**
	 * 用户反馈
	 */
	public abstract boolean hasFeedBack();

	/**
	 * 用户反馈
	 */
	public abstract void userFeedBack();

	/**
	 * 显示余额信息
	 */
	public abstract void showBalance();

	/**
	 * 论坛
	 * 
	 * @return true：具有平台论坛<br>
	 *         false：接入方自定义论坛
	 */
	public abstract boolean hasBBS();

	/**
	 * 平台论坛
	 */
	public abstract void enterBBS();

	/**
	 * 渠道平台的渠道唯一编号
	 */
	public abstract String getPlatformID();

	/**
	 * 渠道平台版本号
	 */
	public abstract String getPlatformVersion();

	public abstract String Pcustom();

	/**
	 * 渠道平台的包名
	 */
	public String PakgeName() {
		// Falls back to an empty string when no lifecycle callback has stored an activity yet.
		if (null != mActivity) {
			return mActivity.getPackageName();
		}
		return "";
	}

	/**
	 * 渠道平台查询产品版本
	 */
	public abstract String ProductVersion();

	/**
	 * 接版之后必须要提交游戏角色信息，比如在平台进入游戏的同时提交角色信息
	 */
	public abstract void enterGame(KRoleInfo roleInfo);

	/**
	 * 提交角色信息
	 */
	public abstract void submitExtendData(KRoleInfo roleInfo);

	/**
	 * 角色升级之后需要提交游戏角色信息，比如在平台角色升级的同时提交角色信息
	 */
	public abstract void roleUpgrade(KRoleInfo roleInfo);

	/**
	 * 需要提交角色信息
	 */
	public abstract void createRole(KRoleInfo roleInfo);

	public abstract void antiAddiction();

	/**
	 * 实名注册
	 */
	public abstract void realNameSignIn();
}
