/*
 * Connects a game to one channel platform (the AbsPlatform that findPlatform picks) and to a
 * statistics service, all through one process-wide instance. setNeedParams must run first: it
 * picks the platform, reads keys and URLs from rootObject, creates the Handler and may start
 * application-level init. An initPlatform overload then installs mKinsideCallback, which receives
 * every init, login, pay and exit result. Lifecycle forwards keep mActivity current, and actions
 * run server calls in MyAsyncTask objects that encrypt a JSON body with the platform key. Failed
 * statistics uploads are stored locally and resent on the next enterGame.
 */
package com.selnelin.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.selnelin.framework.callback.SelneLinAdapterListener;
import com.selnelin.framework.callback.SelneLinInitListener;
import com.selnelin.framework.callback.KExitCallback;
import com.selnelin.framework.callback.KLoginCallback;
import com.selnelin.framework.callback.KLogoutCallback;
import com.selnelin.framework.callback.KPayCallback;
import com.selnelin.framework.callback.KPlatformInitCallback;
import com.selnelin.framework.callback.KServerResultCallback;
import com.selnelin.framework.db.DBOpenHelper;
import com.selnelin.framework.db.KCountStatusService;
import com.selnelin.framework.db.KCountStatusDAO;
import com.selnelin.framework.db.KNetworkDAO;
import com.selnelin.framework.db.KNetworkService;
import com.selnelin.framework.db.PersonDao;
import com.selnelin.framework.db.PersonService;
import com.selnelin.framework.exception.HttpException;
import com.selnelin.framework.http.KHttpClient;
import com.selnelin.framework.platform.AbsPlatform;
import com.selnelin.framework.platform.bean.KOrderInfo;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.platform.bean.KRechargeInfo;
import com.selnelin.framework.platform.bean.KRoleInfo;
import com.selnelin.framework.platform.bean.KTGuserInfo;
import com.selnelin.framework.platform.bean.KUserInfo;
import com.selnelin.framework.platform.bean.KappInfo;
import com.selnelin.framework.security.Security;
import com.selnelin.framework.utils.SelneLinParamUtil;
import com.selnelin.framework.utils.KLog;
import com.selnelin.framework.utils.KStatistics;
import com.dorvazo.kinside.Kinside4cpp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives on the single instance from getInstance, apart from the public statics, which
 * outside code may set directly. No field access in this class is synchronized.
 */
