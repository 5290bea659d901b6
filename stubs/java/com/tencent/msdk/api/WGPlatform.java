/*
 * Stand-in for Tencent's MSDK sign-in service, which can't be had here. It keeps the game's
 * observer, one login record, the players it knows, its notices and one pending update, and
 * answers through the observer: a login succeeds only for the platform of the stored record
 * (neither QQ nor WeChat is installed), shares report the platform as not installed, queries
 * answer from the known players, an update is downloaded in chunks up to its size, and the rest
 * is logged.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;

import java.util.Vector;

public class WGPlatform {
	private static final String TAG = "WGPlatform";
	/** MSDK's result flags the stand-in gives. */
	public static final int FLAG_LOCAL_INVALID = -2, FLAG_QQ_NOT_INSTALL = 1004, FLAG_WX_NOT_INSTALL = 2000,
			FLAG_NEED_SELECT_ACCOUNT = 3003;
	/** The extras of a wake-up intent. */
	public static final String EXTRA_PLATFORM = "platform", EXTRA_OPEN_ID = "openid";

	private static WGPlatformObserver sObserver;
	private static WGSaveUpdateObserver sUpdateObserver;
	private static LoginRet sRecord;
	/** The players the service knows; a test's own call adds them. */
	public static final Vector<PersonInfo> sPlayers = new Vector<PersonInfo>();
	/** The notices the service publishes; a test's own call adds them. */
	public static final Vector<NoticeInfo> sNotices = new Vector<NoticeInfo>();
	/** The download states the update observer is told. */
	public static final int UPDATE_STATE_SUCCEED = 4, UPDATE_STATE_FAILED = 5;
	private static final long DOWNLOAD_CHUNK = 64 * 1024;
	private static long sNewApkSize, sPatchSize;
	private static String sNewFeature, sUpdateDownloadUrl;
	private static int sUpdateStatus, sUpdateMethod;

	/** A test's own call: the update the service offers (a null download URL for none). */
	public static void setPendingUpdate(long newApkSize, String newFeature, long patchSize, int status,
			String updateDownloadUrl, int updateMethod) {
		sNewApkSize = newApkSize;
		sNewFeature = newFeature;
		sPatchSize = patchSize;
		sUpdateStatus = status;
		sUpdateDownloadUrl = updateDownloadUrl;
		sUpdateMethod = updateMethod;
	}

	/** A test's own call: the login record the service keeps on this device (null for none). */
	public static void setLoginRecord(LoginRet record) {
		sRecord = record;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		Log.i(TAG, "Initialized qq=" + info.qqAppId + " wx=" + info.wxAppId + " offer=" + info.offerId);
	}

	public static void WGSetPermission(int permission) {
		Log.i(TAG, "permission " + permission);
	}

	public static void WGSetObserver(WGPlatformObserver observer) {
		sObserver = observer;
	}

	public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver observer) {
		sUpdateObserver = observer;
	}

	/** Fills ret with a copy of the stored record (a record's defaults when there is none). */
	private static LoginRet copyRecord(LoginRet ret) {
		LoginRet from = sRecord != null ? sRecord : new LoginRet();
		ret.flag = from.flag;
		ret.desc = from.desc;
		ret.platform = from.platform;
		ret.open_id = from.open_id;
		ret.pf = from.pf;
		ret.pf_key = from.pf_key;
		ret.token = new Vector<TokenRet>(from.token);
		return ret;
	}

	private static LoginRet copyRecord() {
		return copyRecord(new LoginRet());
	}

	/** Answers with the stored record, or with an invalid local login when there is none. */
	public static void WGLoginWithLocalInfo() {
		LoginRet ret = copyRecord();
		if (sRecord == null) {
			ret.flag = FLAG_LOCAL_INVALID;
		}
		sObserver.OnLoginNotify(ret);
	}

	/** Copies the stored record into ret; returns its platform, 0 when there is none. */
	public static int WGGetLoginRecord(LoginRet ret) {
		return copyRecord(ret).platform;
	}

	public static void WGLogin(EPlatform platform) {
		LoginRet ret = copyRecord();
		if (sRecord == null || sRecord.platform != platform.val) {
			ret = new LoginRet();
			ret.platform = platform.val;
			ret.flag = platform == EPlatform.ePlatform_QQ ? FLAG_QQ_NOT_INSTALL : FLAG_WX_NOT_INSTALL;
		}
		sObserver.OnLoginNotify(ret);
	}

	/** Logs in again with the stored account; false when there is none. */
	public static boolean WGSwitchUser(boolean useWakeupAccount) {
		if (sRecord == null) {
			return false;
		}
		sObserver.OnLoginNotify(copyRecord());
		return true;
	}

	public static boolean WGLogout() {
		sRecord = null;
		return true;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return sRecord == null ? "" : sRecord.pf;
	}

	public static String WGGetPfKey() {
		return sRecord == null ? "" : sRecord.pf_key;
	}

	public static String WGGetChannelId() {
		return "00000000";
	}

	private static PersonInfo me() {
		for (PersonInfo p : sPlayers) {
			if (sRecord != null && p.openId.equals(sRecord.open_id)) {
				return p;
			}
		}
		return null;
	}

	/** The known players but the signed-in one, all or only friends; flag -1 when nobody is signed in. */
	private static RelationRet others(boolean friendsOnly) {
		RelationRet ret = new RelationRet();
		ret.flag = sRecord == null ? -1 : 0;
		for (PersonInfo p : sPlayers) {
			if (sRecord != null && p != me() && (p.isFriend || !friendsOnly)) {
				ret.persons.add(p);
			}
		}
		return ret;
	}

	private static void myInfo() {
		RelationRet ret = new RelationRet();
		PersonInfo me = me();
		ret.flag = me == null ? -1 : 0;
		if (me != null) {
			ret.persons.add(me);
		}
		sObserver.OnRelationNotify(ret);
	}

	public static void WGQueryQQMyInfo() {
		myInfo();
	}

	public static void WGQueryWXMyInfo() {
		myInfo();
	}

	public static void WGQueryQQGameFriendsInfo() {
		sObserver.OnRelationNotify(others(true));
	}

	public static void WGQueryWXGameFriendsInfo() {
		sObserver.OnRelationNotify(others(true));
	}

	public static void WGGetNearbyPersonInfo() {
		sObserver.OnLocationNotify(others(false));
	}

	public static void WGCleanLocation() {
		Log.i(TAG, "cleanLocation");
	}

	/** A share is logged; the platform it needs is not installed. */
	private static void share(int platform, String what) {
		Log.i(TAG, "share to " + (platform == WeGame.QQPLATID ? "QQ" : "WeChat") + ": " + what);
		sObserver.OnShareNotify(new ShareRet(platform, platform == WeGame.QQPLATID ? FLAG_QQ_NOT_INSTALL : FLAG_WX_NOT_INSTALL, "not installed"));
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
		share(WeGame.QQPLATID, scene + " " + title + " " + url);
	}

	public static void WGSendToQQGameFriend(int act, String fopenid, String title, String summary, String targetUrl,
			String imgUrl, String previewText, String gameTag) {
		share(WeGame.QQPLATID, "friend " + fopenid + " " + title);
	}

	public static void WGSendToQQWithMusic(eQQScene scene, String title, String desc, String musicUrl,
			String musicDataUrl, String imgUrl) {
		share(WeGame.QQPLATID, scene + " music " + title + " " + musicDataUrl);
	}

	public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
		share(WeGame.QQPLATID, scene + " photo " + imgFilePath);
	}

	public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbImgData,
			int thumbImgDataLen, String messageExt) {
		share(WeGame.WXPLATID, "link " + title + " thumb " + thumbImgDataLen + " bytes");
	}

	public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl,
			String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt,
			String messageAction) {
		share(WeGame.WXPLATID, scene + " music " + title + " image " + imgDataLen + " bytes");
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData,
			int imgDataLen, String messageExt, String messageAction) {
		share(WeGame.WXPLATID, scene + " photo " + imgDataLen + " bytes");
	}

	public static void WGSendToWXGameFriend(String fOpenId, String title, String description, String messageExt,
			String mediaTagName, String thumbMediaId) {
		share(WeGame.WXPLATID, "friend " + fOpenId + " " + title);
	}

	public static void WGSendMessageToWechatGameCenter(String fOpenid, String title, String content, MsgBase msg,
			BtnBase btn, String msgExt) {
		share(WeGame.WXPLATID, "game centre " + fOpenid + " " + title + " " + msg + " " + btn);
	}

	public static boolean WGIsPlatformSupportApi(EPlatform platform) {
		return false;
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		return false;
	}

	public static String WGGetPlatformAPPVersion(EPlatform platform) {
		return "";
	}

	public static String WGGetVersion() {
		return "stand-in";
	}

	/** Takes any feedback with content. */
	public static void WGFeedback(String title, String content) {
		Log.i(TAG, "feedback " + title + ": " + content);
		boolean taken = content != null && content.length() > 0;
		sObserver.OnFeedbackNotify(taken ? 0 : -1, taken ? "received" : "empty feedback");
	}

	public static void WGOpenAmsCenter(String params) {
		Log.i(TAG, "openAmsCenter " + params);
	}

	public static void WGOpenUrl(String url) {
		Log.i(TAG, "openUrl " + url);
	}

	public static void WGReportEvent(String name, String body, boolean isRealTime) {
		Log.i(TAG, "reportEvent " + name + " " + body + " " + isRealTime);
	}

	/** Reports the pending update; without one, this install is the newest. */
	public static void WGCheckNeedUpdate() {
		if (sUpdateDownloadUrl == null) {
			sUpdateObserver.OnCheckNeedUpdateInfo(0, "", 0, 0, "", 0);
		} else {
			sUpdateObserver.OnCheckNeedUpdateInfo(sNewApkSize, sNewFeature, sPatchSize, sUpdateStatus,
					sUpdateDownloadUrl, sUpdateMethod);
		}
	}

	public static void WGStartCommonUpdate() {
		download(false);
	}

	public static void WGStartSaveUpdate() {
		download(true);
	}

	/**
	 * Downloads the pending update as the APK, or through the save update with its URL: progress in
	 * chunks up to its size, then the finished state. Without one the state is a failure.
	 */
	private static void download(boolean save) {
		String url = sUpdateDownloadUrl;
		if (url == null) {
			downloadState(save, "", UPDATE_STATE_FAILED, -1, "no update to download");
			return;
		}
		for (long received = 0; received < sNewApkSize;) {
			received = Math.min(sNewApkSize, received + DOWNLOAD_CHUNK);
			if (save) {
				sUpdateObserver.OnDownloadYYBProgressChanged(url, received, sNewApkSize);
			} else {
				sUpdateObserver.OnDownloadAppProgressChanged(received, sNewApkSize);
			}
		}
		downloadState(save, url, UPDATE_STATE_SUCCEED, 0, "");
	}

	private static void downloadState(boolean save, String url, int state, int errorCode, String errorMsg) {
		if (save) {
			sUpdateObserver.OnDownloadYYBStateChanged(url, state, errorCode, errorMsg);
		} else {
			sUpdateObserver.OnDownloadAppStateChanged(state, errorCode, errorMsg);
		}
	}

	/** The published notices of a scene. */
	public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
		Vector<NoticeInfo> notices = new Vector<NoticeInfo>();
		for (NoticeInfo notice : sNotices) {
			if (notice.mNoticeScene != null && notice.mNoticeScene.equals(scene)) {
				notices.add(notice);
			}
		}
		return notices;
	}

	public static void WGShowNotice(String scene) {
		Log.i(TAG, "showNotice " + scene);
	}

	public static void WGHideScrollNotice() {
		Log.i(TAG, "hideScrollNotice");
	}

	public static void WGBindQQGroup(String unionid, String unionName, String zoneid, String signature) {
		Log.i(TAG, "bindQQGroup " + unionid + " " + unionName);
	}

	public static void WGJoinQQGroup(String qqGroupKey) {
		Log.i(TAG, "joinQQGroup " + qqGroupKey);
	}

	public static void WGAddGameFriendToQQ(String fopenid, String desc, String message) {
		Log.i(TAG, "addGameFriendToQQ " + fopenid);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onDestory(Activity activity) {
		Log.i(TAG, "onDestory");
	}

	/**
	 * A wake-up intent names a platform and an account: with no login the account is signed in;
	 * the signed-in one answers success, another one asks to select the account.
	 */
	public static void handleCallback(Intent intent) {
		String openId = intent.getStringExtra(EXTRA_OPEN_ID);
		if (openId == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra(EXTRA_PLATFORM, WeGame.QQPLATID);
		ret.open_id = openId;
		if (sRecord == null) {
			sRecord = new LoginRet();
			sRecord.flag = 0;
			sRecord.platform = ret.platform;
			sRecord.open_id = openId;
		}
		ret.flag = openId.equals(sRecord.open_id) ? 0 : FLAG_NEED_SELECT_ACCOUNT;
		sObserver.OnWakeupNotify(ret);
	}
}
