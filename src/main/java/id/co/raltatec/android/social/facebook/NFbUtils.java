/*
 * Drives two Facebook sign-in paths and reports each outcome to an IFbSessionObserver as a TError
 * code plus a token or code. Login reuses or refreshes the SDK's current token, or else runs a
 * full LoginManager login, and saves the token through JFbSharedPreferencesManager;
 * LoginAccountKit opens an Account Kit phone or email screen. Both paths finish through the
 * hosting activity, which must pass its results to onActivityResult. Static fields shared by all
 * callers hold the latest callbackManager and the latest Account Kit observer.
 */
package id.co.raltatec.android.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.util.Arrays;

public class NFbUtils {
	/**
	 * Each request code picks an Account Kit login type, and the pair lets onActivityResult tell
	 * Account Kit results from Facebook login ones.
	 */
	public final static int AccountKitPhoneRequestCode = 999;
	public final static int AccountKitEmailRequestCode = 998;
	private static final String TAG = "NFbUtils";
    /**
     * Null until the first doLogin and replaced on each one; while it is null, onActivityResult
     * drops non-Account-Kit results.
     */
    private static CallbackManager callbackManager;
    private static boolean mLoggedIn = false;
	
	/**
	 * A missing or expired token goes straight to a full login; a live one is refreshed
	 * asynchronously, and a failed refresh also falls back to doLogin.
	 */
	public static void Login (final Activity aActivity, final IFbSessionObserver aObserver) {
		NLog.d(TAG, "login()");
		
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(aActivity);
		}
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
				
