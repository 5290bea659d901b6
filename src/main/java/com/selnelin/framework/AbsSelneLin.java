/*
 * Base for the SDK entry point. findPlatform loads the config asset into rootObject and creates
 * the channel adapter by class name. checkKey later reuses rootObject to post a signed, encrypted
 * key check to the game server. That check runs through MyAsyncTask without a dialog and leaves
 * its verdict in the two mKinside flags. Everything channel-specific, from identity getters to
 * lifecycle forwarding, login and payments, is left abstract.
 */
package com.selnelin.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.selnelin.framework.callback.KExitCallback;
import com.selnelin.framework.callback.SelneLinAdapterListener;
import com.selnelin.framework.callback.SelneLinInitListener;
import com.selnelin.framework.exception.HttpException;
import com.selnelin.framework.http.KHttpClient;
import com.selnelin.framework.platform.AbsPlatform;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.platform.bean.KRoleInfo;
import com.selnelin.framework.security.Security;
import com.selnelin.framework.utils.KLog;
import com.selnelin.framework.utils.SelneLinParamUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's side that every SelneLin shares: the channel config, the adapter it names, the
 * exit listener and the licence check.
 */
public abstract class AbsSelneLin {
	/**
	 * The framework's config asset: Base64 text of the JSON that SelneLinParamUtil reads.
	 */
	public static final String CONFIG_ASSET = "selnelin.cfg";

	/**
	 * Parsed config JSON; it stays null until findPlatform gets past getRootObject, and checkKey
	 * reads it for the host URL, so checkKey relies on findPlatform having run first.
	 */
	protected JSONObject rootObject;
	/**
	 * Only stored here by setKExitListener; nothing in this class calls it.
	 */
	protected KExitCallback exitCallback;
	/**
	 * Set to true only after a server reply parses with an integer code; a failed request or
	 * unreadable reply leaves it as it was.
	 */
	protected boolean mKinsideKeyChecked = false;
	/**
	 * Meaningful only once mKinsideKeyChecked is true; before that its false says nothing about
	 * the key.
	 */
	protected boolean mKinsideKeyAccessable = false;
	protected String post;

	/**
	 * Reads the config asset and creates the channel's adapter: the one SelneLinParamUtil knows
	 * for PlatformID, else the class CustomName. Null when the config or the class can't be had.
	 */
	protected AbsPlatform findPlatform(Application application, boolean isLandscape,
			boolean isDebug, String PlatformID, String PlatformName, String CustomName) {
		// Every failure below, including a missing asset, a bad config, an unknown class or one
		// that is not an AbsPlatform, lands in the single catch and yields null.
		try {
			InputStream in = application.getAssets().open(CONFIG_ASSET);
			rootObject = SelneLinParamUtil.getRootObject(in);
			in.close();
			// The lookup key is the platform id plus "_PLATFORM"; for example "mgameandroid" is
			// looked up as "mgameandroid_PLATFORM".
			String className = SelneLinParamUtil.getClassName(PlatformID + "_PLATFORM");
			// Falls back to the caller's class name, such as the Channel class ChannelApplication
			// passes; if that is null too, Class.forName throws and the method returns null.
			if (className == null) {
				className = CustomName;
			}
			// Needs a public no-argument constructor; the cast throws ClassCastException for any
			// other type, which is caught below.
			AbsPlatform platform = (AbsPlatform) Class.forName(className).newInstance();
			// The adapter gets the platform bean chosen from the config's platform list by
			// PlatformID, plus the orientation and debug flags, before it is returned.
			platform.setParam(SelneLinParamUtil.getPlatformBean(rootObject,
					SelneLinParamUtil.getPlatforms(rootObject), PlatformID), isLandscape, isDebug);
			return platform;
		} catch (Exception e) {
			KLog.w(e);
			return null;
		}
	}

	public void setKExitListener(KExitCallback callback) {
		this.exitCallback = callback;
	}

