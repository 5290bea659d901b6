/*
 * Connects the game's SDK layer to the Tencent MSDK for QQ and WeChat login, sharing, friend
 * queries, notices and app updates, and to Midas for payments. init(Activity, ...) stores the
 * activity and sets up both SDKs; the no-argument init then starts a local login, and its result,
 * like later logins and wakeups, arrives at the MsdkCallback observer. The callbacks fill shared
 * fields such as mPlatform, mOpenId, the pf values and the tokens. getAccountInfoJSON and both pay
 * methods read those fields, and results go to MirageTencentHelper as flags and JSON strings.
 * Wakeup events that arrive before the game first calls getLoginedPlatform are held in mFirstEvent
 * and replayed from there.
 */
package com.dravano.engine.ext.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.view.View;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.share.ToByteUtil;
import com.DorvaZo.sdk.tencent.MirageTencentHelper;
import com.DorvaZo.sdk.tencent.MirageTencentInterface;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.rqd.CrashHandler;
import com.pay.AndroidPay;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgBase;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.msdk.weixin.MsgLink;
import com.tencent.msdk.weixin.MsgText;
import com.tencent.msdk.weixin.MsgVideo;
import com.tencent.qqgamemi.QmiSdkApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MirageTencentImpl extends DorvaZoSDK implements MirageTencentInterface{

	/**
	 * Chunk size of 128 KiB (1024 * 128 = 131072 bytes), used when the WeChat photo and music
	 * shares read an image into memory.
	 */
	public static final int BUF_LENGTH = 1024 * 128;
	/**
	 * Pixel length given to the shorter side of a share thumbnail; getThumbFromPath and
	 * getThumbFromBitmap scale the longer side by the aspect ratio.
	 */
	public static final int THUMB_MIN = 200;
	/**
	 * Log tag for most messages in this class; a few calls pass Tag.THIRDSDK or Tag.SHARE directly
	 * instead.
	 */
	public static final Tag tag = Tag.THIRDSDK;
	/**
	 * Assigned in init(Activity, ...) rather than the constructor, so that init has to run before
	 * any method that uses the activity or getAsm.
	 */
	private Activity mActivity;

	private String mQQAppID;
	private String mWxAppID;
	// 拉起外部应用(分享、登录)后置位，onResume 时据此刷新界面
	private boolean isShared = false; 
	/**
	 * Like isShared, each of these three flags is set when its QQ request starts. onResume clears
	 * it and fires the matching result callback once.
	 */
	private boolean addGameFriendToQQ = false;
	private boolean joinQQGroup = false;
	private boolean bindQQGroup = false;
	
	// 平台信息
	private String mOpenId;
	/**
	 * Platform values from the last saved login record or login callback; getAccountInfoJSON and
	 * both pay requests pass them on.
	 */
	private String mPf;
	private String mPfKey;
	/**
	 * QQ tokens and their expiration values, filled from token types 1 and 2 of a QQ login; the
	 * WeChat fields below come from types 3, 4 and 5 of a WeChat login.
	 */
	public String mQQAccessToken;
	public long mQQAccessTokenExpire;
	public String mQQPayToken;
	public long mQQPayTokenExpire;
	private String mWxAccessToken;
	private long mWxAccessTokenExpire;
	private String mWxRefreshToken;
	private long mWxRefreshTokenExpire;
	private String mWxCode;
	private long mWxCodeExpire;

	/**
	 * Login state read by the rest of the class: 0 after a QQ login, 1 after a WeChat login, and 4
	 * whenever a login fails, is cancelled, is logged out or must be repeated. It starts at 4.
	 */
	public int mPlatform = 4;
	/**
	 * Handler supplied by the caller; this class only ever sends it empty message 1, from the
	 * first OnLoginNotify.
	 */
	private Handler mHandler;
	/**
	 * Open id saved from a wakeup with flag 3003; getWakeUpInfo returns it while mPlatform is not
	 * 4.
	 */
	private String mWakeUpOpenID = "";
	/**
	 * Set by refreshGameFriendsInfo so that OnRelationNotify answers with a friend list instead of
	 * the user's own info; cleared when that answer is built.
	 */
	public boolean mGetGameFriendsInfo = false;
	public boolean mGetUserInfo = false;
	/**
	 * Deferred wakeup notification, kept until the game first calls getLoginedPlatform; a later
	 * wakeup before then replaces the earlier one.
	 */
	private Runnable mFirstEvent = null;
	/**
	 * Becomes true on the first getLoginedPlatform call and is never reset; from then on, wakeup
	 * results are reported at once.
	 */
	private boolean mGettedLoginedPlatform = false;
	/**
	 * False until the first OnLoginNotify. That first callback takes the startup branch and sets
	 * it, so every later callback takes the per-platform branch.
	 */
	public boolean mSendEmptyMessage = false;
	
	/**
	 * Keeps the handler for the startup login message; the activity field stays unset until
	 * init(Activity, ...) runs.
	 */
	public MirageTencentImpl(Activity activity, Handler handler){
		super(activity, handler);
		this.mHandler = handler;
	}
	

	/**
	 * Returns the installed package's versionName. It returns an empty string when the name is
	 * null or empty, or when the lookup throws, because versionName keeps its initial value in
	 * that case.
	 */
	private String getVersion() {
		String versionName = "";
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private AssetManager mAsm;
	/**
	 * Caches the activity's AssetManager on first use; mActivity must already be set.
	 */
	private AssetManager getAsm(){
		if( mAsm == null ){
			mAsm = mActivity.getAssets();
		}
		return mAsm;
	}
	
	/**
	 * Must run before the other calls. It stores mActivity, fills MsdkBaseInfo with the QQ and
	 * WeChat ids and keys and the offer id, and initializes MSDK. It then registers the two
	 * observers so later callbacks reach MsdkCallback and SaveUpdateObserver. Midas is initialized
	 * too, and isTest switches it to the test environment with logging on.
	 */
	@Override
	public void init(Activity mActivity, final String mQQAppID,
			final String mQQAppKey, final String mWxAppID,
			final String mWxAppKey, final String mOfferId, boolean isTest) {
		this.mActivity = mActivity; 
		
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		this.mQQAppID = mQQAppID;
		baseInfo.qqAppId = mQQAppID;
		baseInfo.qqAppKey = mQQAppKey;
		baseInfo.wxAppId = mWxAppID;
		this.mWxAppID = mWxAppID;
		baseInfo.wxAppKey = mWxAppKey;
		// mOfferId is static, so the latest init call sets it for every instance.
		MirageTencentImpl.mOfferId = mOfferId;
		baseInfo.offerId = mOfferId;

		WGPlatform.Initialized(mActivity, baseInfo);
		WGPlatform.WGSetPermission(16777215);
		WGPlatform.WGSetObserver(new MsdkCallback());
		WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateObserver());

		// Midas gets the game activity from the base class, not the activity argument.
		APMidasPayAPI.init(getGameActivity());
		if (isTest) {
			APMidasPayAPI.setEnv("test");
			APMidasPayAPI.setLogEnable(true);
		}
	}

	/**
	 * Copies MSDK's saved login record into the shared fields. When the flag is 0 and the open id
	 * is not blank, it sets mPlatform to 0 for QQ or 1 for WeChat, stores pf, pf key and tokens,
	 * and passes the open id to TencentHelper. A blank open id sets mPlatform to 4 and returns
	 * early. Any other flag or platform leaves every field unchanged.
	 */
	private void getLoginInfo(){
		DorvaZoLog.d(tag, "getLoginInfo start");
		LoginRet loginRet = new LoginRet();
		int platId = WGPlatform.WGGetLoginRecord(loginRet);
		if (loginRet.flag == 0) {
			if (platId == WeGame.QQPLATID) {
				DorvaZoLog.d(tag, "getLoginInfo WeGame.QQPLATID");
				// Example: an open id of three spaces trims to empty and counts as no login, the
				// same as null.
				if (loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")) {
					mPlatform = 4;
					return;
				} else {
					mPlatform = 0;
					mOpenId = loginRet.open_id;
					mPf = loginRet.pf;
					mPfKey = loginRet.pf_key;
					// QQ keeps only token types 1 and 2; any other type in the list is skipped.
					for (final TokenRet tr : loginRet.token) {
						switch (tr.type) {
						case 1: // QQ access token
							mQQAccessToken = tr.value;
							mQQAccessTokenExpire = tr.expiration;
							break; 
						case 2: // QQ pay token
							mQQPayToken = tr.value;
							mQQPayTokenExpire = tr.expiration;
							break;
						}
					}
					TencentHelper.tencentTssQQLogin(mOpenId);
				}
			} else if (platId == WeGame.WXPLATID) {
				DorvaZoLog.d(tag, "getLoginInfo WeGame.WXPLATID");
				if (loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")) {
					mPlatform = 4;
					return;
				} else {
					mPlatform = 1;
					mOpenId = loginRet.open_id;
					mPf = loginRet.pf;
					mPfKey = loginRet.pf_key;
					// WeChat keeps types 3, 4 and 5; a type missing from the list leaves the
					// earlier value in place.
					for (final TokenRet tr : loginRet.token) {
						switch (tr.type) {
						case 3: // WX access token
							mWxAccessToken = tr.value;
							mWxAccessTokenExpire = tr.expiration;
							break;
						case 4: // WX code
							mWxCode = tr.value;
							mWxCodeExpire = tr.expiration;
							break;
						case 5: // WX refresh token
							mWxRefreshToken = tr.value;
							mWxRefreshTokenExpire = tr.expiration;
							break;
						}
					}
					TencentHelper.tencentTssWeChatLogin(mOpenId);
				}
			}
		}
		// Reached on every path except the two blank-open-id returns.
		DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
		DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
		DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
		DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + mPfKey);
		DorvaZoLog.d(tag, "getLoginInfo end");
	}

	/**
	 * MSDK observer registered in init; each callback turns an MSDK result into field updates and
	 * a MirageTencentHelper call.
	 */
	class MsdkCallback implements WGPlatformObserver {
		/**
		 * The first call, whatever its flag, only records the result: getLoginInfo on success,
		 * mPlatform 4 otherwise. It then wakes the handler with message 1, registers the crash
		 * handler and shows QMi. Every later call is handled as an interactive login. On success
		 * it copies the id, pf values and tokens straight from loginRet and calls onLoginSuccess;
		 * any other flag reports a named error and sets mPlatform to 4.
		 */
		@Override
		public void OnLoginNotify(LoginRet loginRet) {
			DorvaZoLog.d(tag, "OnLoginNotify: " + loginRet.toString());
			if(!mSendEmptyMessage) {
				if (loginRet.flag == 0) {
					DorvaZoLog.d(tag, "WGLoginWithLocalInfo: eFlag_Succ");
					// Set before getLoginInfo and the handler message, so any later callback goes
					// to the per-platform branch.
					mSendEmptyMessage = true;
					getLoginInfo();
					mHandler.sendEmptyMessage(1);
				} else {
					DorvaZoLog.d(tag, "WGLoginWithLocalInfo: eFlag_error");
					mSendEmptyMessage = true;
					mPlatform = 4;
					mHandler.sendEmptyMessage(1);
				}
				// nextInt(5) yields 0 to 4, so the second flag passed below is true on about one
				// start in five.
				int ranNum = new Random().nextInt(5); 
				// Passes the last segment of the package name and the version with dots turned
				// into underscores; for package a.b.game at version 1.2.3 these are game and
				// 1_2_3.
				CrashHandler.registSignalHandler(true, (ranNum == 1), mActivity.getPackageName().substring(mActivity.getPackageName().lastIndexOf(".") + 1), getVersion().replace(".", "_"));
				QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
			} else {
				// A callback for a platform that is neither QQ nor WeChat skips both switches and
				// only logs the current values.
				if (loginRet.platform == WeGame.QQPLATID) {
					switch (loginRet.flag) {
					case 0:
						{
							mOpenId = loginRet.open_id;
							mPf = loginRet.pf;
							mPfKey = loginRet.pf_key;
							for (final TokenRet tr : loginRet.token) {
								switch (tr.type) {
								case 1: // QQ access token
									mQQAccessToken = tr.value;
									mQQAccessTokenExpire = tr.expiration;
									break; 
								case 2: // QQ pay token
									mQQPayToken = tr.value;
									mQQPayTokenExpire = tr.expiration;
									break;
								}
							}
							mPlatform = 0;
							DorvaZoLog.e(Tag.THIRDSDK, "OnLoginNotify: eFlag_Succ" + loginRet.flag);
							MirageTencentHelper.onLoginSuccess();
							break;
						}
					case 1000:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
							mPlatform = 4;
							break;
						}
					case 1001:
						{
							DorvaZoLog.e(Tag.THIRDSDK, "OnLoginNotify: eFlag_WX_UserCancel" + loginRet.flag);
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_UserCancel");
							mPlatform = 4;
							break;
						}
					case 1002:
						{
							DorvaZoLog.e(Tag.THIRDSDK, "OnLoginNotify: eFlag_WX_LoginFail" + loginRet.flag);
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_LoginFail");
							mPlatform = 4;
							break;
						}
					case 1003:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NetworkErr");
							mPlatform = 4;
							break;
						}
					case -1:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_Error");
							mPlatform = 4;
							break;
						}
					case 1004:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NotInstall");
							mPlatform = 4;
							break;
						}
					case 1005:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NoAcessToken");
							mPlatform = 4;
							break;
						}
					case 1006:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_AccessTokenExpired");
							mPlatform = 4;
							break;
						}
					case 1007:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_QQ_PayTokenExpired");
							mPlatform = 4;
							break;
						}
					case -2:
						{
							DorvaZoLog.e(Tag.THIRDSDK, "OnLoginNotify: eFlag_Local_Invalid" + loginRet.flag);
							MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
							mPlatform = 4;
							break;
						}
					default:
						{
							// Unlisted flags report the SDK's desc text, or default when desc is
							// null.
							MirageTencentHelper.onLoginErrWapper(loginRet.desc == null ? "default" : loginRet.desc);
							mPlatform = 4;
							break;
						}
					}
				} else if (loginRet.platform == WeGame.WXPLATID) {
					switch (loginRet.flag) {
					case 0:
					// For WeChat, flag 2005 is handled exactly like 0: the tokens are stored and
					// the login counts as a success.
					case 2005:
						{
							mOpenId = loginRet.open_id;
							mPf = loginRet.pf;
							mPfKey = loginRet.pf_key;
							for (final TokenRet tr : loginRet.token) {
								switch (tr.type) {
								case 3: // WX access token
									mWxAccessToken = tr.value;
									mWxAccessTokenExpire = tr.expiration;
									break;
								case 4: // WX code
									mWxCode = tr.value;
									mWxCodeExpire = tr.expiration;
									break;
								case 5: // WX refresh token
									mWxRefreshToken = tr.value;
									mWxRefreshTokenExpire = tr.expiration;
									break;
								}
							}
							mPlatform = 1;
							DorvaZoLog.e(Tag.THIRDSDK, "OnLoginNotify: eFlag_Succ" + loginRet.flag);
							MirageTencentHelper.onLoginSuccess();
							break;
						}
					case 2007:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_AccessTokenExpired");
							mPlatform = 4;
							break;
						}
					case 2008:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenExpired");
							mPlatform = 4;
							break;
						}
					case 2000:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotInstall");
							mPlatform = 4;
							break;
						}
					case 2001:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotSupportApi");
							mPlatform = 4;
							break;
						}
					case 2002:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
							mPlatform = 4;
							break;
						}
					case 2003:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserDeny");
							mPlatform = 4;
							break;
						}
					case 2004:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_LoginFail");
							mPlatform = 4;
							break;
						}
					case 2006:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenFail");
							mPlatform = 4;
							break;
						}
					case -1:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_Error");
							mPlatform = 4;
							break;
						}
					case -2:
						{
							MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
							mPlatform = 4;
							break;
						}
					default:
						{
							MirageTencentHelper.onLoginErrWapper(loginRet.desc == null ? "default" : loginRet.desc);
							mPlatform = 4;
							break;
						}
					}
				} 
				DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
				DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
				DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + mPfKey);
				DorvaZoLog.d(tag, "OnLoginNotify: WGPlatform.WGGetPf() = " + WGPlatform.WGGetPf(""));
				DorvaZoLog.d(tag, "OnLoginNotify: WGPlatform.WGGetPfKey() = " + WGPlatform.WGGetPfKey());
			}
		}

		/**
		 * Maps the share flag to onShareResultWapper. Only flag 0 reports 1; every other flag
		 * reports 0 with a label, and unlisted flags are labelled unknown. Flags 1001 and 2002
		 * both report the same cancel label.
		 */
		@Override
		public void OnShareNotify(ShareRet shareRet) {
			DorvaZoLog.d(tag, "OnShareNotify: " + shareRet.toString());
			switch (shareRet.flag) {
			case 0:
				{
					MirageTencentHelper.onShareResultWapper(1, "eFlag_Succ");
					break;
				}
			case 1003:
				{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_NetworkErr");
					break;
				}
			case 2002:
				{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_UserCancel");
					break;
				}
			case 2000:
				{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotInstall");
					break;
				}
			case 2001:
				{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotSupportApi");
					break;
				}
			case 1001:
				{
					MirageTencentHelper.onShareResultWapper(0, "eFlag_UserCancel");
					break;
				}
			default:
				{
					MirageTencentHelper.onShareResultWapper(0, "unknown");
					break;
				}
			}
		}

		/**
		 * Flags 0, 3002 and 3004 count as a successful wakeup: mPlatform is set from the wakeup
		 * platform, with any non-QQ platform mapped to 1, and the login record is read again. Flag
		 * 3003 saves the open id for getWakeUpInfo. Flag 3001 and all other flags ask for a new
		 * login. Until getLoginedPlatform has been called, each outcome is stored in mFirstEvent
		 * instead of being reported.
		 */
		@Override
		public void OnWakeupNotify(WakeupRet wakeupRet) {
			DorvaZoLog.d(tag, "OnWakeupNotify: " + wakeupRet.toString());
			if (wakeupRet.flag == 0 || 3002 == wakeupRet.flag || 3004 == wakeupRet.flag) {
				if (wakeupRet.platform == WeGame.QQPLATID) {
					 mPlatform = 0;
				} else {
					 mPlatform = 1;
				}
				// getLoginInfo can override the mPlatform just set; for example, a saved record
				// with a blank open id sets it to 4.
				getLoginInfo();
				DorvaZoLog.e(tag, "OnWakeupNotify: onLoginSuccess");
				if (!mGettedLoginedPlatform) {
					// The runnable clears mFirstEvent itself after reporting, so
					// getLoginedPlatform does not start it a second time.
					mFirstEvent = new Runnable() {
						@Override
						public void run() {
							MirageTencentHelper.onLoginSuccess();
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onLoginSuccess();
				}
			} else if (wakeupRet.flag == 3003) {
				DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedSelectAccount : " + wakeupRet.open_id);
				mWakeUpOpenID = wakeupRet.open_id;
				if (!mGettedLoginedPlatform) {
					mFirstEvent = new Runnable() {
						@Override
						public void run() {
							MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
				}
			} else if (wakeupRet.flag == 3001) {
				DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedLogin");
				if (!mGettedLoginedPlatform) {
					// In the deferred case, mPlatform keeps its current value until this runnable
					// runs.
					mFirstEvent = new Runnable() {
						@Override
						public void run() {
							MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
							mPlatform = 4;
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
					mPlatform = 4;
				}
			} else {
				DorvaZoLog.e(tag, "OnWakeupNotify: else ");
				if (!mGettedLoginedPlatform) {
					mFirstEvent = new Runnable() {
						@Override
						public void run() {
							MirageTencentHelper.onNeedLoginMsg("else");
							mPlatform = 4;
							mFirstEvent = null;
						}
					};
				} else {
					MirageTencentHelper.onNeedLoginMsg("else");
					mPlatform = 4;
				}
			}
		}

		/**
		 * Serves two requests that share this callback. While mGetGameFriendsInfo is set, each
		 * person becomes one JSON string in an array sent to onGetGameFriendsInfoWapper; otherwise
		 * the first person goes to onGetUserInfoWapper as a single object. Null strings become
		 * empty strings, and numbers and booleans are sent as text. On a non-zero flag, the friend
		 * request gets [] and the user-info request gets {}.
		 */
		@Override
		public void OnRelationNotify(RelationRet relationRet) {
			DorvaZoLog.d(tag, "OnRelationNotify: " + relationRet.toString());
			switch (relationRet.flag) {
			case 0:
				{
					Vector<PersonInfo> persons = relationRet.persons;
					DorvaZoLog.d(Tag.THIRDSDK, "同玩persons size:" + persons.size());
					DorvaZoLog.d(Tag.THIRDSDK, "同玩:" + persons);
					if(mGetGameFriendsInfo) {
						// Cleared before the list is built, so the next relation result is treated
						// as user info unless refreshGameFriendsInfo runs again.
						mGetGameFriendsInfo = false;
						ArrayList<String> list = new ArrayList<String>();
						for (PersonInfo personInfo : persons) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("isfriend", personInfo.isFriend+"");
								jsonObject.put("city", personInfo.city==null ? "":personInfo.city);
								jsonObject.put("country", personInfo.country==null ? "":personInfo.country);
								jsonObject.put("distance", personInfo.distance+"");
								jsonObject.put("gender", personInfo.gender==null ? "":personInfo.gender);
								jsonObject.put("lang", personInfo.lang==null ? "":personInfo.lang);
								jsonObject.put("nickname", personInfo.nickName==null ? "":personInfo.nickName);
								jsonObject.put("openid", personInfo.openId==null ? "":personInfo.openId);
								jsonObject.put("picturelarge", personInfo.pictureLarge==null ? "":personInfo.pictureLarge);
								jsonObject.put("picturemiddle", personInfo.pictureMiddle==null ? "":personInfo.pictureMiddle);
								jsonObject.put("picturesmall", personInfo.pictureSmall==null ? "":personInfo.pictureSmall);
								jsonObject.put("province", personInfo.province==null ? "":personInfo.province);
							} catch (JSONException e) {
								e.printStackTrace();
								// A person whose object fails to build is left out of the array,
								// and the loop moves on to the next person.
								continue;
							}
							list.add(jsonObject.toString());
						}
						// The array holds strings, so each friend arrives as a quoted JSON string
						// rather than a nested object; two friends give ["{...}","{...}"] with the
						// inner quotes escaped.
						JSONArray jsonArray = new JSONArray(list);
						DorvaZoLog.d(Tag.THIRDSDK, "jsonArray:"+jsonArray.toString());
						MirageTencentHelper.onGetGameFriendsInfoWapper(jsonArray.toString());
					} else {
						// Only index 0 is read; any further persons in the result are ignored.
						PersonInfo personInfo = persons.get(0);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("isfriend", personInfo.isFriend+"");
							jsonObject.put("city", personInfo.city==null ? "":personInfo.city);
							jsonObject.put("country", personInfo.country==null ? "":personInfo.country);
							jsonObject.put("distance", personInfo.distance+"");
							jsonObject.put("gender", personInfo.gender==null ? "":personInfo.gender);
							jsonObject.put("lang", personInfo.lang==null ? "":personInfo.lang);
							jsonObject.put("nickname", personInfo.nickName==null ? "":personInfo.nickName);
							jsonObject.put("openid", personInfo.openId==null ? "":personInfo.openId);
							jsonObject.put("picturelarge", personInfo.pictureLarge==null ? "":personInfo.pictureLarge);
							jsonObject.put("picturemiddle", personInfo.pictureMiddle==null ? "":personInfo.pictureMiddle);
							jsonObject.put("picturesmall", personInfo.pictureSmall==null ? "":personInfo.pictureSmall);
							jsonObject.put("province", personInfo.province==null ? "":personInfo.province);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The object is sent even if a put failed, carrying the keys added before
						// the exception.
						MirageTencentHelper.onGetUserInfoWapper(jsonObject.toString());
					}
					break;
				}
			default:
				{
					if (mGetGameFriendsInfo) {
						mGetGameFriendsInfo = false;
						MirageTencentHelper.onGetGameFriendsInfoWapper("[]");
						break;
					}
					MirageTencentHelper.onGetUserInfoWapper("{}");
					break;
				}
			}
		}

		/**
		 * Nearby-person result. Flag 0 sends the people as an array of JSON strings with status 1.
		 * Flags -5, -4 and -1 send status 0 with a fixed message, and any other flag sends
		 * nothing.
		 */
		@Override
		public void OnLocationNotify(RelationRet ret) {
			DorvaZoLog.d(tag, "OnLocationNotify: " + ret.toString());
			switch (ret.flag) {
			case 0:
				{
					Vector<PersonInfo> persons = ret.persons;
					ArrayList<String> list = new ArrayList<String>();
					for (PersonInfo personInfo : persons) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("isfriend", personInfo.isFriend+"");
							jsonObject.put("city", personInfo.city==null ? "":personInfo.city);
							jsonObject.put("country", personInfo.country==null ? "":personInfo.country);
							jsonObject.put("distance", personInfo.distance+"");
							jsonObject.put("gender", personInfo.gender==null ? "":personInfo.gender);
							jsonObject.put("lang", personInfo.lang==null ? "":personInfo.lang);
							jsonObject.put("nickname", personInfo.nickName==null ? "":personInfo.nickName);
							jsonObject.put("openid", personInfo.openId==null ? "":personInfo.openId);
							jsonObject.put("picturelarge", personInfo.pictureLarge==null ? "":personInfo.pictureLarge);
							jsonObject.put("picturemiddle", personInfo.pictureMiddle==null ? "":personInfo.pictureMiddle);
							jsonObject.put("picturesmall", personInfo.pictureSmall==null ? "":personInfo.pictureSmall);
							jsonObject.put("province", personInfo.province==null ? "":personInfo.province);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						list.add(jsonObject.toString());
					}
					JSONArray jsonArray = new JSONArray(list);
					DorvaZoLog.d(Tag.THIRDSDK, "jsonArray:"+jsonArray.toString());
					MirageTencentHelper.onGetNearbyPersonInfoWapper(1, jsonArray.toString());
					break;
				}
			case -5:
				{
					MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "定位失败, 可以重试");
					break;
				}
			case -4:
				{
					MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "需要引导用户开启定位服务");
					break;
				}
			case -1:
				{
					MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "定位成功, 但是请求附近的人失败, 可重试");
					break;
				}
			default:
				{
					break;
				}
			}
		}

		/**
		 * Reports 1 for flag 0 and 0 for any other flag; desc is only logged.
		 */
		@Override
		public void OnFeedbackNotify(int flag, final String desc) {
			DorvaZoLog.d(tag, "OnFeedbackNotify: " + flag + ", " + desc);
			if (flag == 0) {
				MirageTencentHelper.onFeedBackResultWapper(1);
			} else {
				MirageTencentHelper.onFeedBackResultWapper(0);
			}
		}

		/**
		 * Extra text attached to crash reports, stamped with the pattern yyyy-MM-dd hh:mm:ss,
		 * where hh is the 12-hour hour.
		 */
		@Override
		public String OnCrashExtMessageNotify() {
			Date nowTime = new Date();
			SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			return "new Upload extra crashing message for rqd1.7.8 on " + time.format(nowTime);
		}

		/**
		 * Location results are not forwarded from this callback; nearby-person results arrive
		 * through OnLocationNotify instead.
		 */
		@Override
		public void OnLocationGotNotify(LocationRet ret) {
			
		}
	}

	/**
	 * Update observer: each callback packs its arguments into a JSON object and forwards it. The
	 * first argument of onUpdateProgressWapper tells the progress callbacks apart: 0 and 1 for app
	 * download progress and state, 2 and 3 for YYB download progress and state.
	 */
	class SaveUpdateObserver extends WGSaveUpdateObserver {
		@Override
		public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature,
				long patchSize, int status, String updateDownloadUrl,
				int updateMethod) {
			DorvaZoLog.d(tag, "OnCheckNeedUpdateInfo:" + "status " + status + ", "
					+ newApkSize);
			// A failed put still sends the object with the keys added before the failure.
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("newapksize", newApkSize);
				jobj.put("newFeature", newFeature);
				jobj.put("patchsize", patchSize);
				jobj.put("status", status);
				jobj.put("updatedownloadurl", updateDownloadUrl);
				jobj.put("updatemethod", updateMethod);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onCheckUpdateResultWapper(jobj.toString()); // 检查更新的结果 jobject
		}

		@Override
		public void OnDownloadAppProgressChanged(long receiveDataLen,
				long totalDataLen) {
			DorvaZoLog.d(tag, "OnDownloadAppProgressChanged");
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("receivedatalen", receiveDataLen);
				jobj.put("totaldatalen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(0, jobj.toString()); // 更新进度的结果 jobject
		}

		@Override
		public void OnDownloadAppStateChanged(int state, int errorCode,
				String errorMsg) {
			DorvaZoLog.d(tag, "OnDownloadAppStateChanged");
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("state", state);
				jobj.put("errorcode", errorCode);
				jobj.put("errormsg", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(1, jobj.toString()); // 更新进度的结果 jobject
		}

		@Override
		public void OnDownloadYYBProgressChanged(String url,
				long receiveDataLen, long totalDataLen) {
			DorvaZoLog.d(tag, "OnDownloadYYBProgressChanged");
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("url", url);
				jobj.put("receivedatalen", receiveDataLen);
				jobj.put("totaldatalen", totalDataLen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(2, jobj.toString()); // 更新进度的结果 jobject
		}

		@Override
		public void OnDownloadYYBStateChanged(String url, int state,
				int errorCode, String errorMsg) {
			DorvaZoLog.d(tag, "OnDownloadYYBStateChanged");
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("url", url);
				jobj.put("state", state);
				jobj.put("errorcode", errorCode);
				jobj.put("errormsg", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MirageTencentHelper.onUpdateProgressWapper(3, jobj.toString()); // 更新进度的结果 jobject
		}
	}

	/**
	 * Set from init and read by both pay requests; because it is static, every instance shares it.
	 */
	public static String mOfferId;
	/**
	 * Called by the game to read the login state. The first call opens the gate for wakeup events,
	 * and any event deferred in mFirstEvent runs on a separate thread, so it is not ordered with
	 * the value returned here.
	 */
	public int getLoginedPlatform() {
		mGettedLoginedPlatform = true;
		if (mFirstEvent != null) {
			new Thread(mFirstEvent).start();
		}
		DorvaZoLog.d(tag, "getLoginedPlatform");
		return mPlatform;
	}

	/**
	 * Returns the open id saved by a 3003 wakeup, or an empty string while mPlatform is 4; before
	 * any such wakeup the saved id is also empty.
	 */
	@Override
	public String getWakeUpInfo() {
		if(mPlatform == 4) {
			return "";
		} else {
			return mWakeUpOpenID;
		}
	}
	
	/**
	 * Builds the account JSON for the current platform. QQ adds the access and pay tokens; WeChat
	 * adds the access token, code and refresh token; both add open id, pf, pf key and channel id.
	 * When mPlatform is neither 0 nor 1, for example 4, it returns an empty string.
	 */
	@Override
	public String getAccountInfoJSON() {
		String str = "";
		if (mPlatform == 0) {
			JSONObject json = new JSONObject();
			try {
				json.put("mopenid", mOpenId);
				json.put("mpf", mPf);
				json.put("mpfkey", mPfKey);
				json.put("mqqaccesstoken", mQQAccessToken);
				json.put("mqqaccesstokenexpire", mQQAccessTokenExpire);
				json.put("mqqpaytoken", mQQPayToken);
				json.put("mqqpaytokenexpire", mQQPayTokenExpire);
				json.put("channelid", WGPlatform.WGGetChannelId());
				str = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (mPlatform == 1) {
			JSONObject json = new JSONObject();
			try {
				json.put("mopenid", mOpenId);
				json.put("mpf", mPf);
				json.put("mpfkey", mPfKey);
				json.put("mwxaccesstoken", mWxAccessToken);
				json.put("mwxaccesstokenexpire", mWxAccessTokenExpire);
				json.put("mwxcode", mWxCode);
				json.put("mwxcodeexpire", mWxCodeExpire);
				json.put("mwxrefreshtoken", mWxRefreshToken);
				json.put("mwxrefreshtokenexpire", mWxRefreshTokenExpire);
				json.put("channelid", WGPlatform.WGGetChannelId());
				str = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DorvaZoLog.d(tag, "getAccountInfoJSON: platform " + mPlatform);
		return str;
	}

	/**
	 * Any platform other than 0 queries WeChat, including the logged-out value 4; the answer
	 * arrives in OnRelationNotify.
	 */
	@Override
	public void refreshUserInfo() {
		// 获取个人信息
		DorvaZoLog.d(tag, "refreshUserInfo: " + mPlatform);
		if (mPlatform == 0) {
			WGPlatform.WGQueryQQMyInfo();
		} else {
			WGPlatform.WGQueryWXMyInfo();
		}
	}

	/**
	 * Sets the flag before querying so that the OnRelationNotify answer is built as a friend list;
	 * the QQ-versus-WeChat choice is the same as in refreshUserInfo.
	 */
	@Override
	public void refreshGameFriendsInfo() {
		mGetGameFriendsInfo = true;
		// 获取同玩好友信息
		DorvaZoLog.d(tag, "refreshGameFriendsInfo: " + mPlatform);
		if (mPlatform == 0)
			WGPlatform.WGQueryQQGameFriendsInfo();
		else
			WGPlatform.WGQueryWXGameFriendsInfo();
	}

	/**
	 * The MSDK call runs on the UI thread, and the result arrives later through OnLoginNotify. Any
	 * plat outside 0, 1 and 2 calls WGSwitchUser(false) and only logs its result.
	 */
	@Override
	public void login(final int plat) {
		DorvaZoLog.d(tag, "login: " + plat);
		isShared = true;
		// 移动端登录 0 qq, 1 微信, 2 切换用户
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (plat == 0) {
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
				}
				else if (plat == 1) {
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
				}
				else if (plat == 2) {
					boolean switchSucc = WGPlatform.WGSwitchUser(true);
					DorvaZoLog.d(tag, "WGSwitchUser(true): " + switchSucc);
					// Only the switch with true reports a failure to the game, through
					// onLoginErrWapper.
					if (!switchSucc) {
						MirageTencentHelper.onLoginErrWapper("没有票据");
					}
				} else {
					boolean switchSucc = WGPlatform.WGSwitchUser(false);
					DorvaZoLog.d(tag, "WGSwitchUser(false): " + switchSucc);
				}
			}
		});
	}

	/**
	 * Resets mPlatform to 4 without clearing the stored tokens; afterwards getAccountInfoJSON
	 * returns empty because it checks mPlatform. Always returns 1.
	 */
	@Override
	public int logout() {
		DorvaZoLog.d(tag, "logout");
		WGPlatform.WGLogout();
		mPlatform = 4;
		return 1;
	}

	/**
	 * Starts a Midas game-currency purchase of num units in zoneId. iconName may carry level, zone
	 * and extra parts joined by dashes; with exactly three parts, the pf becomes a composite
	 * string, otherwise plain mPf is passed. QQ logins use the pay token as openKey, and WeChat
	 * logins use the WeChat access token.
	 */
	@Override
	public void saveGameCoinsWithNum(String zoneId, String iconName, int num, boolean isCanChange) {
		DorvaZoLog.d(tag, "launchOpenServiceView:, zoneId:" + zoneId + ", iconName:" + iconName + ", num:" + num);
		int resId = MirageUtils.getIdByName(mActivity, "R.drawable.sample_yuanbao");
		String userKey;
		String sessionType;
		String sessionId;
		String acctType = "common"; // 区分Q点/Q币——> 操作本命令前需要提前获取到的信息
		String tQQPF = mPf;
		String tWeChatPF = mPf;
		try {
			// Example: iconName 12-3-abc, with mPf p, QQ app id q, open id o and channel c, gives
			// p-q*1*o*12*c*3*abc for QQ; WeChat puts its own app id in place of q. Two or four
			// parts keep plain mPf.
			String[] split = iconName.split("-");
			if (split.length == 3) {
				String level = split[0];
				String zoneid = split[1];
				String extra = split[2];
				tQQPF = new StringBuilder(String.valueOf(mPf)).append("-").append(mQQAppID)
						.append("*1*").append(mOpenId).append("*")
						.append(level).append("*")
						.append(WGPlatform.WGGetChannelId()).append("*")
						.append(zoneid).append("*").append(extra).toString();
				tWeChatPF = new StringBuilder(String.valueOf(mPf)).append("-").append(mWxAppID)
						.append("*1*").append(mOpenId).append("*")
						.append(level).append("*")
						.append(WGPlatform.WGGetChannelId()).append("*")
						.append(zoneid).append("*").append(extra).toString();
			}
		} catch (Exception e) {
		}
		
		String pf;

		// Any mPlatform other than 0, including 4, takes the WeChat branch.
		if (mPlatform == 0) { // qq登陆时
			sessionId = "openid"; // 拉起支付所需参数
			sessionType = "kp_actoken"; // 拉起支付所需参数
			userKey = mQQPayToken;
			pf = tQQPF;
		}
		else { // wechat
			sessionId = "hy_gameid"; // 拉起支付所需参数
			sessionType = "wc_actoken"; // 拉起支付所需参数
			userKey = mWxAccessToken;
			pf = tWeChatPF;
		}
		
		final APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = mOfferId; 
		request.openId = mOpenId; 
		request.openKey = userKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = mPfKey;
		request.acctType = acctType;
		request.saveValue = num + ""; // 充值的数量
		request.isCanChange = false; // 不允许用户修改充值金额
		request.extendInfo.unit = "个"; // 表示充值的单位是个
		request.resId = resId;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// launchPay runs on the UI thread with the game activity; Midas reports back
				// through the two callback methods below.
				APMidasPayAPI.launchPay(getGameActivity(), request, new IAPMidasPayCallBack() {
					// Success needs resultCode, payState and provideState all to be 0. resultCode
					// 0 with payState or provideState at -1 is reported as unknown, and anything
					// else is an error carrying resultMsg. For example, resultCode 0, payState 0
					// and provideState -1 is reported as unknown.
					public void MidasPayCallBack(APMidasResponse response) {
						DorvaZoLog.d(tag,"UnipayCallBack \n\nresultCode = " + response.resultCode + "\npayChannel = "
								+ response.payChannel + "\npayState = " + response.payState + "\nproviderState = "
								+ response.provideState);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("session_id", "openid");
							jsonObject.put("session_type", "kp_actoken");
							jsonObject.put("openid", mOpenId);
							jsonObject.put("openkey", mQQAccessToken);
							jsonObject.put("pay_token", mQQPayToken);
							jsonObject.put("pf", mPf);
							jsonObject.put("pfkey", mPfKey);
							jsonObject.put("resultmsg", response.resultMsg);
							jsonObject.put("realsavenum", response.realSaveNum);
							jsonObject.put("extendinfo", response.extendInfo);
						} catch (JSONException e) {
							e.printStackTrace();
							// After this unknown callback, one of the three result callbacks below
							// still fires, so a build failure reaches the game twice.
							MirageTencentHelper.onPayUnknowWapper("构建JSONException");
						}
						if (response.resultCode == 0 && response.payState == 0 && response.provideState == 0) { // 支付成功
							MirageTencentHelper.onPaySuccWapper(jsonObject.toString());
						} else if (response.resultCode == 0 && (response.payState == -1 || response.provideState == -1)) {
							MirageTencentHelper.onPayUnknowWapper(jsonObject.toString());
						} else { // 其它状态
							MirageTencentHelper.onPayErrWapper(response.resultMsg);
						}
						// Result code 3 is logged as a parameter error in addition to the error
						// callback above.
						if (response.resultCode == 3)
							DorvaZoLog.e(tag, "pay 参数错误");
					}

					// Midas asks for a new login: mPlatform drops to 4 and the game is told
					// through onNeedLoginMsg.
					@Override
					public void MidasPayNeedLogin() {
						DorvaZoLog.e(tag, "MidasPayNeedLogin");
						mPlatform = 4;
						MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
					}
				});
			}
		});
	}
	
	// 开通服务 包月
	@Override
	public void launchOpenServiceView(String serviceCode, String serviceName, String resName, int num, int isCanChange, String remark) {
		// Starts a Midas monthly-service purchase with the same platform-based session choice and
		// the same result handling as saveGameCoinsWithNum. It differs by using plain mPf, zone 1,
		// serviceCode and serviceName.
		DorvaZoLog.d(tag, "launchOpenServiceView:, serviceCode:" + serviceCode + ", serviceName:" + serviceName + ", resName:" + resName + ", num:" + num + ", remark:" + remark);
		int resId = MirageUtils.getIdByName(mActivity, "R.drawable.mirage_vip"); // 图标资源
		String userKey;
		String sessionType;
		String sessionId;
		String acctType = "common"; // 区分Q点/Q币——> 操作本命令前需要提前获取到的信息
		
		if (mPlatform == 0) { // qq登陆时
			sessionId = "openid"; // 拉起支付所需参数
			sessionType = "kp_actoken"; // 拉起支付所需参数
			userKey = mQQPayToken;
		}
		else { // wechat
			sessionId = "hy_gameid"; // 拉起支付所需参数
			sessionType = "wc_actoken"; // 拉起支付所需参数
			userKey = mWxAccessToken;
		}
		
		String zoneId = "1"; // 区服信息，拉起支付所需参数
		String pf = mPf;
		final APMidasMonthRequest request = new APMidasMonthRequest();
		request.offerId = mOfferId; 
		request.openId = mOpenId; 
		request.openKey = userKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = mPfKey;
		request.acctType = acctType;
		request.saveValue = "3"; // 充值的数量
		request.extendInfo.unit = "个月"; // 表示充值的单位是个月
		
		// Any non-zero isCanChange lets the user change the amount; 0 forbids it.
		request.isCanChange = isCanChange != 0;
		request.resId = resId;
		request.serviceCode = serviceCode; // 包月代码
		request.serviceName = serviceName; // 包月名字
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				APMidasPayAPI.launchPay(getGameActivity(), request, new IAPMidasPayCallBack() {
					public void MidasPayCallBack(APMidasResponse response) {
						DorvaZoLog.d(tag,"UnipayCallBack \n\nresultCode = " + response.resultCode + "\npayChannel = "
								+ response.payChannel + "\npayState = " + response.payState + "\nproviderState = "
								+ response.provideState);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("session_id", "openid");
							jsonObject.put("session_type", "kp_actoken");
							jsonObject.put("openid", mOpenId);
							jsonObject.put("openkey", mQQAccessToken);
							jsonObject.put("pay_token", mQQPayToken);
							jsonObject.put("pf", mPf);
							jsonObject.put("pfkey", mPfKey);
							jsonObject.put("resultmsg", response.resultMsg);
							jsonObject.put("realsavenum", response.realSaveNum);
							jsonObject.put("extendinfo", response.extendInfo);
						} catch (JSONException e) {
							e.printStackTrace();
							MirageTencentHelper.onPayUnknowWapper("构建JSONException");
						}
						if (response.resultCode == 0 && response.payState == 0 && response.provideState == 0) { // 支付成功
							MirageTencentHelper.onPaySuccWapper(jsonObject.toString());
						} else if (response.resultCode == 0 && (response.payState == -1 || response.provideState == -1)) {
							MirageTencentHelper.onPayUnknowWapper(jsonObject.toString());
						} else { // 其它状态
							MirageTencentHelper.onPayErrWapper(response.resultMsg);
						}
						if (response.resultCode == 3)
							DorvaZoLog.e(tag, "pay 参数错误");
					}

					@Override
					public void MidasPayNeedLogin() {
						DorvaZoLog.e(tag, "MidasPayNeedLogin");
						mPlatform = 4;
						MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
					}
				});
			}
		});
	}

	
	@Override
	public void paySubscibeService(String serviceCode, String serviceName, String iconName, String zoneId, int number, int isCanChange, String productId, String remark) {
	}
	
	/**
	 * The last argument passed to MSDK is imgUrl.length(), the character count of the image URL
	 * string.
	 */
	@Override
	public void sendToQQ(final int scene,final String title,final String desc,final String url, final String imgUrl) {
		isShared = true;
		DorvaZoLog.d(tag, "sendToQQ:, scene:" + scene + ", title:" + title+ ", desc:" + desc + ", url:" + url+ ", imgUrl:" + imgUrl);
		if (scene == 0) // 0 分享到Q空间, 其它分享给QQ好友
			WGPlatform.WGSendToQQ(eQQScene.QQScene_QZone, title, desc, url, imgUrl, imgUrl.length());
		else
			WGPlatform.WGSendToQQ(eQQScene.QQScene_Session, title, desc, url, imgUrl, imgUrl.length());
	}

	@Override
	public void sendToQQGameFriend(int action, String fopenid,
			String title, String summary,
			String url, String imgUrl,
			String previewText, String gameTag) {

		DorvaZoLog.d(tag, "sendToQQGameFriend:, action:" + action + ", fopenid:" + fopenid + ", title:" + title
				+ ", summary:" + summary + ", url:" + url + ", imgUrl:"
				+ imgUrl + ", previewText:" + previewText + ", gameTag:" + gameTag);
		// Passed straight to MSDK; unlike the other shares, it does not set isShared, so onResume
		// does not refresh the view afterwards.
		WGPlatform.WGSendToQQGameFriend(action, fopenid, title, summary, url, imgUrl, previewText, gameTag);
	
	}

	/**
	 * The scene argument is only logged; the call itself always names QZone.
	 */
	@Override
	public void sendToQQWithMusic(int scene, String title, String desc, String targetUrl,
			String musicUrl, String imagePath) {
		DorvaZoLog.d(tag, "sendToQQWithMusic:, scene:" + scene + ", title:" + title + ", desc:" + desc + ", url:" + targetUrl + ", musicUrl:" + musicUrl + ", imgUrl:" + imagePath);
		isShared = true;
		WGPlatform.WGSendToQQWithMusic(eQQScene.QQScene_QZone, title, desc, targetUrl, musicUrl, imagePath);
	}

	/**
	 * Shares a local image with QQ. If the image is not yet in the app work path, it is first
	 * copied there from the project assets, and the share then uses the work-path file.
	 */
	@Override
	public void sendToQQWithPhoto(int qqScene, String imgPath) {
		DorvaZoLog.d(tag, "sendToQQWithPhoto:, qqScene:" + qqScene + ", imgPath:" + imgPath);
		String sdcardJpgPath = DorvaZoGlobal.getAppWorkPath() + imgPath;
		isShared = true;
		File sdcardJpgFile = new File(sdcardJpgPath);
		if (!sdcardJpgFile.exists()) {
			try {
				AssetManager am = getGameActivity().getAssets();
				byte[] buffer = new byte[1024*100];
				int count = 0;
				// Writing to a .tmp file and renaming it afterwards means the final name appears
				// only once the whole asset is written, so a copy cut short does not satisfy the
				// exists check on the next call.
				File tmpFile = new File(sdcardJpgPath + ".tmp");
				try (InputStream is = am.open(DorvaZoGlobal.ms_str_ProjectPath + File.separator + imgPath);
						FileOutputStream fos = new FileOutputStream(tmpFile)) {
			        while ((count =  is.read(buffer)) != -1) {
			        	fos.write(buffer, 0, count);
			        }
				}
				tmpFile.renameTo(sdcardJpgFile);
			} catch (Exception e) {
				// A copy failure is reported as a failed share, and no QQ call is made.
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				e.printStackTrace();
				return;
			}
		}
		if (qqScene == 0)
			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_QZone, sdcardJpgPath);
		else
			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_Session, sdcardJpgPath);
	}

	/**
	 * Makes a thumbnail of imgPath, from the work-path file when it exists and otherwise from the
	 * project assets, turns it into bytes with ToByteUtil and shares it to WeChat. The tag
	 * parameter hides the class's log tag here, which is why the log call names Tag.THIRDSDK.
	 */
	@Override
	public void sendToWeChat(String title, String desc, String tag, String imgPath,
			final String action) {
		DorvaZoLog.d(Tag.THIRDSDK, "sendToWeChat:, title:" + title + ", desc:" + desc + ", tag:" + tag + ", imgPath:" + imgPath + ", wakeupMessage:" + action);
		isShared = true;
		final byte[] buf;
		String path = DorvaZoGlobal.getAppWorkPath() + imgPath;
		File file = new File(path);

		if (file.exists()) {
			buf = ToByteUtil.compress32KImage2ByteArray(getThumbFromPath(path), true);
		} else {
			Bitmap bm;
			try {
				bm = getValidImgAssets(DorvaZoGlobal.ms_str_ProjectPath + File.separator + imgPath);
			} catch (IOException e) {
				e.printStackTrace();
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				DorvaZoLog.e(Tag.SHARE, "sendToWeChat: cant create bitmap");
				return;
			}
			buf = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bm), true);
		}
		final int len = buf.length;
		WGPlatform.WGSendToWeixin(title, desc, tag, buf, len, action);
	}

	/**
	 * Decodes an asset image, subsampling it when its estimated in-memory size exceeds 10 MiB
	 * (10,485,760 bytes); the first pass reads only the bounds. The estimate uses the options'
	 * preferred config, ARGB_8888 by default at 4 bytes per pixel. Any other config leaves the
	 * estimate at -1, so the image is decoded in full.
	 */
	private Bitmap getValidImgAssets(String path) throws IOException {
		Options option = new Options();
		option.inJustDecodeBounds = true;

		InputStream is = getAsm().open(path);
		BitmapFactory.decodeStream(is, null, option);
		is.close();

		Config bitmapConfig = option.inPreferredConfig;
		int bitmapSize = -1;
		int max = 10 * (1024 * 1024);
		double whRate = ((double) option.outWidth) * 1.0 / ((double) option.outHeight);
		if (bitmapConfig == Config.ALPHA_8) {
			bitmapSize = option.outWidth * option.outHeight;
		} else if (bitmapConfig == Config.ARGB_4444) {
			bitmapSize = option.outWidth * option.outHeight * 2;
		} else if (bitmapConfig == Config.ARGB_8888) {
			bitmapSize = option.outWidth * option.outHeight * 4;
		} else if (bitmapConfig == Config.RGB_565) {
			bitmapSize = option.outWidth * option.outHeight * 2;
		}
		Bitmap result = null;
		if (bitmapSize > max) { // too large, we need scale down
			// Example: a 4000 x 3000 image at 4 bytes per pixel is 48,000,000 bytes. 48,000,000 *
			// 10 / 10,485,760 is 45 in integer math; sqrt(45) + 1 is about 7.7, and the cast gives
			// inSampleSize 7, which the decoder may round down to a power of two.
			int tempSize = bitmapSize * 10 / max;
			double sizeRatio = Math.sqrt(tempSize) + 1;
			if (sizeRatio < 2.0) {
				option.inSampleSize = 2;
			} else {
				option.inSampleSize = (int) sizeRatio;
			}
			option.inJustDecodeBounds = false;
			is = getAsm().open(path);
			result = BitmapFactory.decodeStream(is, null, option);
			is.close();
		} else {
			is = getAsm().open(path);
			result = BitmapFactory.decodeStream(is);
			is.close();
		}
		return result;
	}

	/**
	 * Decodes a file at roughly thumbnail size: the shorter side is set to THUMB_MIN, the longer
	 * side is scaled by aspect ratio, and the sample size is the original width divided by the
	 * thumbnail width. Example: 800 x 600 gives thumbWidth 266 (200 * 1.333) and sample 3; 600 x
	 * 900 gives thumbWidth 200 and sample 3.
	 */
	private Bitmap getThumbFromPath(String path) {
		int thumbWidth = THUMB_MIN;
		int thumbHeight = THUMB_MIN;
		Options option = new Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);

		int width = option.outWidth;
		int height = option.outHeight;

		double whRate = ((double) width) * 1.0 / ((double) height);
		if (width >= height) {
			thumbHeight = THUMB_MIN;
			thumbWidth = (int) (thumbHeight * whRate);
		} else {
			thumbWidth = THUMB_MIN;
			thumbHeight = (int) (thumbWidth / whRate);
		}

		option.inJustDecodeBounds = false;
		int sample = option.outWidth / thumbWidth;
		option.inSampleSize = sample;
		Bitmap thumbBmp = BitmapFactory.decodeFile(path, option);
		return thumbBmp;
	}

	/**
	 * Same sizing as getThumbFromPath, but for a bitmap already in memory: it is turned back into
	 * bytes with ToByteUtil.bmpToByteArray and decoded again with the computed inSampleSize.
	 */
	private Bitmap getThumbFromBitmap(Bitmap bitmap) {
		int thumbWidth = THUMB_MIN;
		int thumbHeight = THUMB_MIN;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		double whRate = ((double) width) * 1.0 / ((double) height);
		if (width >= height) {
			thumbHeight = THUMB_MIN;
			thumbWidth = (int) (thumbHeight * whRate);
		} else {
			thumbWidth = THUMB_MIN;
			thumbHeight = (int) (thumbWidth / whRate);
		}

		Options option = new Options();
		option.inJustDecodeBounds = false;
		int sample = bitmap.getWidth() / thumbWidth;
		option.inSampleSize = sample;
		ByteArrayInputStream is = new ByteArrayInputStream(
				ToByteUtil.bmpToByteArray(bitmap, false));
		Bitmap thumbBmp = BitmapFactory.decodeStream(is, null, option);
		return thumbBmp;
	}

	// 微信游戏中心好友消息
	@Override
	public void sendTextToWeChatGameFriend(String fopenid, String title,
			String content, String buttonType, String buttonJson, String alertMsg) {
		DorvaZoLog.d(tag, "sendTextToWeChatGameFriend:, fopenid:" + fopenid + ", title:" + title + ", content:" + content
				+ ", buttonType:" + buttonType + ", buttonJson:" + buttonJson + ", text:" + alertMsg);
		// Game-centre text messages use a rank, webView, or default app button, parsed from the
		// buttonJson. A missing key fails the share, and nothing is sent.
		MsgBase pInfo = new MsgText();
		BtnBase btn = null;
		if ("rank".equalsIgnoreCase(buttonType)) {
            String name, rankTitle, rankBtnName, msgExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                rankTitle = json.getString("title");
                rankBtnName = json.getString("rankViewButtonName");
                msgExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnRank(name, rankTitle, rankBtnName, msgExt);
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            String name, webViewUrl;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                webViewUrl = json.getString("webViewUrl");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnWeb(name, webViewUrl);
        } else {
            String name, messageExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                messageExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnApp(name, messageExt);
        }
        // content is passed twice, as the message body and as the last argument.
        WGPlatform.WGSendMessageToWechatGameCenter(fopenid, title, content, pInfo, btn, content);
	}

	/**
	 * Passes its arguments to WGSendToWXGameFriend in a different order, with text placed before
	 * path and url; there is no logging and no isShared update.
	 */
	public void sendTextToWeChatGameFriend1(String desc, String title,
			String message, String path, String url, String text) {
		WGPlatform.WGSendToWXGameFriend(desc, title, message, text, path, url);
	}

	/**
	 * Same button parsing as sendTextToWeChatGameFriend, and a failed parse is likewise reported
	 * as a failed share. The message is an image built from url, and MsgImage takes height before
	 * width.
	 */
	@Override
	public void sendImgToWeChatGameFriend(String fopenid, String title,
			String content, String buttonType, String buttonJson, String url, int width, int height) {
		DorvaZoLog.d(tag, "sendImgToWeChatGameFriend:, fopenid:" + fopenid + ", title:" + title + ", content:" + content
				+ ", buttonType:" + buttonType + ", buttonJson:" + buttonJson + ", imgUrl:" + url + ", width:" + width + ", height:" + height);
		MsgBase pInfo = new MsgImage(url, height, width);
		BtnBase btn = null;
		if ("rank".equalsIgnoreCase(buttonType)) {
            String name, rankTitle, rankBtnName, msgExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                rankTitle = json.getString("title");
                rankBtnName = json.getString("rankViewButtonName");
                msgExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnRank(name, rankTitle, rankBtnName, msgExt);
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            String name, webViewUrl;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                webViewUrl = json.getString("webViewUrl");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnWeb(name, webViewUrl);
        } else {
            String name, messageExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                messageExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnApp(name, messageExt);
        }
        WGPlatform.WGSendMessageToWechatGameCenter(fopenid, title, content, pInfo, btn, content);
	}

	/**
	 * Same button parsing as the text variant; the message is a video with imgUrl as its picture
	 * and videoUrl as its source, with the size given height first.
	 */
	@Override
	public void sendVideoToWeChatGameFriend(String fopenid, String title,
			String content, String buttonType, String buttonJson, String imgUrl, int width, int height, String videoUrl) {
		DorvaZoLog.d(tag, "sendVideoToWeChatGameFriend:, fopenid:" + fopenid + ", title:" + title + ", content:" + content
				+ ", buttonType:" + buttonType + ", buttonJson:" + buttonJson + ", imgUrl:" + imgUrl + ", width:" + width + ", height:" + height + ", videoUrl:" + videoUrl);
		MsgBase pInfo = new MsgVideo(imgUrl, videoUrl, height, width);
		BtnBase btn = null;
		if ("rank".equalsIgnoreCase(buttonType)) {
            String name, rankTitle, rankBtnName, msgExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                rankTitle = json.getString("title");
                rankBtnName = json.getString("rankViewButtonName");
                msgExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnRank(name, rankTitle, rankBtnName, msgExt);
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            String name, webViewUrl;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                webViewUrl = json.getString("webViewUrl");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnWeb(name, webViewUrl);
        } else {
            String name, messageExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                messageExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnApp(name, messageExt);
        }
        WGPlatform.WGSendMessageToWechatGameCenter(fopenid, title, content, pInfo, btn, content);
	}

	/**
	 * Same button parsing as the text variant; the message is a link carrying imgUrl and the
	 * target url.
	 */
	@Override
	public void sendLinkToWeChatGameFriend(String fopenid, String title,
			String content, String buttonType, String buttonJson,
			String imgUrl, String url) {
		DorvaZoLog.d(tag, "sendLinkToWeChatGameFriend:, fopenid:" + fopenid + ", title:" + title + ", content:" + content
				+ ", buttonType:" + buttonType + ", buttonJson:" + buttonJson + ", imgUrl:" + imgUrl + ", targetUrl:" + url);
		MsgBase pInfo = new MsgLink(imgUrl, url);
		BtnBase btn = null;
		if ("rank".equalsIgnoreCase(buttonType)) {
            String name, rankTitle, rankBtnName, msgExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                rankTitle = json.getString("title");
                rankBtnName = json.getString("rankViewButtonName");
                msgExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnRank(name, rankTitle, rankBtnName, msgExt);
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            String name, webViewUrl;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                webViewUrl = json.getString("webViewUrl");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnWeb(name, webViewUrl);
        } else {
            String name, messageExt;
            try {
                JSONObject json = new JSONObject(buttonJson);
                name = json.getString("name");
                messageExt = json.getString("messageExt");
            } catch (final JSONException e) {
            	e.printStackTrace();
            	DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + buttonJson);
            	MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
            btn = new BtnApp(name, messageExt);
        }
        WGPlatform.WGSendMessageToWechatGameCenter(fopenid, title, content, pInfo, btn, content);
	}

	/**
	 * Reads the whole image file into memory and shares it to WeChat with music. The work-path
	 * file is read when present; otherwise imgPath is opened directly as an asset path, without
	 * the project prefix that sendToWeChat adds.
	 */
	@Override
	public void sendToWeChatWithMusic(int scene, String title, String desc,
			String url, String musicUrl, String tag, String imgPath,
			String wakeupMessage, String action) {
		DorvaZoLog.d(MirageTencentImpl.tag, "sendToWeChatWithMusic:, scene:" + scene + ", title:" + title + ", desc:" + desc + ", url:" + url  + ", musicUrl:" + musicUrl + ", tag:" + tag + ", imgPath:" + imgPath + ", wakeupMessage:" + wakeupMessage + ", action:" + action);
		isShared = true;
		final byte[] buf;
     
		String path = DorvaZoGlobal.getAppWorkPath() + imgPath;
		File file = new File(path);
		
		// Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray still returns
		// every byte written.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int bytesRead = -1;
		
		if (!file.exists()) {
			try (InputStream ins = getAsm().open(imgPath)) {
				byte[] b = new byte[BUF_LENGTH];
				while ((bytesRead = ins.read(b)) != -1) {
					outStream.write(b, 0, bytesRead);
				}
				outStream.close();
				buf = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				DorvaZoLog.e(MirageTencentImpl.tag, "sendToWeChatWithPhoto: " + imgPath + " not exists");
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
		} else {
			try (InputStream ins = new FileInputStream(file)) {
				byte[] b = new byte[BUF_LENGTH];
				while ((bytesRead = ins.read(b)) != -1) {
					outStream.write(b, 0, bytesRead);
				}
				outStream.close();
				buf = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				DorvaZoLog.e(MirageTencentImpl.tag, "sendToWeChatWithPhoto: " + imgPath
						+ " sdcard IOException");
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
		}
		if (1 == scene) // 1:朋友圈, 其它:好友会话
			WGPlatform.WGSendToWeixinWithMusic(eWechatScene.WechatScene_Timeline, title, desc, url, musicUrl, tag, buf, buf.length, wakeupMessage, action);
		else
			WGPlatform.WGSendToWeixinWithMusic(eWechatScene.WechatScene_Session, title, desc, url, musicUrl, tag, buf, buf.length, wakeupMessage, action);
	}

	/**
	 * Reads the full image into memory the same way as sendToWeChatWithMusic, from the work path
	 * or else directly from assets, and passes the bytes and their length to WeChat. A read
	 * failure is reported as a failed share, and nothing is sent.
	 */
	@Override
	public void sendToWeChatWithPhoto(int scene, String tag, String imgPath,
			String wakeupMessage, String action) {
		DorvaZoLog.d(Tag.THIRDSDK, "sendToWeChatWithPhoto:, scene:" + scene + ", tag:" + tag + ", imgPath:" + imgPath + ", wakeupMessage:" + wakeupMessage + ", action:" + action);
		isShared = true;
		final byte[] buf;
     
		String path = DorvaZoGlobal.getAppWorkPath() + imgPath;
		File file = new File(path);
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int bytesRead = -1;
		
		if (!file.exists()) {
			try (InputStream ins = getAsm().open(imgPath)) {
				byte[] b = new byte[BUF_LENGTH];
				while ((bytesRead = ins.read(b)) != -1) {
					outStream.write(b, 0, bytesRead);
				}
				outStream.close();
				buf = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				DorvaZoLog.e(Tag.THIRDSDK, "sendToWeChatWithPhoto: " + imgPath + " not exists");
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
		} else {
			try (InputStream ins = new FileInputStream(file)) {
				byte[] b = new byte[BUF_LENGTH];
				while ((bytesRead = ins.read(b)) != -1) {
					outStream.write(b, 0, bytesRead);
				}
				outStream.close();
				buf = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				DorvaZoLog.e(Tag.THIRDSDK, "sendToWeChatWithPhoto: " + imgPath
						+ " sdcard IOException");
				MirageTencentHelper.onShareResultWapper(0, e.toString());
				return;
			}
		}
		if (1 == scene) // 1:朋友圈, 其它:好友会话
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Timeline, tag, buf, buf.length, wakeupMessage, action);
		else
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Session, tag, buf, buf.length, wakeupMessage, action);
	}

	/**
	 * Returns 1 when MSDK reports API support and 0 otherwise; plat 0 checks QQ, and every other
	 * value checks WeChat.
	 */
	@Override
	public int isPlatformSupportApi(int plat) {
		DorvaZoLog.d(tag, "isPlatformSupportApi:" + plat);
		if (plat == 0) {
            if (!WGPlatform.WGIsPlatformSupportApi(EPlatform.ePlatform_QQ)) {
                return 0;
            }
        } else {
            if (!WGPlatform.WGIsPlatformSupportApi(EPlatform.ePlatform_Weixin)) {
                return 0;
            }
        }
		return 1;
	}

	/**
	 * Same plat mapping as isPlatformSupportApi, here checking whether the app is installed.
	 */
	@Override
	public int isPlatformInstalled(int plat) {
		DorvaZoLog.d(tag, "isPlatformInstalled:" + plat);
		if (plat == 0) {
			if (!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ))
				return 0;
		} else {
			if (!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
				return 0;
		}
		return 1;
	}

	/**
	 * The result arrives in OnFeedbackNotify.
	 */
	@Override
	public void feedBack(String title, String content) {
		DorvaZoLog.d(tag, "feedBack:" + title + ", " + content);
		WGPlatform.WGFeedback(title, content);
	}

	@Override
	public void openAmsCenter(String info) {
		DorvaZoLog.d(tag, "openAmsCenter:" + info);
		WGPlatform.WGOpenAmsCenter(info);
	}

	@Override
	public void openUrl(String url) {
		DorvaZoLog.d(tag, "openUrl");
		WGPlatform.WGOpenUrl(url);
	}

	/**
	 * realTime becomes a boolean, with any non-zero value meaning true; for other types the method
	 * returns without a call.
	 */
	@Override
	public void reportEvent(String eventId, String params, int type, int realTime) {
		DorvaZoLog.d(tag, "reportEvent");
		if (type == 0) // 目前只支持非json格式
			WGPlatform.WGReportEvent(eventId, params, (realTime != 0));
	}

	/**
	 * Both QMi calls are posted to the UI thread; the same show call with the same name also runs
	 * after the startup login and in onRestart.
	 */
	@Override
	public void showQMi() {
		DorvaZoLog.d(tag, "showQMi");
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
            }
        });
	}

	@Override
	public void hideQMi() {
		DorvaZoLog.d(tag, "hideQMi");
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		QmiSdkApi.hideQMi(mActivity);
            }
        });
	}

	/**
	 * The answer arrives in OnLocationNotify.
	 */
	@Override
	public void getNearbyPersonInfo() {
		DorvaZoLog.d(tag, "getNearbyPersonInfo");
		WGPlatform.WGGetNearbyPersonInfo();
	}

	@Override
	public void cleanLocation() {
		DorvaZoLog.d(tag, "cleanLocation");
		WGPlatform.WGCleanLocation();
	}

	/**
	 * The answer arrives in SaveUpdateObserver.OnCheckNeedUpdateInfo.
	 */
	@Override
	public void checkYYBUpdate() {
		DorvaZoLog.d(tag, "checkYYBUpdate");
		WGPlatform.WGCheckNeedUpdate();
	}

	/**
	 * 0 starts the common update; any other value starts the save update.
	 */
	@Override
	public void yybUpdate(int updateMethod) {
		DorvaZoLog.d(tag, "yybUpdate " + updateMethod);
		if (updateMethod == 0)
			WGPlatform.WGStartCommonUpdate();
		else
			WGPlatform.WGStartSaveUpdate();
	}

	/**
	 * Returns the notices for flag as a JSON array of JSON strings, one per notice. Only platforms
	 * 1 and 2 query MSDK, both with the same call; any other value, or an empty result, gives [].
	 */
	@Override
	public String getNoticeData(int platform, String flag) {
		DorvaZoLog.d(tag, "getNoticeData:type " + platform + ", " + flag);
		Vector<NoticeInfo> infoVector = null;
		switch (platform) {
		case 1:
			infoVector = WGPlatform.WGGetNoticeData(flag);
			break;
		case 2:
			infoVector = WGPlatform.WGGetNoticeData(flag);
			break;
		default:
			break;
		}
		ArrayList<String> list = new ArrayList<String>();
		if (infoVector != null && infoVector.size() > 0) {
			for (NoticeInfo noticeInfo : infoVector) {
				JSONObject temp = new JSONObject();
				try {
					temp.put("describecontents", noticeInfo.describeContents());
					temp.put("mappid", noticeInfo.mAppId);
					temp.put("mnoticecontent", noticeInfo.mNoticeContent);
					temp.put("mnoticecontenttype", noticeInfo.mNoticeContentType);
					temp.put("mnoticecontentweburl", noticeInfo.mNoticeContentWebUrl);
					temp.put("mnoticeendtime", noticeInfo.mNoticeEndTime);
					temp.put("mnoticehimghash", noticeInfo.mNoticeHImgHash);
					temp.put("mnoticehimgurl", noticeInfo.mNoticeHImgUrl);
					temp.put("mnoticeid", noticeInfo.mNoticeId);
					temp.put("mnoticepics", noticeInfo.mNoticePics);
					temp.put("mnoticescene", noticeInfo.mNoticeScene);
					temp.put("mnoticestarttime", noticeInfo.mNoticeStartTime);
					temp.put("mnoticetitle", noticeInfo.mNoticeTitle);
					temp.put("mnoticetype", noticeInfo.mNoticeType);
					temp.put("mnoticeurl", noticeInfo.mNoticeUrl);
					temp.put("mnoticevimghash", noticeInfo.mNoticeVImgHash);
					temp.put("mnoticevimgurl", noticeInfo.mNoticeVImgUrl);
					temp.put("mopenid", noticeInfo.mOpenId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list.add(temp.toString());
			}
		}
		JSONArray jarray = new JSONArray(list);
		DorvaZoLog.d(tag,"getNoticeData: " + jarray.toString());
		return jarray.toString();
	}

	/**
	 * Every branch makes the same call, so platform only changes the log line.
	 */
	@Override
	public void showNotice(int platform, String flag) {
		DorvaZoLog.d(tag, "showNotice:type " + platform + ", " + flag);
		switch (platform) {
		case 1:
			WGPlatform.WGShowNotice(flag);
			break;
		case 2:
			WGPlatform.WGShowNotice(flag);
			break;
		case 3:
			WGPlatform.WGShowNotice(flag);
			break;
		default:
			WGPlatform.WGShowNotice(flag);
			break;
		}
	}

	@Override
	public void hideScrollNotice() {
		WGPlatform.WGHideScrollNotice();
	}

	
	/**
	 * Starts a login from saved local info; whichever OnLoginNotify comes first goes through the
	 * startup branch.
	 */
	@Override
	public void init() {
		WGPlatform.WGLoginWithLocalInfo();
	}

	@Override
	public String getPlatformFlag(String key) {
		return "TENCENTMSDK:ANDROID";
	}

	@Override
	public String getPlatformVersion() {
		return "1.3.5" + "&" + "1.0";
	}

	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean commonBean) {
	}
	
	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean commonBean) {
	}
	
	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean commonBean) {
		return "";
	}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean commonBean) {
		return "";
		
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean commonBean) {
		return "";
	}
	
	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean) {
	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfoBean) {
		
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfoBean) {
		
	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean commonBean) {
		
	}

	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean) {
		
	}
	
	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean commonBean) {
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean commonBean) {
	}
	
	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean commonBean) {
	}
	
	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean customMethodBean) {
	}
	
	/**
	 * Shows an exit confirmation that cannot be cancelled, with the app label in the message.
	 * Confirming dismisses the dialog and finishes the game activity 200 ms later unless it is
	 * already finishing; declining only dismisses the dialog.
	 */
	@Override
	public void exitApp() {
		PackageManager pm = getGameActivity().getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(getGameActivity().getPackageName(),
					0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		CharSequence applicationName = packageInfo.applicationInfo
				.loadLabel(pm);
		Builder builder = new AlertDialog.Builder(getGameActivity());
		builder.setMessage(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_msg")
				+ applicationName + "？");
		builder.setTitle(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_title"));
		builder.setCancelable(false);
		builder.setPositiveButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_true"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getGameHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!getGameActivity().isFinishing()) {
									getGameActivity().finish();
								}
							}
						}, 200);
					}
				});

		builder.setNegativeButton(MirageUtils.getStringByR(getGameActivity(),"R.string.mirage_exit_false"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Shows QMi again on restart, pairing with the hide in onStop.
	 */
	@Override
	public void onRestart(Activity activity) {
		QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
	}

	@Override
	public void onStart(Activity activity) {		
	}

	/**
	 * Forwards the resume to MSDK once init has set mActivity. If a share, a login or a QQ group
	 * or friend request was started, each set flag is cleared and its result callback fires once.
	 * The game view is then hidden at once and made visible again 100 ms later through the game
	 * handler.
	 */
	@Override
	public void onResume(Activity activity) {
        if (mActivity != null) {
            WGPlatform.onResume();

        }
        // isShared is cleared here but fires no callback of its own; any of the four flags
        // triggers the view refresh.
        if (this.isShared  || this.addGameFriendToQQ || this.joinQQGroup || this.bindQQGroup) {
			this.isShared = false;
			if (this.addGameFriendToQQ) {
				this.addGameFriendToQQ = false;
				MirageTencentHelper.onAddQQFriendResultWapper();
			}
			if (this.joinQQGroup) {
				this.joinQQGroup = false;
				MirageTencentHelper.onJoinGroupResultWapper();
			}
			if (this.bindQQGroup) {
				this.bindQQGroup = false;
				MirageTencentHelper.onBindGroupResultWapper();
			}
			
			// Both runnables go to the same handler, which keeps the order: INVISIBLE runs first,
			// and VISIBLE runs at least 100 ms later.
			getGameHandler().post(new Runnable() {
				@Override
				public void run() {
					((DorvaZoBaseGameActivity) getGameActivity()).mView.setVisibility(View.INVISIBLE);
				}
			});
			
			getGameHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((DorvaZoBaseGameActivity) getGameActivity()).mView.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
	}

	@Override
	public void onPause(Activity activity) {
		WGPlatform.onPause();
	}

	@Override
	public void onStop(Activity activity) {
		QmiSdkApi.hideQMi(activity);
	}

	/**
	 * Passes the destroy event to MSDK and then calls AndroidPay.Destory.
	 */
	@Override
	public void onDestroy(Activity activity) {
		WGPlatform.onDestory(activity);
		AndroidPay.Destory();
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Hands each new intent to MSDK through handleCallback.
	 */
	@Override
	public void onGameActivityNewIntent(Intent intent) {
		WGPlatform.handleCallback(intent);
	}

	/**
	 * Marks bindQQGroup so that onResume reports onBindGroupResultWapper when the game returns; no
	 * result is read from MSDK here.
	 */
	@Override
	public void bindQQGroup(String unionid, String unionName, String zoneid, String signature) {
		DorvaZoLog.d(tag, "bindQQGroup type:" + unionid + ", unionName:" + unionName+ ", zoneid:" + zoneid + ", signature:" + signature);
 		this.bindQQGroup = true;
		WGPlatform.WGBindQQGroup(unionid, unionName, zoneid, signature);
	}

	/**
	 * Marks joinQQGroup so that onResume reports onJoinGroupResultWapper when the game returns.
	 */
	@Override
	public void joinQQGroup(String qqGroupKey) {
		DorvaZoLog.d(tag, "joinQQGroup qqGroupKey:" + qqGroupKey);
		this.joinQQGroup = true;
		WGPlatform.WGJoinQQGroup(qqGroupKey);
	}

	/**
	 * Marks addGameFriendToQQ so that onResume reports onAddQQFriendResultWapper when the game
	 * returns.
	 */
	@Override
	public void addGameFriendToQQ(String fopenid, String desc, String willNickName) {
		DorvaZoLog.d(tag, "addGameFriendToQQ fopenid:" + fopenid + ", desc:" + desc+ ", message:" + willNickName);
		this.addGameFriendToQQ = true;
		WGPlatform.WGAddGameFriendToQQ(fopenid, desc, willNickName);
	}

	/**
	 * Joins the MSDK version and the QQ and WeChat app versions with underscores, in that order.
	 */
	@Override
	public String getMSdkVersion() {
		return WGPlatform.WGGetVersion() + "_" + WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_QQ) + "_"
				+ WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_Weixin);
	}

}