		if (accessToken == null || accessToken.isExpired()) {
			doLogin(aActivity, aObserver);
		} else {
			NLog.d(TAG, "AccessToken already exist. Refreshing access token");
	    	AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
				@Override
				public void OnTokenRefreshed(AccessToken accessToken) {
					NLog.d(TAG, "Login.AccessTokenRefreshCallback.OnTokenRefreshed");
					String accTkn = AccessToken.getCurrentAccessToken().getToken();
					NLog.d(TAG, "accessToken refreshed");
					// Saved before the observer is told, so the observer can read it back through
					// getAccessToken.
					JFbSharedPreferencesManager.getInstance(aActivity).saveAccessToken(accTkn);
					mLoggedIn = true;
	    			aObserver.onAuthenticate(TError.KErrNone, accTkn);
				}

				@Override
				public void OnTokenRefreshFailed(FacebookException exception) {
					NLog.d(TAG, "Login.AccessTokenRefreshCallback.OnTokenRefreshFailed");
					NLog.d(TAG, exception.getMessage());
					NLog.d(TAG, "Login.AccessTokenRefreshCallback.retryLogin");
					doLogin(aActivity, aObserver);
				}
			});
		}
	}
	
    /**
     * Logout runs first, so a cancelled or failed login leaves getAccessToken at "". The callback
     * is registered before logInWithReadPermissions, and it fires only once the activity forwards
     * its result to onActivityResult.
     */
    private static void doLogin(final Activity aActivity, final IFbSessionObserver aObserver) {
    	NLog.d(TAG, "Going to do normal facebook login.");
    	Logout(aActivity);
    	callbackManager = CallbackManager.Factory.create();
    	LoginManager.getInstance().registerCallback(callbackManager,
    			new FacebookCallback<LoginResult>() {
    	    		@Override
    	            public void onSuccess(LoginResult loginResult) {
    	            	NLog.d(TAG, "Login.FacebookCallback.onSuccess");
    	            	String accessToken = loginResult.getAccessToken().getToken();
    	            	NLog.d(TAG, "accessToken received");
    	            	JFbSharedPreferencesManager.getInstance(aActivity).saveAccessToken(accessToken);
    	    			aObserver.onAuthenticate(TError.KErrNone, accessToken);
    	    			mLoggedIn = true;
    	            }
    	
    	    		@Override
    	    		public void onCancel() {
    	            	NLog.d(TAG, "Login.FacebookCallback.onCancel");
    	            	aObserver.onAuthenticate(TError.KErrCancel, null);
    	            }
    	
    	    		@Override
    	            public void onError(FacebookException error) {
    	            	NLog.d(TAG, "Login.FacebookCallback.onError");
    	            	NLog.d(TAG, error.getMessage());
    	            	aObserver.onAuthenticate(TError.KErrGeneral, null);
    	            }
    	    	});
    
		LoginManager.getInstance().logInWithReadPermissions(
		        aActivity,
		        Arrays.asList("email", "user_photos", "public_profile"));
	}
	

	/**
	 * Ends the SDK's session when it holds one, and clears the stored token either way.
	 */
	public static void Logout (Activity aActivity) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(aActivity);
		}
		if (AccessToken.getCurrentAccessToken() == null) {
			NLog.d(TAG, "Facebook already logged out.");
		} else {
			NLog.d(TAG, "Facebook is going to be logged out.");
			LoginManager.getInstance().logOut();
		}
		JFbSharedPreferencesManager.getInstance(aActivity).clearAccessToken();
		mLoggedIn = false;
	}
	
	public static String getAccessToken(Activity aActivity) {
		JFbSharedPreferencesManager spmanager = JFbSharedPreferencesManager.getInstance(aActivity);
		return spmanager.loadAccessToken();
	}
	
	public static boolean isLoggedIn(Activity aActivity) {
		// Reflects the stored token, not the SDK's session, so it turns false after Logout and
		// true once a login or refresh has saved a token; Account Kit logins never set it.
		return !getAccessToken(aActivity).isEmpty();
	}
	
    /**
     * Only the latest observer is kept, because the Account Kit result arrives later through
     * onActivityResult; a second call before that result replaces the first.
     */
    private static IFbSessionObserver mObserver = null;
	public static void LoginAccountKit(final Activity aActivity, final int aRequestCode, final IFbSessionObserver aObserver, final String aEmail) {
		NLog.d(TAG, "LoginAccountKit()");
		mObserver = aObserver;
		if (!AccountKit.isInitialized()) {
			AccountKit.initialize(aActivity, new AccountKit.InitializeCallback() {
				@Override
				public void onInitialized() {
					doLoginAccountKit(aActivity, aRequestCode, aObserver, aEmail);
				}
			});
		} else {
			doLoginAccountKit(aActivity, aRequestCode, aObserver, aEmail);
		}
	}
	
	/**
	 * An existing Account Kit token is reported at once with no screen, while the screen path asks
	 * for ResponseType.CODE. The observer therefore gets a token in the first case and an
	 * authorization code from onActivityResult in the second.
	 */
	public static void doLoginAccountKit(final Activity aActivity, final int aRequestCode, final IFbSessionObserver aObserver, final String aEmail) {
		com.facebook.accountkit.AccessToken accessToken = AccountKit.getCurrentAccessToken();
        if (accessToken != null) {
            aObserver.onAuthenticate(TError.KErrNone, accessToken.getToken());
	    } else {
	    	Intent intent = new Intent(aActivity, AccountKitActivity.class);
	    	LoginType aLoginType = null;
	    	// For example, 999 selects PHONE and 998 selects EMAIL; any other code reports
	    	// KErrGeneral and starts nothing.
	    	if (aRequestCode == AccountKitPhoneRequestCode)
	    		aLoginType = LoginType.PHONE;
	    	else if (aRequestCode == AccountKitEmailRequestCode)
	    		aLoginType = LoginType.EMAIL;
	    	else {
	    		aObserver.onAuthenticate(TError.KErrGeneral, null);
	    		return;
	    	}
			AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder  =
					new AccountKitConfiguration.AccountKitConfigurationBuilder(
					aLoginType,
			        AccountKitActivity.ResponseType.CODE);
			if (aEmail != null && !aEmail.isEmpty()) {
				configurationBuilder.setInitialEmail(aEmail);
			}
			intent.putExtra(
			        "com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION",
			        configurationBuilder.build());
			aActivity.startActivityForResult(intent, aRequestCode);
	    }
	}

	public static void onActivityResult(int aRequestCode, int aResultCode, Intent data) {
		NLog.d(TAG, "onActivityResult()");
		// aResultCode is not consulted on this path; the outcome comes from the login result extra
		// alone, and with no observer set the result is dropped.
		if (aRequestCode == AccountKitPhoneRequestCode || aRequestCode == AccountKitEmailRequestCode) {
			if (mObserver != null) {
		        // A screen that returns no result, as when it is cancelled or ended, is a cancel.
		        AccountKitLoginResult loginResult = data == null ? null : (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");
		        if (loginResult == null) {
		            mObserver.onAuthenticate(TError.KErrCancel, null);
		        } else if (loginResult.getError() != null) {
		            mObserver.onAuthenticate(TError.KErrGeneral, null);
		        } else if (loginResult.wasCancelled()) {
		            mObserver.onAuthenticate(TError.KErrCancel, null);
		        } else {
		        	// A result that is neither an error nor cancelled but carries no authorization
		        	// code still counts as a general failure.
		        	if (loginResult.getAuthorizationCode() == null || loginResult.getAuthorizationCode().isEmpty()) {
		        		NLog.d(TAG, "authorizationCode: null");
		        		mObserver.onAuthenticate(TError.KErrGeneral, null);
		        	} else {
		        		mObserver.onAuthenticate(TError.KErrNone, loginResult.getAuthorizationCode());
		        	}
		        }
			}
		} else {
			// Hands every other request code to the Facebook SDK, which calls the callbacks
			// registered in doLogin.
			if (callbackManager != null) callbackManager.onActivityResult(aRequestCode, aResultCode, data);
		}
	}
	
}