public class SelneLin extends
		AbsSelneLin {
	public static final int ACTION_CREATEROLE = 0;
	public static final int ACTION_ROLEUPGRADE = 1;
	public static final int ACTION_SETSERVERID = 2;

	/**
	 * Activity used in place of the argument by the non-isSetInit branch of initPlatform(Activity,
	 * SelneLinAdapterListener), so it must be set before that branch runs.
	 */
	static Activity INactivity;
	/**
	 * Success value for the code field of server replies; checkLogin, checkSwitchLogin,
	 * getOrderID, notifyServerPaySuccess and getRecharge compare against it.
	 */
	private static final int OK = 1;
	/**
	 * Token copied from the decrypted reply of the last server-verified login or switch. It keeps
	 * its old value when the platform's own user is accepted without verification.
	 */
	public static String access_token;
	/**
	 * Passed to checkKey by every initPlatform overload, and by login and pay when the key has not
	 * been marked checked yet.
	 */
	public static String tempKey = "app_1_1_0";
	/**
	 * Reported as one field of each KappInfo built for statistics.
	 */
	public static String kinsidever="1.1.0";
	/**
	 * Callback used instead of the argument when isSetInit is false.
	 */
	public static SelneLinAdapterListener adapterListener;
	/**
	 * Chooses the branch of initPlatform(Activity, SelneLinAdapterListener): true uses the
	 * caller's callback and activity, false uses adapterListener and INactivity.
	 */
	public static boolean isSetInit=true;

	/**
	 * Created in the static initializer, so the private constructor, and with it
	 * Kinside4cpp.initJNI, runs once, when the class is first loaded.
	 */
	private static SelneLin mSelneLin = new SelneLin();
	/**
	 * Created by setNeedParams. login posts its delayed work here, so login needs setNeedParams to
	 * have run first.
	 */
	public Handler mHandler = null;
	/**
	 * mInited means init has finished, whether it succeeded or not, and mInitResult says whether
	 * it succeeded. Once mInited is set, initPlatform answers from these two flags at once, and
	 * login refuses until both are true.
	 */
	protected boolean mInitResult = false;
	/**
	 * Failure text, set either by setNeedParams when no platform is found or by the platform's
	 * initFailed.
	 */
	protected String mInitMsg = null;
	protected boolean mInited = false;
	/**
	 * User of the current session: either the platform's own user or one rebuilt from the server's
	 * decrypted reply. The getters return empty strings while it is null, and pay needs it when
	 * the platform requires login.
	 */
	protected KUserInfo mKUserInfo = null;
	/**
	 * Last order passed back by a pay callback. The three order getters read it.
	 */
	protected KOrderInfo mKOrderInfo = null;

	/**
	 * Pay info most recently handed to notifyServerPaySuccess.
	 */
	protected KPayInfo mKPayInfo = null;

	/**
	 * Activity from the most recent lifecycle callback. login, logout, pay, the order and check
	 * tasks and most UI actions run on it, so at least one lifecycle call must come before them.
	 */
	private Activity mActivity = null;
	private Activity iActivity = null;
	/**
	 * Key read from rootObject that Security uses to encrypt and decrypt every login, order and
	 * pay body.
	 */
	private String mPlatformKey = null;

	private String mAppKey = null;

	private AbsPlatform mPlatform = null;
	/**
	 * When set it always ends with a slash, so script names can be appended directly. It stays
	 * null if the configured host is null or blank.
	 */
	private String mServerRootUrl = null;
	/**
	 * When set, it replaces the verification script under mServerRootUrl for login and switch
	 * checks.
	 */
	private String mLoginUrl = null;
	/**
	 * Passed to each MyAsyncTask except the pay notice, which always passes false.
	 */
	private boolean mNeedAnimation = false;
	private boolean MCOUNT = false;

	/**
	 * Set by count_init. The statistics payloads use it, and onCatchCrash stores a crash only once
	 * it is set.
	 */
	private KappInfo kapp;
	/**
	 * Role from the last enterGame made while statistics were on. Recharge and crash reports
	 * include it.
	 */
	KTGuserInfo ktGuserInfo;
	JSONObject kRechargeInfo;
	/**
	 * Turned on by count_init, and off when the status check replies with a status other than 1.
	 * enterGame sends statistics only while it is true.
	 */
	private boolean IsCount = false;
	/**
	 * count_params holds the last report text built by count_network or onCatchCrash. The inner
	 * tasks of the other count methods hide it behind their own field of the same name.
	 */
	String count_params, count_dataObject;
	/**
	 * Base of every statistics endpoint; each count method and CountStatus append their own path.
	 */
	private String COUNT_URL = "http://stats.example/";
	/**
	 * Receiver of init, login, pay, exit and other results. It is set by initPlatform, and most
	 * methods call it without a null check, so an initPlatform overload must run before them.
	 */
	private SelneLinAdapterListener mKinsideCallback = null;
	/** The listener of an initPlatform that ran before the application's init finished. */
	private SelneLinInitListener mInitListener = null;
	/**
	 * Set when a login starts and cleared 1000 ms later, so further login calls within that second
	 * are dropped.
	 */
	private boolean isLogining = false;

	/**
	 * Private, so the instance from getInstance is the only one.
	 */
	private SelneLin() {
		Kinside4cpp.initJNI();
	}

	public static SelneLin getInstance() {
		return mSelneLin;
	}

	@Override
	public String getChannel() {
		// Returns the chosen platform's ID, or an empty string when setNeedParams found no
		// platform or has not run.
		return this.mPlatform == null ? ""
				: this.mPlatform.getPlatformID();
	}

	/**
	 * Each user getter returns an empty string until a login or account switch sets mKUserInfo.
	 * After that it returns that user's field as stored, which may itself be null.
	 */
	@Override
	public String getUid() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_ID();
	}

	@Override
	public String getUserName() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_name();
	}

	@Override
	public String getNickName() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_nickname();
	}

	@Override
	public String getSessionID() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_token();
	}

	@Override
	public String getEmail() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_email();
	}

	@Override
	public String getUserAvatar() {
		return this.mKUserInfo == null ? ""
				: this.mKUserInfo.getUser_avatar();
	}

	/**
	 * Order getters read the order from the last pay callback, whether that callback was a success
	 * or an unknown result, and return empty strings before any.
	 */
	@Override
	public String getOrderID() {
		return this.mKOrderInfo == null ? ""
				: this.mKOrderInfo.getOrderID();
	}

	@Override
	public String getPlatformOrderID() {
		return this.mKOrderInfo == null ? ""
				: this.mKOrderInfo.getPlatformOrderID();
	}
	@Override
	public String getCustomData() {
		return this.mKOrderInfo == null ? ""
				: this.mKOrderInfo.getCustomFields();
	}

	/**
	 * Must be called once before anything else. It takes the Application because application-level
	 * platforms are initialized here with it; activity-level platforms wait for initPlatform.
	 */
	public void setNeedParams(Application application,boolean isLandscape,
			boolean isDebug, String PlatformID, String PlatformName,
			String CustomName) {
		this.mPlatform = findPlatform(application,isLandscape, isDebug,
				PlatformID, PlatformName, CustomName);
		System.out.println("platform:" + this.mPlatform);
		// Handler() binds to the calling thread's looper, so the login runnables posted later run
		// on the thread that called setNeedParams.
		this.mHandler = new Handler();
		// With no platform, init is marked finished and failed with fixed text. initPlatform then
		// reports failure, and login refuses.
		if (this.mPlatform == null) {
			Log.e("kinside", "mPlatform == null");
			this.mInited = true;
			this.mInitResult = false;
			this.mInitMsg = "请在项目中添加渠道的sdk";
		} else {
			this.mPlatformKey = SelneLinParamUtil
					.getKKEY(rootObject);
			this.mAppKey = SelneLinParamUtil
					.getAPPKEY(rootObject);
			String serverRootUrl = SelneLinParamUtil
					.getHostUrl(rootObject);
			this.mLoginUrl = SelneLinParamUtil
					.getLoginUrl(rootObject);
			// Trailing-slash normalization: a root x becomes x/, while x/ is kept as it is. A null
			// or blank value leaves mServerRootUrl null.
			if ((serverRootUrl != null)
					&& (!serverRootUrl.trim()
							.equals(""))) {
				if (!serverRootUrl.endsWith("/")) {
					this.mServerRootUrl = (serverRootUrl + "/");
				} else {
					this.mServerRootUrl = serverRootUrl;
				}
			}

			// Only application-level platforms are initialized here. Activity-level ones are
			// initialized by initPlatform, which has an Activity to pass.
			int initLocation = this.mPlatform.getInitLocation();
			switch (initLocation) {
			case AbsPlatform.INIT_LOCATION_APPLICATION:
				this.mPlatform.init(application,
						new KPlatformInitCallback() {

							@Override
							public void onUserLogout() {
								KLog.d(
										KLog.Tag.KINSIDE,
										"Kinside onCreate");
								// This forward, and the anti-addiction, real-name and exit
								// forwards below, call mKinsideCallback without a null check. Only
								// the two init results guard it, because they may arrive before
								// any initPlatform has set it.
								SelneLin.this.mKinsideCallback
										.onUserState(
												SelneLinAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
												null);
							}

							@Override
							public void onSwitchUsered(KUserInfo user,
									JSONObject jsonExt, boolean mustcheck) {
								KLog.d(
										KLog.Tag.KINSIDE,
										"Kinside onCreate");
								SelneLin.this.checkSwitchLogin(
										user, jsonExt, mustcheck);
							}

							@Override
							public void initSuccess() {
								// Setting both flags lets an initPlatform that comes after this
								// answer at once from them. The listener and callback calls cover
								// an initPlatform that came first.
								SelneLin.this.mInited = true;
								SelneLin.this.mInitResult = true;
								// An initPlatform that came first is told now.
								if (SelneLin.this.mInitListener != null)
									SelneLin.this.mInitListener.onSuccess();
								if (SelneLin.this.mKinsideCallback != null)
									SelneLin.this.mKinsideCallback.onInitializeResult(
											SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS, null);
							}

							@Override
							public void initFailed(String msg) {
								SelneLin.this.mInited = true;
								SelneLin.this.mInitResult = false;
								SelneLin.this.mInitMsg = msg;
								if (SelneLin.this.mInitListener != null)
									SelneLin.this.mInitListener.onFailed(msg);
								if (SelneLin.this.mKinsideCallback != null)
									SelneLin.this.mKinsideCallback.onInitializeResult(
											SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED, null);
							}

							@Override
							public void onAntiAddictionResult(
									SelneLinAdapterListener.ANTI_STATE e_state,
									String errMsg) {
								SelneLin.this.mKinsideCallback
										.onAntiAddictionResult(
												e_state, errMsg);
							}

							@Override
							public void onRealNameSignInResult(
									SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE e_state,
									String errMsg) {
								SelneLin.this.mKinsideCallback
										.onRealNameSignInResult(
												e_state, errMsg);
							}

							@Override
							public void onExitResult(
									SelneLinAdapterListener.EXIT_STATE e_state,
									String errMsg) {
								SelneLin.this.mKinsideCallback
										.onExitResult(e_state,
												errMsg);
							}
						});
				break;
			// Activity-level platforms do nothing here.
			case AbsPlatform.INIT_LOCATION_ACTIVITY:
			}
	
		}
		
	}
	
	@Override
	public void onRestart(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnRestart");
		// Each lifecycle method records the activity before forwarding it to the platform, so
		// mActivity follows the most recently active screen.
		this.mActivity = activity;
		if (this.mPlatform != null) {
			this.mPlatform.onRestart(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnStart");
		this.mActivity = activity;
		if (this.mPlatform != null) {
			this.mPlatform.onStart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnResume");
		this.mActivity = activity;
		if (this.mPlatform != null) {
			this.mPlatform.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnPause");
		this.mActivity = activity;
		if (this.mPlatform != null) {
			this.mPlatform.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnStop");
		this.mActivity = activity;
		if (this.mPlatform != null) {
			this.mPlatform.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kOnDestory");
		this.mActivity = activity;
		if (this.mPlatform != null) {
			mPlatform.onDestory(activity);
		}
		
		activity.getApplication();
		
	}

	/**
	 * Not an override; the host must call it itself to forward new intents to the platform.
	 */
	public void onNewIntent(Intent intent) {
		if (this.mPlatform != null) {
			this.mPlatform.onNewIntent(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if (this.mPlatform != null) {
			this.mPlatform
					.onSaveInstanceState(activity, outState);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside onActivityResult");
		if (this.mPlatform != null) {
			this.mPlatform.onActivityResult(activity, requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside onConfigurationChanged");
		if (this.mPlatform != null) {
			this.mPlatform.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Stores the view in a static field on Kinside4cpp, where the native bridge can reach it.
	 */
	@Override
	public void setGLSurfaceView(GLSurfaceView view) {
		Kinside4cpp.surfaceView = view;
	}


	/**
	 * When init has already finished, it answers from the stored flags. Otherwise an
	 * application-level platform's listener is parked in mInitListener for setNeedParams's init
	 * callback, and an activity-level platform is initialized now with this activity.
	 */
	@Override
	public void initPlatform(final Activity activity,
			final SelneLinInitListener initListener) {
		checkKey(activity, tempKey);
		// The adapter callback comes from Kinside4cpp rather than from the caller and replaces any
		// earlier one.
		mKinsideCallback=Kinside4cpp
		.getKinsideAdapterCallback();
			// On success both the listener and the adapter callback hear it. A finished failure
			// passes null to onFailed, not the stored mInitMsg.
			if (this.mInited
					&& (this.mInitResult)) {
				initListener.onSuccess();
				mKinsideCallback
				.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
						null);
				
			} else if (this.mInited) {
				initListener.onFailed(null);
				mKinsideCallback
				.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
						null);
			} else {
				KLog.d(KLog.Tag.KINSIDE,
						"Kinside onCreate no callback kInit");
				// With setNeedParams done, this branch always has a platform, because a missing
				// one marks init finished and takes one of the branches above.
				int initLocation2 = this.mPlatform
						.getInitLocation();
				switch (initLocation2) {
				case AbsPlatform.INIT_LOCATION_APPLICATION:
					// The platform was already initialized by setNeedParams, so the listener is
					// parked rather than calling init a second time.
					this.mInitListener = initListener;
					break;
				case AbsPlatform.INIT_LOCATION_ACTIVITY:
					this.mPlatform
							.init(activity,
									new KPlatformInitCallback() {

										@Override
										public void onUserLogout() {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onUserLogout");
											mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
															null);
										}

										@Override
										public void onSwitchUsered(
												KUserInfo user,
												JSONObject jsonExt,
												boolean forcedcheck) {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onSwitchUsered");
											checkSwitchLogin(
													user,
													jsonExt,
													forcedcheck);
										}

										@Override
										public void initSuccess() {
											mInited = true;
											mInitResult = true;
											initListener
													.onSuccess();
											mKinsideCallback
											.onInitializeResult(
													SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
													null);
										}

										@Override
										public void initFailed(
												String msg) {
											mInited = true;
											mInitResult = false;
											mInitMsg = msg;
											initListener
													.onFailed(msg);
											mKinsideCallback
													.onInitializeResult(
															SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
															null);
										}

										@Override
										public void onAntiAddictionResult(
												SelneLinAdapterListener.ANTI_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onAntiAddictionResult(
															e_state,
															errMsg);
										}

										@Override
										public void onRealNameSignInResult(
												SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onRealNameSignInResult(
															e_state,
															errMsg);
										}

										@Override
										public void onExitResult(
												SelneLinAdapterListener.EXIT_STATE e_state,
												String errMsg) {
											// When an exitCallback is set, exit results go to it
											// directly: EXIT maps to exit(), and any other state
											// maps to enterBBS(). Otherwise the state goes to
											// mKinsideCallback.
											if (exitCallback != null) {
												if (e_state == SelneLinAdapterListener.EXIT_STATE.EXIT) {
													exitCallback
															.exit();
												} else {
													exitCallback
															.enterBBS();
												}
											} else {
												mKinsideCallback
														.onExitResult(
																e_state,
																errMsg);
											}
											
										}
									});
					break;
				// The literal cases 2 and 3 take no action.
				case 2:
					break;
				case 3:
				}
			}
		}
	
	

	/**
	 * Same flow as the two-argument overload, except that it first stores the GL view for the
	 * native bridge.
	 */
	@Override
	public void initPlatform(final Activity activity,
			final GLSurfaceView view,
			final SelneLinInitListener initListener) {
		checkKey(activity, tempKey);
		Kinside4cpp.surfaceView = view;
		mKinsideCallback=Kinside4cpp
		.getKinsideAdapterCallback();
		
			if (this.mInited
					&& (this.mInitResult)) {
				initListener.onSuccess();
				mKinsideCallback
				.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
						null);
				
			} else if (this.mInited) {
				initListener.onFailed(null);
				mKinsideCallback
				.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
						null);
			} else {
				KLog.d(KLog.Tag.KINSIDE,
						"Kinside onCreate no callback kInit");
				int initLocation2 = this.mPlatform
						.getInitLocation();
				switch (initLocation2) {
				case AbsPlatform.INIT_LOCATION_APPLICATION:
					this.mInitListener = initListener;
					break;
				case AbsPlatform.INIT_LOCATION_ACTIVITY:
					this.mPlatform
							.init(activity,
									new KPlatformInitCallback() {

										@Override
										public void onUserLogout() {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onUserLogout");
											mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
															null);
										}

										@Override
										public void onSwitchUsered(
												KUserInfo user,
												JSONObject jsonExt,
												boolean forcedcheck) {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onSwitchUsered");
											checkSwitchLogin(
													user,
													jsonExt,
													forcedcheck);
										}

										@Override
										public void initSuccess() {
											mInited = true;
											mInitResult = true;
											initListener
													.onSuccess();
											mKinsideCallback
											.onInitializeResult(
													SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
													null);
										}

										@Override
										public void initFailed(
												String msg) {
											mInited = true;
											mInitResult = false;
											mInitMsg = msg;
											initListener
													.onFailed(msg);
											mKinsideCallback
													.onInitializeResult(
															SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
															null);
										}

										@Override
										public void onAntiAddictionResult(
												SelneLinAdapterListener.ANTI_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onAntiAddictionResult(
															e_state,
															errMsg);
										}

										@Override
										public void onRealNameSignInResult(
												SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onRealNameSignInResult(
															e_state,
															errMsg);
										}

										@Override
										public void onExitResult(
												SelneLinAdapterListener.EXIT_STATE e_state,
												String errMsg) {
											if (exitCallback != null) {
												if (e_state == SelneLinAdapterListener.EXIT_STATE.EXIT) {
													exitCallback
															.exit();
												} else {
													exitCallback
															.enterBBS();
												}
											} else {
												mKinsideCallback
														.onExitResult(
																e_state,
																errMsg);
											}
											
										}
									});
					break;
				case 2:
					break;
				case 3:
				}
			}
	}

	/**
	 * Here the caller supplies the adapter callback, and nothing is reported while it is null. An
	 * application-level platform is not initialized here; its result reaches mKinsideCallback
	 * through setNeedParams's init callback.
	 */
	@Override
	public void initPlatform(final Activity activity,
			final SelneLinAdapterListener callback) {
		if(isSetInit){
			// Set before any init so that the application-level init callbacks, which test
			// mKinsideCallback for null, can reach it.
			mKinsideCallback = callback;
		checkKey(activity, tempKey);

		if ((this.mInited)
				&& (this.mInitResult)&&(callback!=null)) {
			callback.onInitializeResult(
					SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
					null);
		} else if ((this.mInited)&&(callback!=null)) {
			callback.onInitializeResult(
					SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
					null);
		} else if(callback!=null) {
			KLog.d(KLog.Tag.KINSIDE,
					"Kinside onCreate kInit");
			int initLocation = this.mPlatform
					.getInitLocation();
			switch (initLocation) {
			case AbsPlatform.INIT_LOCATION_APPLICATION:
			
				break;
			case AbsPlatform.INIT_LOCATION_ACTIVITY:
				this.mPlatform
						.init(activity,
								new KPlatformInitCallback() {

									@Override
									public void onUserLogout() {
										KLog.d(
												KLog.Tag.KINSIDE,
												"Kinside onUserLogout");
										// Logout and init results go to the argument, while
										// anti-addiction, real-name and exit results go to
										// mKinsideCallback. In this branch both are the same
										// object.
										callback.onUserState(
														SelneLinAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
														null);
									}

									@Override
									public void onSwitchUsered(
											KUserInfo user,
											JSONObject jsonExt,
											boolean forcedcheck) {
										KLog.d(
												KLog.Tag.KINSIDE,
												"Kinside onSwitchUsered");
										checkSwitchLogin(
												user,
												jsonExt,
												forcedcheck);
									}

									@Override
									public void initSuccess() {
										mInited = true;
										mInitResult = true;
										callback.onInitializeResult(
														SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
														null);
									}

									@Override
									public void initFailed(
											String msg) {
										mInited = true;
										mInitResult = false;
										mInitMsg = msg;
										callback.onInitializeResult(
														SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
														null);
									}

									@Override
									public void onAntiAddictionResult(
											SelneLinAdapterListener.ANTI_STATE e_state,
											String errMsg) {
										mKinsideCallback
												.onAntiAddictionResult(
														e_state,
														errMsg);
									}

									@Override
									public void onRealNameSignInResult(
											SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE e_state,
											String errMsg) {
										mKinsideCallback
												.onRealNameSignInResult(
														e_state,
														errMsg);
									}

									@Override
									public void onExitResult(
											SelneLinAdapterListener.EXIT_STATE e_state,
											String errMsg) {
										mKinsideCallback
												.onExitResult(
														e_state,
														errMsg);
									}
								});
				break;
			case 2:
				break;
			case 3:
			}
			

		}
		}else{
			
			// Static fallback: adapterListener and INactivity replace the arguments, yet a null
			// callback argument still suppresses every reply.
			mKinsideCallback = adapterListener;
			checkKey(INactivity, tempKey);

			if ((this.mInited)
					&& (this.mInitResult)&&(callback!=null)) {
				mKinsideCallback.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
						null);
			} else if ((this.mInited)&&(callback!=null)) {
				mKinsideCallback.onInitializeResult(
						SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
						null);
			} else if(callback!=null) {
				KLog.d(KLog.Tag.KINSIDE,
						"Kinside onCreate kInit");
				int initLocation = this.mPlatform
						.getInitLocation();
				switch (initLocation) {
				case AbsPlatform.INIT_LOCATION_APPLICATION:
				
					break;
				case AbsPlatform.INIT_LOCATION_ACTIVITY:
					this.mPlatform
							.init(INactivity,
									new KPlatformInitCallback() {

										@Override
										public void onUserLogout() {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onUserLogout");
											mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
															null);
										}

										@Override
										public void onSwitchUsered(
												KUserInfo user,
												JSONObject jsonExt,
												boolean forcedcheck) {
											KLog.d(
													KLog.Tag.KINSIDE,
													"Kinside onSwitchUsered");
											checkSwitchLogin(
													user,
													jsonExt,
													forcedcheck);
										}

										@Override
										public void initSuccess() {
											mInited = true;
											mInitResult = true;
											mKinsideCallback
											.onInitializeResult(
													SelneLinAdapterListener.INITIALIZE_STATE.INIT_SUCCESS,
													null);
										}

										@Override
										public void initFailed(
												String msg) {
											mInited = true;
											mInitResult = false;
											mInitMsg = msg;
											mKinsideCallback
													.onInitializeResult(
															SelneLinAdapterListener.INITIALIZE_STATE.INIT_FAILED,
															null);
										}

										@Override
										public void onAntiAddictionResult(
												SelneLinAdapterListener.ANTI_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onAntiAddictionResult(
															e_state,
															errMsg);
										}

										@Override
										public void onRealNameSignInResult(
												SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onRealNameSignInResult(
															e_state,
															errMsg);
										}

										@Override
										public void onExitResult(
												SelneLinAdapterListener.EXIT_STATE e_state,
												String errMsg) {
											mKinsideCallback
													.onExitResult(
															e_state,
															errMsg);
										}
									});
					break;
				case 2:
					break;
				case 3:
				}
				

			}
		}
	
	}

	/**
	 * Turns statistics on and sends the launch report. IsCountStatus and CountStatus call it when
	 * the status table or the status service allows reporting.
	 */
	public void count_init(final Activity activity) {
		IsCount = true;

		KStatistics.getHealth(activity);
			
		// Keeps kapp for later reports. The launch report gets a separate KappInfo built from the
		// same values.
		kapp = new KappInfo("id", mPlatform.getPlatformID(),
				mPlatform.getPlatformVersion(), kinsidever, "");

		count_InitenterGame(
				new KappInfo("id", mPlatform
						.getPlatformID(), mPlatform
						.getPlatformVersion(), kinsidever, ""),activity);
	}

	

	/**
	 * Refuses with LOGIN_ERROR until init has finished and succeeded, giving a different fixed
	 * message for each case. Otherwise it starts the platform login 500 ms later, and checkLogin
	 * verifies the outcome.
	 */
	@Override
	public void login() {
		KLog.d(KLog.Tag.KINSIDE,
				"Kinside kLogin");
		// Calls checkKey again only when the inherited mKinsideKeyChecked flag is still false.
		if(!mKinsideKeyChecked){
			checkKey(this.mActivity, tempKey);
		}
		if (!this.mInited) {
			this.mKinsideCallback
					.onUserState(
							SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
							"未进行初始化");
		} else if (!this.mInitResult) {
			this.mKinsideCallback
					.onUserState(
							SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
							"初始化失败,不能进行登录");
		} else if (!this.isLogining) {
			// Debounce: the flag clears after 1000 ms, but the platform login starts after 500 ms.
			// A second login call inside that second is ignored, while the first call's login is
			// still pending or running.
			this.isLogining = true;

			this.mHandler.postDelayed(
					new KRunOnUIRunnable(this.mActivity) {

						@Override
						public void run() {
							SelneLin.this.isLogining = false;
						}
					}, 1000L);

			this.mHandler.postDelayed(
					new KRunOnUIRunnable(this.mActivity) {

						@Override
						public void run() {
							SelneLin.this.mPlatform
									.login(new KLoginCallback() {

										@Override
										public void onSuccess(KUserInfo user,
												JSONObject jsonExt,
												boolean forcedcheck) {
											// A platform success is not reported directly;
											// checkLogin has the server verify it first.
											SelneLin.this.checkLogin(user, jsonExt,
													forcedcheck);
										}

										@Override
										public void onFailed(String errorMsg) {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
															errorMsg);
										}
									});
						}
					}, 500L);
		}
	}

	/**
	 * When no platform is logged in, LOGOUT_SUCC is reported without calling the platform, so
	 * repeated calls still report success.
	 */
	@Override
	public void logout() {
		if ((this.mPlatform != null) && ((this.mPlatform.isLogin()))) {
			this.mActivity
					.runOnUiThread(new KRunOnUIRunnable(
							this.mActivity) {

						@Override
						public void run() {
							SelneLin.this.mPlatform
									.logout(new KLogoutCallback() {

										@Override
										public void onSuccess() {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGOUT_SUCC,
															null);

										}

										@Override
										public void onFailed() {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGOUT_FAILED,
															null);
										}
									});
						}
					});
		} else
			this.mKinsideCallback
					.onUserState(
							SelneLinAdapterListener.USER_STATE.LOGOUT_SUCC,
							null);
	}

	/**
	 * Pay is blocked with a fixed message when the key was checked and found not accessible. It is
	 * allowed when the platform is logged in and a user is known, when there is no platform, or
	 * when the platform pays without login; otherwise PAY_UNLOGIN is reported. Unknown and
	 * successful results both store the order and send the server a pay notice.
	 */
	@Override
	public void pay(final KPayInfo payInfo) {
		
		
		if(!mKinsideKeyChecked){
			checkKey(this.mActivity, tempKey);
		}
		
		// Both flags are inherited, and checkKey above may have just set them.
		if((mKinsideKeyChecked)&&(!mKinsideKeyAccessable)){
			
			this.mKinsideCallback.onPayResult(
					SelneLinAdapterListener.PAY_STATE.PAY_FAILED_ERROR,
					"使用过期,注册会员会提供更加优质的服务");
			
		}else if(((this.mPlatform != null)&& (this.mPlatform.isLogin())&&(this.mKUserInfo!=null))
					||((this.mPlatform == null)||((!this.mPlatform.isPayNeedLogin())))){
			// Platforms that need a server order get one from getOrderID first. Its msg carries
			// the order text and notifyUrl the pay callback address, and both are passed to
			// platform pay on the UI thread.
			if (this.mPlatform.isNeedGetOrderID()) {
				this.getOrderID(payInfo, new KServerResultCallback() {

					@Override
					public void onResult(int errorCode, String msg,
							String notifyUrl) {
						
						
						if (errorCode == KServerResultCallback.OK) {
							SelneLin.this.mActivity.runOnUiThread(
									new KRunOnUIRunnable(SelneLin.this.mActivity) {

								@Override
								public void run() {
									SelneLin.this.mPlatform.pay(msg,
											notifyUrl, payInfo,
											new KPayCallback() {

												@Override
												public void onUnknownResult(
														KOrderInfo order) {

													// Unknown and success differ only in the state
													// reported, PAY_SUBMIT or PAY_SUCCESS. Both store
													// the order and send it to notifyServerPaySuccess.
													mKOrderInfo = order;
													SelneLin.this.mKinsideCallback.onPayResult(
															SelneLinAdapterListener.PAY_STATE.PAY_SUBMIT,
															"订单提交,但是结果未知");
													
											
													SelneLin.this.notifyServerPaySuccess(
															SelneLin.this.mActivity, payInfo,
															order,
															new KServerResultCallback() {
																
																@Override
																public void onResult(
																		int errorCode,
																		String data,
																		String notifyUrl) {
																	// The notice's result is only logged, because the
																	// pay result was already reported above.
																	KLog.e(KLog.Tag.KINSIDE, data);
																}
															});
												}

												@Override
												public void onSuccess(
														KOrderInfo order) {
													mKOrderInfo = order;
													SelneLin.this.mKinsideCallback
															.onPayResult(
																	SelneLinAdapterListener.PAY_STATE.PAY_SUCCESS,
																	null);
													
													SelneLin.this.notifyServerPaySuccess(
															SelneLin.this.mActivity, payInfo,
															order,
															new KServerResultCallback() {
																
																@Override
																public void onResult(
																		int errorCode,
																		String data,
																		String notifyUrl) {
																	KLog.e(KLog.Tag.KINSIDE, data);
																}
															});
												}

												@Override
												public void onFailed(
														String errorMsg) {
													SelneLin.this.mKinsideCallback
															.onPayResult(
																	SelneLinAdapterListener.PAY_STATE.PAY_FAILED_ERROR,
																	errorMsg);
												}
											});
								}
							});
						} else
							SelneLin.this.mKinsideCallback
									.onPayResult(
											SelneLinAdapterListener.PAY_STATE.PAY_FAILED_ERROR,
											msg);
					}
				});
			} else {
				this.mActivity.runOnUiThread(new KRunOnUIRunnable(
						this.mActivity) {

					@Override
					public void run() {
						
						// Without a server order, platform pay gets null order text and a null
						// notify URL.
						SelneLin.this.mPlatform.pay(null, null, payInfo, new KPayCallback() {

							@Override
							public void onUnknownResult(KOrderInfo order) {

								mKOrderInfo = order;
								SelneLin.this.mKinsideCallback.onPayResult(
										SelneLinAdapterListener.PAY_STATE.PAY_SUBMIT,
										"订单提交,但是结果未知");
								
								SelneLin.this.notifyServerPaySuccess(
										SelneLin.this.mActivity, payInfo,
										order,new KServerResultCallback() {
											@Override
											public void onResult(
													int errorCode,
													String data,
													String notifyUrl) {
												KLog.e(KLog.Tag.KINSIDE, data);
											}
										});
							}

							@Override
							public void onSuccess(KOrderInfo order) {

								mKOrderInfo = order;
								SelneLin.this.mKinsideCallback
								.onPayResult(
										SelneLinAdapterListener.PAY_STATE.PAY_SUCCESS,
										null);
								
								SelneLin.this.notifyServerPaySuccess(
										SelneLin.this.mActivity, payInfo,
										order,
										new KServerResultCallback() {
											@Override
											public void onResult(
													int errorCode,
													String data,
													String notifyUrl) {
												KLog.e(KLog.Tag.KINSIDE, data);
											}
										});
							}

							@Override
							public void onFailed(String errorMsg) {
								SelneLin.this.mKinsideCallback.onPayResult(
										SelneLinAdapterListener.PAY_STATE.PAY_FAILED_ERROR,
										errorMsg);
							}
						});
					}
				});
			}
		} else
			this.mKinsideCallback.onPayResult(
					SelneLinAdapterListener.PAY_STATE.PAY_UNLOGIN,
					"未登录");
		
	}

	/**
	 * Like the other delegating methods below, it reads mPlatform without a null check, so it
	 * needs a platform.
	 */
	@Override
	public boolean hasExitPage() {
		return this.mPlatform.hasExitPage();
	}

	@Override
	public void exitPage() {
		// Platform UI calls are posted to mActivity's UI thread.
		this.mActivity
				.runOnUiThread(new KRunOnUIRunnable(
						this.mActivity) {

					@Override
					public void run() {
						// A set exitCallback is given to the platform directly. Otherwise the exit
						// and BBS choices become EXIT and ENTER_BBS results on mKinsideCallback.
						if (SelneLin.this.exitCallback != null)
							SelneLin.this.mPlatform
									.exitPage(SelneLin.this.exitCallback);
						else
							SelneLin.this.mPlatform
									.exitPage(new KExitCallback() {

										@Override
										public void exit() {
											SelneLin.this.mKinsideCallback
													.onExitResult(
															SelneLinAdapterListener.EXIT_STATE.EXIT,
															null);
										}

										@Override
										public void enterBBS() {
											SelneLin.this.mKinsideCallback
													.onExitResult(
															SelneLinAdapterListener.EXIT_STATE.ENTER_BBS,
															null);
										}
									});
					}
				});
	}

	@Override
	public boolean hasUserCenter() {
		return this.mPlatform.hasUserCenter();
	}

	@Override
	public void userCenter() {
		this.mActivity
				.runOnUiThread(new KRunOnUIRunnable(
						this.mActivity) {

					@Override
					public void run() {
						SelneLin.this.mPlatform.userCenter();
					}
				});
	}

	@Override
	public void antiAddiction() {

		// Only a logged-in platform shows anti-addiction. Otherwise NOMESSAGE is reported with a
		// fixed message.
		if (this.mPlatform.isLogin()) {
			this.mActivity.runOnUiThread(new KRunOnUIRunnable(
					this.mActivity) {

				@Override
				public void run() {
					SelneLin.this.mPlatform.antiAddiction();
				}
			});
		} else {
			this.mKinsideCallback.onAntiAddictionResult(
					SelneLinAdapterListener.ANTI_STATE.NOMESSAGE,
					"未登录");
		}
	}

	@Override
	public void realNameSignIn() {

		// Same login gate. When not logged in, REAL_NAME_SIGNIN_OVER is reported with a fixed
		// message.
		if (this.mPlatform.isLogin()) {
			this.mActivity.runOnUiThread(new KRunOnUIRunnable(
					this.mActivity) {

				@Override
				public void run() {
					SelneLin.this.mPlatform.realNameSignIn();
				}
			});
		} else {
			this.mKinsideCallback
					.onRealNameSignInResult(
							SelneLinAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER,
							"未登录");
		}
	}

	@Override
	public void showPausePage() {

		this.mActivity
				.runOnUiThread(new KRunOnUIRunnable(
						this.mActivity) {

					@Override
					public void run() {
						SelneLin.this.mPlatform.showPausePage();
					}
				});
	}

	/**
	 * BBS, feedback, role, extend data and balance calls go straight to the platform on the
	 * calling thread, without a UI-thread hop or login check.
	 */
	@Override
	public void enterBBS() {
		this.mPlatform.enterBBS();
	}

	@Override
	public void userFeedBack() {
		this.mPlatform.userFeedBack();
	}

	@Override
	public boolean hasBBS() {
		return this.mPlatform.hasBBS();
	}

	@Override
	public boolean hasFeedBack() {
		return this.mPlatform.hasFeedBack();
	}

	@Override
	public void createRole(KRoleInfo roleInfo) {
		this.mPlatform.createRole(roleInfo);
	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		this.mPlatform.roleUpgrade(roleInfo);
	}

	/**
	 * Forwards the role to the platform. When statistics are on, it then reports the game entry,
	 * may advance the health end time, and resends all stored reports.
	 */
	@Override
	public void enterGame(KRoleInfo roleInfo) {
		this.mPlatform.enterGame(roleInfo);
		if (IsCount) {

			// KTGuserInfo gets the game user ID in both its first and third places, and the rank
			// converted to text.
			ktGuserInfo = new KTGuserInfo(roleInfo.getGameUser_ID(),
					roleInfo.getRole_name(), roleInfo.getGameUser_ID(), ""
							+ roleInfo.getRole_rank(),
					roleInfo.getServer_name());

			count_enterGame(
					new KappInfo("id", this.mPlatform
							.getPlatformID(), mPlatform
							.getPlatformVersion(), kinsidever, ""), ktGuserInfo,
					this.mActivity);

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
	
			// Current time in whole seconds as text; for example, 12345678 ms gives 12345. It is
			// compared with the stored ctimeend.
			String time = System.currentTimeMillis()/1000 + "";

			JSONObject object = KStatistics.getHealth(this.mActivity);

			// A missing ctimeend, or a null health object, lands in one of the catch blocks, which
			// only skips the update.
			try {
				if (KStatistics.isLaterDay(object.getString("ctimeend"), time)) {
					KStatistics.upCtimeend(this.mActivity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			

			// resend the statistics records that were stored after failed uploads
			KNetworkService service = new KNetworkDAO(
					this.mActivity);
			List<Map<String, String>> list = service.listNetworkMaps(null);
			Log.i("TAG", "---补发查询所有记录--->> " + list.toString());
			// Each stored row is turned into text and parsed back into a JSONObject. A row that
			// fails to parse is skipped without taking an index, so the positions in jsar stay
			// contiguous. All rows go out in a single count_network call.
			if (!list.isEmpty()) {
				String networkJson;
				int s = 0;
				Iterator<Map<String, String>> networkIterator = list
						.iterator();
				JSONArray jsar = new JSONArray();
				while (networkIterator.hasNext()) {
					networkJson = "" + networkIterator.next();

					try {
						JSONObject networkObject = new JSONObject(networkJson);
						jsar.put(s, networkObject);
						s++;
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
				count_network(jsar);

			}

		}
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		this.mPlatform.submitExtendData(roleInfo);
	}

	@Override
	public void showBalance() {
		this.mPlatform.showBalance();
	}

	/**
	 * Sets the busy-animation flag that is passed to the login, order and statistics tasks.
	 */
	@Override
	public void setNeedBusyAnimation(boolean need) {
		this.mNeedAnimation = need;
	}

	@Override
	public String getPlatformKey() {
		return this.mPlatformKey;
	}

	/**
	 * Sent as the v parameter with login checks, order creation and the pay notice.
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}

	/**
	 * Null or blank (spaces only) becomes empty; any other string is returned unchanged and
	 * untrimmed, so " a " stays " a ".
	 */
	private String checkHttpString(String str) {
		return str == null || str.trim().equalsIgnoreCase("") ? ""
				: str;
	}

	/**
	 * Verifies a platform login with the server. forcedcheck decides what a failed or missing
	 * verification means: false accepts the platform's own user as LOGIN_SUCC, true reports
	 * LOGIN_ERROR. Only a code-1 reply whose data decrypts and contains uid, username, nickname,
	 * token, email and avatar replaces the user with the server's version and updates
	 * access_token.
	 */
	private void checkLogin(final KUserInfo user, final JSONObject jsonExt,
			final boolean forcedcheck) {
		this.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity,
						SelneLin.this.mNeedAnimation, "checkLogin",
						new KRunnable() {

							@Override
							public void onResult(final String result) {
								// A null result means no reply was obtained, and forcedcheck alone
								// decides the outcome.
								if (result == null) {
									if (!forcedcheck) {
										SelneLin.this.mKUserInfo = user;
										SelneLin.this.mKinsideCallback
												.onUserState(
														SelneLinAdapterListener.USER_STATE.LOGIN_SUCC,
														null);
									} else {
										SelneLin.this.mKinsideCallback
												.onUserState(
														SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
														null);
									}

								} else {
									// Starts at -10000 so that an unreadable code never equals OK
									// and falls through to the unverified branch.
									int code = -10000;
									String emsg = null;
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										code = jsonObject.getInt("code");
										// msg is read only when the code is not OK.
										if (code != SelneLin.OK) {
											emsg = jsonObject.getString("msg");
										}

										KLog.d(KLog.Tag.KINSIDE,
												" login code: " + code);
									} catch (JSONException e) {
										KLog.w(e);
									}

									if (code == SelneLin.OK) {
										try {
											// The reply is parsed again here. If any of the six
											// fields below is missing, a JSONException is thrown
											// and the unverified fallback in the catch block runs.
											JSONObject jsonObject = new JSONObject(
													result);
											String temp = jsonObject
													.getString("data");
											String decryption = Security
													.decryption(
															SelneLin.this.getPlatformKey(),
															temp, null);
											// A null from decryption counts as a failed check.
											if (decryption == null) {
												if (forcedcheck) {
													SelneLin.this.mKinsideCallback
															.onUserState(
																	SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
																	"客户端登录成功,但是验证失败! 解密有问题!\n"
																			+ emsg);
												} else {
													SelneLin.this.mKUserInfo = user;
													SelneLin.this.mKinsideCallback
															.onUserState(
																	SelneLinAdapterListener.USER_STATE.LOGIN_SUCC,
																	"登录成功");
												}
											} else {
												JSONObject data = new JSONObject(
														decryption);

												KUserInfo uInfo = new KUserInfo();

												uInfo.setUser_ID(data
														.getString("uid"));
												uInfo.setUser_name(data
														.getString("username"));
												uInfo.setUser_nickname(data
														.getString("nickname"));
												uInfo.setUser_token(data
														.getString("token"));
												uInfo.setUser_email(data
														.getString("email"));
												uInfo.setUser_avatar(data
														.getString("avatar"));

												SelneLin.this.mKUserInfo = uInfo;
												// The static token changes only on a verified reply.
												SelneLin.access_token = data
														.getString("token");
												System.out.println("anychanneluid:"
														+ uInfo);
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.LOGIN_SUCC,
																null);
											}
										} catch (JSONException e) {
											KLog.w(e);
											if (!forcedcheck) {
												SelneLin.this.mKUserInfo = user;
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.LOGIN_SUCC,
																"客户端登录成功,但是验证失败!\n"
																		+ emsg);
											} else {
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
																"客户端登录成功,但是验证失败! 返回数据有问题!\n"
																		+ emsg);
											}
										}
									} else {
										if (!forcedcheck) {
											SelneLin.this.mKUserInfo = user;
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGIN_SUCC,
															"客户端登录成功,但是验证失败!");
										} else {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
															"客户端登录成功,但是验证失败!"
																	+ "Bad channel id");
										}
									}

								}

							}

							@Override
							public void onCancel() {
								SelneLin.this.mKinsideCallback.onUserState(
										SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
										"客户取消登录验证!");
							}

							// Builds the body from the platform user, with blank fields sent as
							// empty strings and ext as the JSON text of jsonExt. It encrypts the
							// body with the platform key and posts data, pid and v. If encryption
							// fails, data stays empty but the post still goes out.
							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								try {
									JSONObject dataObject = new JSONObject();
									dataObject.put(
											"uid",
											checkHttpString(user.getUser_ID()));
									dataObject
											.put("username",
													checkHttpString(user
															.getUser_name()));
									dataObject
											.put("nickname",
													checkHttpString(user
															.getUser_nickname()));
									dataObject.put("token", checkHttpString(user
											.getUser_token()));
									dataObject.put("email", checkHttpString(user
											.getUser_email()));
									dataObject
											.put("avatar",
													checkHttpString(user
															.getUser_avatar()));
									dataObject.put(
											"ext",
											checkHttpString(jsonExt != null ? jsonExt
													.toString() : null));
									String encryption = Security.encryption(
											SelneLin.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid",
										SelneLin.this.mPlatform.getPlatformID());
								params.put("v",SelneLin.getInstance().getVersion());
								boolean ok = false;
								// With tryTimes-- >= 0 starting at 3, there are at most four
								// attempts: the tests see 3, 2, 1 and 0 and stop at -1, unless a
								// post succeeds first.
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {
										// A configured login URL takes precedence over the
										// verification script under the server root.
										if (SelneLin.this.mLoginUrl == null) {
											post = kHttpClient.post( SelneLin.this.mServerRootUrl + "accountverify.php", null,
													params, null);
										} else {
											post = kHttpClient.post(
													SelneLin.this.mLoginUrl, null,
													params, null);
											Log.d("mLoginUrl",SelneLin.this.mLoginUrl+"mLoginUrl "+params);
										}

										ok = true;
										Log.d("mServerRootUrl",SelneLin.this.mServerRootUrl+" "+params);
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
										if (tryTimes == 0) {
											KLog.w(e);
										}

									}
								return post;
							}
						});
				myAsyncTask.execute();
			}
		});

	}

	/**
	 * Same protocol as checkLogin, applied to a platform account switch and reporting
	 * SWITCH_ACCOUNT states. Unlike checkLogin, a reply that fails to decrypt is always
	 * SWITCH_ACCOUNT_FAILED whatever forcedcheck says, and a cancel reports LOGIN_ERROR.
	 */
	private void checkSwitchLogin(final KUserInfo user,
			final JSONObject jsonExt, final boolean forcedcheck) {
		this.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity,
						SelneLin.this.mNeedAnimation, "checkLogin",
						new KRunnable() {

							@Override
							public void onResult(final String result) {
								if (result == null) {
									if (!forcedcheck) {
										SelneLin.this.mKUserInfo = user;
										SelneLin.this.mKinsideCallback
												.onUserState(
														SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC,
														null);
									} else {
										SelneLin.this.mKinsideCallback
												.onUserState(
														SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED,
														null);
									}

								} else {
									int code = -10000;
									String emsg = null;
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										code = jsonObject.getInt("code");
										if (code != SelneLin.OK) {
											emsg = jsonObject.getString("msg");
										}

										KLog.d(KLog.Tag.KINSIDE,
												" login code: " + code);
									} catch (JSONException e) {
										KLog.w(e);
									}

									if (code == SelneLin.OK) {
										try {
											JSONObject jsonObject = new JSONObject(
													result);
											String temp = jsonObject
													.getString("data");
											String decryption = Security
													.decryption(
															SelneLin.this
																	.getPlatformKey(),
															temp, null);
											if (decryption == null) {
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED,
																"客户切换账号成功,但是验证失败! 解密有问题!\n"
																		+ emsg);
											} else {
												JSONObject data = new JSONObject(
														decryption);

												KUserInfo uInfo = new KUserInfo();

												uInfo.setUser_ID(data
														.getString("uid"));
												uInfo.setUser_name(data
														.getString("username"));
												uInfo.setUser_nickname(data
														.getString("nickname"));
												uInfo.setUser_token(data
														.getString("token"));
												uInfo.setUser_email(data
														.getString("email"));
												uInfo.setUser_avatar(data
														.getString("avatar"));

												SelneLin.this.mKUserInfo = uInfo;

												
												access_token = data
														.getString("token");
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC,
																null);
											}
										} catch (JSONException e) {
											KLog.w(e);
											if (!forcedcheck) {
												SelneLin.this.mKUserInfo = user;
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC,
																"客户切换成功,但是验证失败!\n"
																		+ emsg);
											} else {
												SelneLin.this.mKinsideCallback
														.onUserState(
																SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED,
																"客户端切换成功,但是验证失败! 返回数据有问题!\n"
																		+ emsg);
											}
										}
									} else {
										if (!forcedcheck) {
											SelneLin.this.mKUserInfo = user;
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC,
															"客户端切换成功,但是验证失败!");
										} else {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED,
															"客户端切换成功,但是验证失败!"
																	+ "Bad channel id");
										}
									}

								}

							}

							@Override
							public void onCancel() {
								SelneLin.this.mKinsideCallback.onUserState(
										SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
										"客户取消登录验证!");
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								try {
									JSONObject dataObject = new JSONObject();
									dataObject.put(
											"uid",
											checkHttpString(user.getUser_ID()));
									dataObject
											.put("username",
													checkHttpString(user
															.getUser_name()));
									dataObject
											.put("nickname",
													checkHttpString(user
															.getUser_nickname()));
									dataObject.put("token", checkHttpString(user
											.getUser_token()));
									dataObject.put("email", checkHttpString(user
											.getUser_email()));
									dataObject
											.put("avatar",
													checkHttpString(user
															.getUser_avatar()));
									dataObject.put(
											"ext",
											checkHttpString(jsonExt != null ? jsonExt
													.toString() : null));
									String encryption = Security.encryption(
											SelneLin.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid",
										SelneLin.this.mPlatform.getPlatformID());
								params.put("v",SelneLin.getInstance().getVersion());

								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {
										if (SelneLin.this.mLoginUrl == null) {
											post = kHttpClient.post( SelneLin.this.mServerRootUrl + "accountverify.php", null,
													params, null);
										} else {
											post = kHttpClient.post(
													SelneLin.this.mLoginUrl, null,
													params, null);
										}

										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
										if (tryTimes == 0) {
											SelneLin.this.mKinsideCallback
													.onUserState(
															SelneLinAdapterListener.USER_STATE.LOGIN_ERROR,
															e.getMessage());
											KLog.w(e);
										}

									}
								return post;
							}
						});
				myAsyncTask.execute();
			}
		});

	}

	/**
	 * Asks the server to create an order and passes a platform-ready order string and the pay
	 * callback URL to callback. Any failed step yields ERROR with a message; only a code-1 reply
	 * whose data decrypts and contains order and paycallback yields OK.
	 */
	public void getOrderID(final KPayInfo payInfo,
			final KServerResultCallback callback) {
		this.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity,
						SelneLin.this.mNeedAnimation, "getOrderID",
						new KRunnable() {

							@Override
							public void onResult(String result) {
								if (result != null) {
									int code = -10000;
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(result);
										code = jsonObject.getInt("code");
										if (code != SelneLin.OK) {
											jsonObject.getString("msg");
										}
										KLog.d(KLog.Tag.KINSIDE,
												" getOrderID code: " + code);
									} catch (JSONException e) {
										// When parsing fails here, code is still -10000, and that
										// value, not ERROR, is what the callback receives.
										callback.onResult(code,
												"orderid 返回的json有问题! JSONException"
														+ e.getMessage(), null);
										KLog.w(e);
										return;
									}

									if (code == SelneLin.OK) {
										try {
											String data = jsonObject
													.getString("data");
											String decryption = Security
													.decryption(
															SelneLin.this.mPlatformKey,
															data, null);
											if (null != decryption) {
												JSONObject data2 = new JSONObject(
														decryption);
												String orderid = data2
														.getString("order");
												String ext = null;
												if (data2.has("ext")) {
													ext = data2
															.getString("ext");
												}
												String submit_time = null;
												if (data2
														.has("submit_time")) {
													submit_time = data2
															.getString("submit_time");
												}
												// paycallback is required; a reply without it
												// throws, and the catch below reports ERROR.
												String notifyUrl = data2.getString("paycallback");
												KLog.d(
														KLog.Tag.KINSIDE,
														" getOrderID data: "
																+ decryption);

												// Order text is chosen as follows: order//ext when
												// ext exists; otherwise order//submit_time when
												// submit_time exists; otherwise, for the three
												// listed platform IDs, the reply's id field;
												// otherwise plain order. For example, order A1 with
												// ext 7 gives A1//7.
												if (null != ext)
													callback.onResult(
															KServerResultCallback.OK,
															orderid
																	+ "//"
																	+ ext,notifyUrl);

												else if (null == submit_time) {
													if (SelneLin.this.mPlatform
															.getPlatformID()
															.equals("heandroid")) {
														String order_id = data2
																.getString("id");
														callback.onResult(KServerResultCallback.OK,
																order_id,notifyUrl);
													} else if (SelneLin.this.mPlatform
															.getPlatformID()
															.equals("unicomandroid")) {

														String order_id = data2
																.getString("id");
														callback.onResult(KServerResultCallback.OK,
																order_id,notifyUrl);
													} else if (SelneLin.this.mPlatform
															.getPlatformID()
															.equals("hemmandroid")) {

														String order_id = data2
																.getString("id");
														callback.onResult(KServerResultCallback.OK,
																order_id,notifyUrl);
													} else
														callback.onResult(KServerResultCallback.OK,
																orderid,notifyUrl);

												} else
													callback.onResult(KServerResultCallback.OK,
															orderid
																	+ "//"
																	+ submit_time,notifyUrl);
											} else {
												callback.onResult(
														KServerResultCallback.ERROR,
														"getOrderid 成功,但是返回data验证失败! decryption = null",null);
											}

										} catch (JSONException e) {
											callback.onResult(KServerResultCallback.ERROR,
													"getOrderid JSONException! ",null);
											KLog.w(e);
										}
									} else {
										// For a non-OK reply, its msg is returned as the error
										// text, or null if it has none.
										String error = null;
										try {
											error = jsonObject
													.getString("msg");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Log.e("kinside",
												"cant get orderid: " + error);
										callback.onResult(KServerResultCallback.ERROR, error, null);
									}
								}
							}

							@Override
							public void onCancel() {
								callback.onResult(KServerResultCallback.ERROR, "用户取消支付", null);
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									// Reads mKUserInfo without a null check, so a user must be
									// known before an order is requested.
									dataObject
											.put("uid",
													checkHttpString(SelneLin.this.mKUserInfo
															.getUser_ID() == null ? ""
															: SelneLin.this.mKUserInfo
																	.getUser_ID()));
									dataObject.put("server",
											checkHttpString(payInfo
													.getServer_ID()));
									dataObject.put("custom",
											checkHttpString(payInfo
													.getCustom_define()));
									
									// Package, product version, custom and platform version come
									// from platform methods and are sent blank when null.
									dataObject.put("package", checkHttpString(SelneLin.this.mPlatform.PakgeName()));
									dataObject.put("ProductVersion", checkHttpString(SelneLin.this.mPlatform.ProductVersion()));
									dataObject.put("Pcustom", checkHttpString(SelneLin.this.mPlatform.Pcustom()));
									dataObject.put("v",checkHttpString(SelneLin.this.mPlatform.getPlatformVersion()));
							
							        // platforms may supply an order description through an optional platformHandleOrder method
							        Method[] ms = mPlatform.getClass().getMethods();
							        // getMethods lists only public methods. The loop stops after
							        // the first successful call; a call that throws is logged and
							        // the search goes on to any other method with that name.
							        for(Method m : ms){
							            if(m.getName().equals("platformHandleOrder")){
							                try {
							                    String des = (String)m.invoke(mPlatform, payInfo);
							                    dataObject.put("description", des);
							                    break;
							                    
							            } catch (IllegalArgumentException e) {
							                e.printStackTrace();
							            KLog.w(e);
							            } catch (IllegalAccessException e) {
							                e.printStackTrace();
							            KLog.w(e);
							            } catch (InvocationTargetException e) {
							                e.printStackTrace();
							            KLog.w(e);
							            }
							            
							            }
							        }
					      
							        
									KLog.d(KLog.Tag.KINSIDE,
											" getOrderID data: "
													+ dataObject.toString());
									String encryption = Security.encryption(
											SelneLin.getInstance()
													.getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" getOrderID encryption: "
													+ encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									// After ERROR is reported, null is returned so the result
									// handler's null guard does not report the failure a second
									// time.
									callback.onResult(KServerResultCallback.ERROR,
											"getOrderID 请求数据不全! JSONException",
											null);
									KLog.w(e);
									return null;
								}

								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid",
										SelneLin.this.mPlatform.getPlatformID());
								params.put("v",SelneLin.getInstance().getVersion());
								boolean ok = false;
								int tryTimes = 3;
								// Same four-attempt loop as the login check, posting to the
								// order-creation script under mServerRootUrl.
								while ((!ok) && (tryTimes-- >= 0))
									try {
										post = kHttpClient.post(
												SelneLin.this.mServerRootUrl
														+ "ordercreate.php",
												null, params, null);
										ok = true;

									} catch (HttpException e) {
										if (tryTimes == 0) {
											callback.onResult(KServerResultCallback.ERROR,
													e.getMessage(), null);
											KLog.w(e);
										}
									}

								return post;
							}
						});

				myAsyncTask.execute();
			}
		});

	}

	/**
	 * Reports a finished or submitted payment to the server. It runs the task directly, without a
	 * UI-thread hop, and never shows the busy animation. The callback gets OK for code 1 and the
	 * reply's own code otherwise.
	 */
	private void notifyServerPaySuccess(final Activity activity,
			final KPayInfo payInfo, final KOrderInfo orderInfo,
			final KServerResultCallback callback) {
		this.mKPayInfo = payInfo;
		MyAsyncTask myAsyncTask = new MyAsyncTask(activity, false,
				"notifyServerPaySuccess", new KRunnable() {

					@Override
					public void onResult(String result) {
						
						Log.i("kinside", "notify:"+result);
						
						if (result != null) {
							// An unreadable reply leaves code at -10000 and msg empty, and both
							// are passed on unchanged.
							int code = -10000;
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(result);
								code = jsonObject.getInt("code");
								msg = jsonObject.getString("msg");

							} catch (JSONException e) {
								KLog.w(e);
							}

							if (code == SelneLin.OK) {
								callback.onResult(KServerResultCallback.OK, msg,null);
							} else {
								callback.onResult(code, msg,null);
							}
							KLog.d(KLog.Tag.KINSIDE, "pay upload: "
									+ code + " :" + msg);
							// A toast with code and message appears for every reply, successful or
							// not.
							KLog.showToast(activity, "pay upload: " + code + " :"
									+ msg);

						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public String getResponse() {
						String post = null;
						String data = "";
						JSONObject dataObject;
						try {
							dataObject = new JSONObject();
							// The body holds status, uid, server, order, platform order (empty
							// when null), amount, count, product, a one-space description and
							// custom.
							dataObject.put("status",
									checkHttpString(orderInfo.getStatus()));
							dataObject
									.put("uid",
											checkHttpString(SelneLin.this.mKUserInfo
													.getUser_ID()));
							dataObject.put("server",
									checkHttpString(payInfo.getServer_ID()));
							dataObject.put("order", orderInfo.getOrderID());

							dataObject.put("porder", orderInfo
									.getPlatformOrderID() == null ? ""
									: orderInfo.getPlatformOrderID());
							dataObject.put("amount", payInfo.getProduct_price());
							dataObject.put("count", payInfo.getProduct_count());
							dataObject.put("product", checkHttpString(payInfo
									.getProduct_name()));
							dataObject.put("description", " ");
							dataObject.put("custom",
									checkHttpString(payInfo.getCustom_define()));

							KLog.d(KLog.Tag.KINSIDE,
									" ordercallback data: "
											+ dataObject.toString());
							String encryption = Security.encryption(
									SelneLin.getInstance().getPlatformKey(),
									dataObject.toString(), null);
							KLog.d(KLog.Tag.KINSIDE,
									" ordercallback encryption: " + encryption);
							if (encryption != null)
								data = encryption;
						} catch (JSONException e) {
							callback.onResult(-10010,
									"ordercallback 请求数据不全!", null);
							KLog.w(e);
							return null;
						}

						KHttpClient kHttpClient = new KHttpClient();
						Map<String, String> params = new HashMap<String, String>();
						params.put("data", data);
						params.put("pid",
								SelneLin.this.mPlatform.getPlatformID());
						params.put("v",SelneLin.getInstance().getVersion());
						boolean ok = false;
						int tryTimes = 3;
						// retries wait 1, 5 and 10 minutes before each new attempt
						while ((!ok) && (tryTimes >= 0)) {
							if((tryTimes-2)==0){
								Log.i("kinside", "tryTimes:"+1);
								SystemClock.sleep(60*1000);
							}else if((tryTimes-1)==0){
								Log.i("kinside", "tryTimes:"+2);
								SystemClock.sleep(5*60*1000);
							}else if(tryTimes==0){
								Log.i("kinside", "tryTimes:"+3);
								SystemClock.sleep(10*60*1000);
							}
							
							try {
								tryTimes--;
								post = kHttpClient.post(SelneLin.this.mServerRootUrl
										+ "ordercallback.php", null, params,
										null);
								ok = true;
							} catch (HttpException e) {
								// The first attempt runs at once, and later ones wait 1, 5 and 10
								// minutes. Only the fourth failure reaches this branch, since
								// tryTimes is then -1, so a full failure holds this task for about
								// 16 minutes before ERROR.
								if (tryTimes + 1 == 0) {
									callback.onResult(KServerResultCallback.ERROR, e.getMessage(), null);
									KLog.w(e);
								}
							}
						}

						return post;
					}

				});
		myAsyncTask.execute();
	}

	/**
	 * Queries the order-status script for one order and turns the result into statistics. A paid
	 * order (pstatus 1) becomes a recharge report through count_Recharge. Any other status, or a
	 * non-OK code, records the order locally and moves a counter: index 0 adds the order row, and
	 * any other index updates it together with the custom fields.
	 */
	public void getRecharge(final KOrderInfo orderInfo, final int index) {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity, SelneLin.this.mNeedAnimation,
						"TG_enterGame", new KRunnable() {

							@Override
							public void onResult(String result) {
								if (result != null) {
									
								
									try {
										int code = -10000;
										JSONObject jsonObject = new JSONObject(
												result);
										try {
											code = jsonObject.getInt("code");
											jsonObject.getString("msg");
										} catch (JSONException e) {
											KLog.w(e);
										}

										// The data is decrypted with decryption_tg, unlike the
										// login and order replies.
										if (code == SelneLin.OK) {
											String temp = jsonObject.getString("data");
											String decryption = Security.decryption_tg(SelneLin.this.getPlatformKey(), temp, null);
											JSONObject data = new JSONObject(decryption);

											SimpleDateFormat format = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss");
											String pstatus = checkHttpString(data
													.getString("pstatus"));
											if (pstatus.equals("1")) {
												Log.d("TAB", "成功呢");
												String ptime;
												// A JSON null read through getString comes back as
												// the text null, which maps ptime to 0. Otherwise
												// the time is parsed with the pattern above and
												// converted from milliseconds to whole seconds.
												if (checkHttpString(
														data.getString("ptime"))
														.equals("null"))
													ptime = "0";
												else{
													Date data1 = format.parse(data
															.getString("ptime"));
													ptime = (data1.getTime() / 1000)
													+ "";
												}
														
												
												
												// gtime has no null case. A value that does not
												// match the pattern throws ParseException, which is
												// caught below, and no report is sent.
												Date data1 = format.parse(data
														.getString("gtime"));
												String gtime = (data1.getTime() / 1000)
														+ "";

												KRechargeInfo kRechargeInfo = new KRechargeInfo(
														checkHttpString(data
																.getString("order")),
														checkHttpString(data
																.getString("porder")),
														checkHttpString(data
																.getString("amount")),
														checkHttpString(data
																.getString("pstatus")),
														ptime,
														checkHttpString(data
																.getString("gstatus")),
														checkHttpString(gtime));
												JSONObject json = KStatistics
														.getRecharge(kRechargeInfo);
												count_Recharge(SelneLin.this.kapp,
														json, SelneLin.this.mActivity);
											} else if (!pstatus.equals("1")) {
												
												Log.d("TAB", "失败呢");
												if(index==0){

													PersonService service = new PersonDao(SelneLin.this.mActivity);
													boolean flag = service.addPerson(new Object[] {orderInfo.getOrderID(), 0});
													Log.i("TAG_统计", "addPerson--->" + flag);
													Log.d("TAB", "成功呢");
													KStatistics.upGsend(SelneLin.this.mActivity);
														
												
												}else{
													PersonService service = new PersonDao(SelneLin.this.mActivity);
													boolean flag = service.updatePerson(new Object[] {orderInfo.getOrderID(),index,orderInfo.getCustomFields()});
													Log.i("TAG_统计", "updatePerson--->" + flag);
													Log.d("TAB", "失败呢");
													KStatistics.upGfail(SelneLin.this.mActivity);
												}
											}

										}else{
											// A non-OK code is handled the same way as an unpaid
											// order.
											if(index==0){

												PersonService service = new PersonDao(SelneLin.this.mActivity);
												boolean flag = service.addPerson(new Object[] {orderInfo.getOrderID(), 0});
												Log.i("TAG_统计", "addPerson--->" + flag);
												Log.d("TAB", "成功呢");
												KStatistics.upGsend(SelneLin.this.mActivity);
													
											
											}else{
												PersonService service = new PersonDao(SelneLin.this.mActivity);
												boolean flag = service.updatePerson(new Object[] {orderInfo.getOrderID(),index,orderInfo.getCustomFields()});
												Log.i("TAG_统计", "updatePerson--->" + flag);
												Log.d("TAB", "失败呢");
												KStatistics.upGfail(SelneLin.this.mActivity);
											}
										}
									} catch (JSONException e) {
										KLog.w(e);
									}catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									dataObject.put("order", "" + orderInfo.getOrderID());
									String encryption = Security.encryption(SelneLin.getInstance().getPlatformKey(), dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}

								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid",SelneLin.this.mPlatform.getPlatformID());
								params.put("v",SelneLin.getInstance().getVersion());

								boolean ok = false;
								int tryTimes = 3;

								// tryTimes is already decremented when the sleeps are chosen, to
								// 2, 1, 0 and -1. That gives waits of 10 s, 30 s and 70 s before
								// the first three attempts and none before the fourth. Failures
								// are silent, and null is returned after four.
								while ((!ok) && (tryTimes-- >= 0)) {
									
										if ((tryTimes-2) == 0) {
											SystemClock.sleep(10 * 1000);
										} else if ((tryTimes - 1) == 0) {
											SystemClock.sleep(30 * 1000);
										} else if (tryTimes == 0) {
											SystemClock.sleep(70 * 1000);
										}
									
									try {

										post = kHttpClient.post( SelneLin.this.mServerRootUrl + "orderstatus.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								}
								return post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});

	}

	/**
	 * Sends the launch report (device, app and an other block for device) to the device endpoint.
	 * Status 1 raises the sent counter. A null reply or any other status raises the failure
	 * counter and stores the report as type 1 for resend.
	 */
	public void count_InitenterGame(final KappInfo kappInfo,
			final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(activity,
						SelneLin.this.mNeedAnimation, "TG_enterGame",
						new KRunnable() {
							/** This task's own report, kept for a resend if its upload fails. */
							String count_params;

							@Override
							public void onResult(String result) {
								if (result == null) {
									
									KStatistics.upDfail(activity);
									// The text stored is this task's own count_params, set in
									// getResponse before the post.
									KStatistics.addNetwork(activity, "1", count_params);
								} else {

									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											KStatistics.upDsend(activity);

										} else {
											
											Log.d("TAB", "失败呢");
											KStatistics.upDfail(activity);
											KStatistics.addNetwork(activity, "1", count_params);

										}
									} catch (JSONException e) {

									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									dataObject.put("device", KStatistics.getDevice(activity));
									dataObject.put("app",
											KStatistics.getApp(activity, kappInfo));
									dataObject.put("other",
											KStatistics.getOther("device"));
									// The plain text is kept before encryption so that a failed
									// upload can be stored and resent later.
									count_params = dataObject.toString(); 
									// Encrypted with encryption_tg; count_enterGame uses
									// encryption instead.
									String encryption = Security.encryption_tg(SelneLin
											.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								// No pid or v here: the statistics endpoints receive only the data
								// field.
								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {
										
										post = kHttpClient.post( COUNT_URL + "syn/api/device/index.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								return post;
							}

							@Override
							public void onCancel() {
							}

						});
				myAsyncTask.execute();
			}
		});

	}
	/**
	 * Sends the game-entry report with device, app (from kapp, not the kappInfo argument), user
	 * and other blocks. A null reply stores it as type 2 without touching counters; a status other
	 * than 1 raises the failure counter and also stores it.
	 */
	public void count_enterGame(final KappInfo kappInfo,
			final KTGuserInfo ktGuserInfo, final Activity activity) {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity, SelneLin.this.mNeedAnimation,
						"TG_enterGame", new KRunnable() {
							/** This task's own report, kept for a resend if its upload fails. */
							String count_params;

							@Override
							public void onResult(String result) {
								if (result == null) {
									KStatistics.addNetwork(
											SelneLin.this.mActivity, "2", count_params);
									
								} else {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											Log.d("TAB", "成功呢");
											KStatistics
													.upGsend(SelneLin.this.mActivity);

										} else {
											Log.d("TAB", "失败呢");
											KStatistics
													.upGfail(SelneLin.this.mActivity);
											KStatistics.addNetwork(
													SelneLin.this.mActivity, "2", count_params);
										}
									} catch (JSONException e) {
										KLog.w(e);

									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									dataObject.put("device", KStatistics.getDevice(
											SelneLin.this.mActivity));
									dataObject.put(
											"app",
											KStatistics.getApp(
													SelneLin.this.mActivity, kapp));
									dataObject.put("user", KStatistics.getUser(ktGuserInfo,
											SelneLin.this.mActivity));
									dataObject.put("other",
											KStatistics.getOther("app"));
									count_params = dataObject.toString(); 
									String encryption = Security.encryption(SelneLin
											.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								
								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {

										post = kHttpClient.post( COUNT_URL + "syn/api/game/index.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								return post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});

	}


	/**
	 * Sends a recharge report. Status 1 raises the sent counter and deletes the local order row
	 * named by the report's corder. A null reply or any other status stores the report as type 3,
	 * and a reply that is not JSON only raises the failure counter.
	 */
	public void count_Recharge(final KappInfo kappInfo,
			final JSONObject kRechargeInfo, final Activity activity) {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity, SelneLin.this.mNeedAnimation,
						"TG_enterGame", new KRunnable() {
							/** This task's own report, kept for a resend if its upload fails. */
							String count_params;

							@Override
							public void onResult(String result) {
								if (result == null) {
									KStatistics.addNetwork(
											SelneLin.this.mActivity, "3", count_params);
								} else {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											Log.d("TAB", "成功呢");
											KStatistics
													.upAsend(SelneLin.this.mActivity);

											
											KStatistics.deletePerson(
													SelneLin.this.mActivity,
													kRechargeInfo
															.getString("corder"));

										} else {
											Log.d("TAB", "失败呢");
											KStatistics
													.upAfail(SelneLin.this.mActivity);
											KStatistics.addNetwork(
													SelneLin.this.mActivity, "3", count_params);
										}
									} catch (JSONException e) {
										KLog.w(e);
										KStatistics
												.upAfail(SelneLin.this.mActivity);
									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									dataObject.put("device", KStatistics.getDevice(
											SelneLin.this.mActivity));
									dataObject.put(
											"app",
											KStatistics.getApp(
													SelneLin.this.mActivity, kapp));
									// Uses the ktGuserInfo field from the last enterGame rather
									// than a parameter, so the user block reflects the last role
									// entered.
									dataObject.put("user", KStatistics.getUser(ktGuserInfo,
											SelneLin.this.mActivity));
									dataObject.put("recharge",
											kRechargeInfo);
									dataObject.put("other",
											KStatistics.getOther("user"));
									count_params = dataObject.toString(); 
									String encryption = Security.encryption_tg(SelneLin
											.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								
								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {

										post = kHttpClient.post( COUNT_URL + "syn/api/app/index.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								return post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});

	}

	/**
	 * Sends a health report. Unlike the other reports, nothing is stored for resend and a null
	 * reply is ignored; success and failure move the same counters as recharge reports.
	 */
	public void count_Health(final JSONObject kRechargeInfo,final JSONObject json,final Activity activity) {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity, SelneLin.this.mNeedAnimation,
						"TG_enterGame", new KRunnable() {

							@Override
							public void onResult(String result) {
								if (result != null) {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											Log.d("TAB", "健康成功呢");
											KStatistics
													.upAsend(SelneLin.this.mActivity);
										} else {
											Log.d("TAB", "健康失败呢");
											KStatistics
													.upAfail(SelneLin.this.mActivity);
										}
									} catch (JSONException e) {
										KLog.w(e);
										KStatistics
												.upAfail(SelneLin.this.mActivity);
									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject;
								try {
									dataObject = new JSONObject();
									dataObject.put("device", KStatistics.getDevice(
											SelneLin.this.mActivity));
									dataObject.put(
											"app",
											KStatistics.getApp(
													SelneLin.this.mActivity, kapp));
									dataObject.put("health",
											json);
									dataObject.put("other",
											KStatistics.getOther("health"));
									String encryption = Security.encryption_tg(SelneLin
											.getInstance().getPlatformKey(),
											dataObject.toString(), null);
									KLog.d(KLog.Tag.KINSIDE,
											" login encryption: " + encryption);
									if (encryption != null)
										data = encryption;
								} catch (JSONException e) {
									KLog.w(e);
								}
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								
								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {

										post = kHttpClient.post( COUNT_URL + "syn/api/health/index.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								return post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});

	}

	


	/**
	 * Resends stored records as one array in a single post, encrypted with encryption_array.
	 * Status 1 raises the sent counter and deletes those records. Any other outcome, including no
	 * reply or a reply that is not JSON, raises the failure counter and passes the records to
	 * updateNetwork.
	 */
	public void count_network(final JSONArray json) {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						SelneLin.this.mActivity, SelneLin.this.mNeedAnimation,
						"TG_enterGame", new KRunnable() {

							@Override
							public void onResult(String result) {
								if (result == null) {
									KStatistics
									.upNfail(SelneLin.this.mActivity);
									KStatistics.updateNetwork(SelneLin.this.mActivity,json);
								} else {
									try {

									
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											Log.d("TAB", "成功呢");
											KStatistics.upNsend(SelneLin.this.mActivity);
											KStatistics.deleteNetwork(SelneLin.this.mActivity, json);
											
											
										} else {
											Log.d("TAB", "失败呢");
											KStatistics
													.upNfail(SelneLin.this.mActivity);
											KStatistics.updateNetwork(SelneLin.this.mActivity,json);
										}
									} catch (JSONException e) {
										KStatistics
										.upNfail(SelneLin.this.mActivity);
										KStatistics.updateNetwork(SelneLin.this.mActivity,json);
										KLog.w(e);
									}
								}
							}

							@Override
							public String getResponse() {
								String post = null;
								String data = "";
								JSONObject dataObject = new JSONObject();
								String encryption = Security.encryption_array(SelneLin
										.getInstance().getPlatformKey(),
										json.toString(), null);
								KLog.d(KLog.Tag.KINSIDE,
										" login encryption: " + encryption);
								if (encryption != null)
									data = encryption;
								
							
								
								// Writes the shared field, not a copy local to the task.
								count_params = json.toString(); 
								KHttpClient kHttpClient = new KHttpClient();
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								
								boolean ok = false;
								int tryTimes = 3;

								while ((!ok) && (tryTimes-- >= 0))
									try {

										post = kHttpClient.post( COUNT_URL + "syn/api/network/index.php", null,
												params, null);
										ok = true;
										KLog.d(KLog.Tag.KINSIDE,
												"MyAsyncTask logincheck getResponse: "
														+ post);
									} catch (HttpException e) {
									}
								return post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});

	}

	@Override
	public String getAppKey() {
		return this.mAppKey;
	}

	@Override
	public void onOpenGl(String opengl, String miragever) {

	}

	/**
	 * Turns a crash into a type-4 record that is stored for later resend rather than posted now.
	 * The record holds device, app, user, recharge, crash and other blocks. It is stored only once
	 * count_init has set kapp, and the encrypted text is only logged.
	 */
	@Override
	public void onCatchCrash(Thread thread, final Throwable err, Context ctx) {

		try {
			JSONObject dataObject = new JSONObject();
			
			dataObject.put("device", KStatistics.getDevice(ctx));
			
			dataObject.put("app", KStatistics.getApp(ctx,kapp));

				dataObject.put("user", KStatistics.getUser(ktGuserInfo,ctx));
			dataObject.put("recharge", kRechargeInfo);
			dataObject.put("crash", KStatistics.getCrash("0",err));
			dataObject.put("other",
					KStatistics.getOther("crash"));
			String encryption = Security.encryption_tg(SelneLin.getInstance()
					.getPlatformKey(), dataObject.toString(), null);
		
			count_params = dataObject.toString(); 
			KLog.d(KLog.Tag.KINSIDE, " login encryption: " + encryption);

		} catch (JSONException e) {
			KLog.w(e);
		}
		
		// The stored text is whatever count_params holds at this point, normally the crash report
		// built just above.
		if (kapp != null) {
			
			KStatistics.addNetwork(ctx, "4", count_params);
		}

	}
	
    /**
     * Decides from the local count-status table whether statistics may run, using kcount and
     * kstatus from the last row read. Below 10, the count rises by one, and statistics start at
     * once when kstatus is 1. At 10 or more, or with an empty table, the status service is asked
     * through CountStatus, and the method returns false even if that reply later starts
     * statistics.
     */
    public boolean IsCountStatus(Activity activity) {
     // Opens and closes a writable database through DBOpenHelper before any DAO reads the table.
     new DBOpenHelper(activity).getWritableDatabase().close();

            JSONObject jsonO = null;
                KCountStatusService service = new KCountStatusDAO(activity);
                List<Map<String, String>> list = service.listPersonMaps(null);
          if (!list.isEmpty()) {
                      String personJson;
                      Iterator<Map<String, String>> personIterator = list
                      .iterator();

                  try {
                      // Each row overwrites jsonO, so only the last row is used below.
                      while (personIterator.hasNext()) {

                          personJson = "" + personIterator.next();
                          System.out.println(personJson);
                          jsonO = new JSONObject(personJson);
                  }
                  String kcount = jsonO.getString("kcount");

                      // For example, kcount 3 becomes 4 and is written back with the same kstatus,
                      // while kcount 10 sends the decision to the server instead.
                      if (Integer.valueOf(kcount) < 10) {
                              int count = Integer.valueOf(kcount) + 1;

                                int newCount = count;
                                String kstatus = jsonO.getString("kstatus");

                                KCountStatusService kserService = new KCountStatusDAO(
                                                activity);
                                        boolean r = kserService
                                                        .updatePerson(new Object[] {kstatus, newCount, 1});

                                if (Integer.valueOf(kstatus) == 1) {

                                    count_init(activity);

                                        return true;
                                } else {
                                    return false;
                                }

                      } else {
                    	  CountStatus(jsonO, activity);
                      }

                  } catch (JSONException e) {
                        e.printStackTrace();

                  }
           } else {
                  // First run: a row is added with the app key, channel, app version, 0 and 1, and
                  // then the server is asked with the same three identifying values.
                  service.addPerson(new Object[] { 
                		  getInstance().getAppKey(),
                		  mPlatform.getPlatformID(),
                		  KStatistics.getAppVersionName(activity), 0, 1});

                  JSONObject json = new JSONObject();
                  try {
                      json.put("id", getInstance().getAppKey());
                          json.put("channel", mPlatform.getPlatformID());
                          json.put("pakgever", KStatistics.getAppVersionName(activity));
                } catch (JSONException e) {
                          e.printStackTrace();
                  }
              CountStatus(json, activity);       
            }

            return false;
          }

	/**
	 * Posts id, channel and pakgever as a UTF-8 form to the status endpoint with a plain Apache
	 * HttpClient, without KHttpClient, encryption or retries. Status 1 starts statistics and
	 * writes 1 in the place where IsCountStatus writes the count; any other status turns IsCount
	 * off and writes the same way.
	 */
	public void CountStatus(final JSONObject json, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						activity, SelneLin.this.mNeedAnimation,
						"CountStatus", new KRunnable() {

							@Override
							public void onResult(String result) {
								if (result != null) {
									KCountStatusService kserService = new KCountStatusDAO(
											activity);
									try {

										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getString("status")
												.equals("1")) {

											Log.d("TAB", "错误成功呢");
											Object[] params = new Object[] {jsonObject.getString("status"), 1, 1};
											// count_init runs with mActivity here, not with the
											// activity argument.
											count_init(SelneLin.this.mActivity);
											boolean r = kserService
													.updatePerson(params);

										} else {

											// Turning IsCount off stops enterGame from sending
											// statistics while the process lives.
											IsCount = false;
											boolean r = kserService
													.updatePerson(new Object[] {
															jsonObject.getString("status"), 1, 1 });

										}
									} catch (JSONException e) {
										KLog.w(e);
									}
								}
							}

							@Override
							public String getResponse() {

								try {
									List<NameValuePair> list = new ArrayList<NameValuePair>();
									BasicNameValuePair bp = new BasicNameValuePair(
											"id", json.getString("id"));
									BasicNameValuePair bp1 = new BasicNameValuePair(
											"channel",
											json.getString("channel"));
									BasicNameValuePair bp2 = new BasicNameValuePair(
											"pakgever",
											json.getString("pakgever"));
									list.add(bp);
									list.add(bp1);
									list.add(bp2);

									UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
											list, "UTF-8");

									HttpClient client = new DefaultHttpClient();
									HttpPost httppost = new HttpPost(
											SelneLin.this.COUNT_URL
													+ "syn/api/status/index.php");
									httppost.setEntity(entity);
									HttpResponse response = client
											.execute(httppost);
									InputStream in = response.getEntity()
											.getContent();
									// The reply goes into the inherited post field. Any exception
									// is printed, and whatever post holds at that point is
									// returned.
									SelneLin.this.post = readString(in);
									in.close();
									// Shutting down the connection manager releases this client's
									// connections; a new client is created on every call.
									client.getConnectionManager().shutdown();
									System.out.println(SelneLin.this.post
											+ "post====");

								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								return SelneLin.this.post;
							}

							@Override
							public void onCancel() {
								
							}

						});
				myAsyncTask.execute();
			}
		});
	}

	/**
	 * Collects the whole stream in 1024-byte chunks and decodes it once at the end, so a UTF-8
	 * character split across two reads still decodes correctly. An empty stream gives an empty
	 * string, and the caller closes the stream.
	 */
	protected String readString(InputStream in) throws Exception {
		byte[] data = new byte[1024];

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		int length = -1;
		while ((length = in.read(data)) != -1) {
			bout.write(data, 0, length);
		}

		return new String(bout.toByteArray(), "UTF-8");
	}

}