	/**
	 * Asks the game server whether this key may be used. Any reply it can read marks the key
	 * checked; only code 1 makes it accessible.
	 */
	protected void checkKey(Activity activity, final String key) {
		// A null activity sends an empty package name rather than failing; MyAsyncTask shows no
		// dialog here anyway because needAnimation is false.
		final String packageName = activity == null ? "" : activity.getPackageName();
		new MyAsyncTask(activity, false, "checkKey", new KRunnable() {

			@Override
			public String getResponse() {
				// The channel's platform key serves both as the signing key for the payload and as
				// the cipher key for Security.encryption.
				String signKey = getPlatformKey();
				String hostUrl = SelneLinParamUtil.getHostUrl(rootObject);
				Map<String, String> params = new HashMap<String, String>();
				try {
					JSONObject dataObject = new JSONObject();
					dataObject.put("key", key);
					// String.valueOf turns a null app key into the text "null" instead of
					// throwing.
					dataObject.put("appkey", String.valueOf(getAppKey()));
					dataObject.put("package", packageName);
					// The sign is computed from key, appkey and package before it is added, so the
					// sign itself is not part of what it signs.
					dataObject.put("sign", SelneLinParamUtil.getVERIFY(dataObject, signKey));
					String data = Security.encryption(signKey, dataObject.toString(), null);
					// Security.encryption returns null for a null key or any cipher failure; the
					// empty string keeps the form field present instead of breaking the post.
					params.put("data", data == null ? "" : data);
					// pid and v travel in the clear next to the encrypted data.
					params.put("pid", getChannel());
					params.put("v", getVersion());
					return new KHttpClient().post(hostUrl + (hostUrl.endsWith("/") ? "" : "/")
							+ SelneLinParamUtil.CONFVERIFY, null, params, null);
				} catch (JSONException e) {
					KLog.w(e);
				} catch (HttpException e) {
					KLog.w(e);
				} catch (RuntimeException e) {
					KLog.w(e);
				}
				// Null tells onResult there was no usable reply, and the flags are left untouched.
				return null;
			}

			@Override
			public void onResult(String result) {
				// Runs on the UI thread, so the two flags are written there.
				if (result == null) {
					return;
				}
				try {
					// getInt throws when "code" is missing or not a number, which skips both
					// assignments; a reply like {"code":1} marks the key checked and accessible,
					// while {"code":0} marks it checked but not accessible.
					int code = new JSONObject(result).getInt("code");
					mKinsideKeyChecked = true;
					mKinsideKeyAccessable = (code == 1);
				} catch (JSONException e) {
					KLog.w(e);
				}
			}

			// Never reached from this task: MyAsyncTask calls onCancel only from its dialog, which
			// needAnimation false never shows.
			@Override
			public void onCancel() {
			}
		}).execute();
	}

	/**
	 * Sent as the pid form field in checkKey.
	 */
	public abstract String getChannel();

	public abstract String getUid();

	public abstract String getUserName();

	public abstract String getNickName();

	public abstract String getSessionID();

	public abstract String getEmail();

	public abstract String getUserAvatar();

	public abstract String getOrderID();

	public abstract String getPlatformOrderID();

	public abstract String getCustomData();

	public abstract void onRestart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onSaveInstanceState(Activity activity, Bundle outState);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void setGLSurfaceView(GLSurfaceView view);

	public abstract void initPlatform(Activity activity, SelneLinInitListener initListener);

	public abstract void initPlatform(Activity activity, GLSurfaceView view, SelneLinInitListener initListener);

	public abstract void initPlatform(Activity activity, SelneLinAdapterListener callback);

	public abstract void login();

	public abstract void logout();

	public abstract void pay(KPayInfo payInfo);

	public abstract boolean hasExitPage();

	public abstract void exitPage();

	public abstract boolean hasUserCenter();

	public abstract void userCenter();

	public abstract void antiAddiction();

	public abstract void realNameSignIn();

	public abstract void showPausePage();

	public abstract void enterBBS();

	public abstract void userFeedBack();

	public abstract boolean hasBBS();

	public abstract boolean hasFeedBack();

	public abstract void createRole(KRoleInfo roleInfo);

	public abstract void roleUpgrade(KRoleInfo roleInfo);

	public abstract void enterGame(KRoleInfo roleInfo);

	public abstract void submitExtendData(KRoleInfo roleInfo);

	public abstract void showBalance();

	public abstract void setNeedBusyAnimation(boolean need);

	/**
	 * The key checkKey uses both to sign and to encrypt its payload.
	 */
	public abstract String getPlatformKey();

	/**
	 * Sent as the v form field in checkKey.
	 */
	public abstract String getVersion();

	/**
	 * Put into the encrypted payload as appkey.
	 */
	public abstract String getAppKey();

	public abstract void onOpenGl(String opengl, String miragever);

	public abstract void onCatchCrash(Thread thread, Throwable err, Context ctx);
}
