package id.co.raltatec.android.social.gplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.io.IOException;

/**
 * Static Google+ sign-in helper that keeps one client, activity and observer at a time; a new
 * login replaces all three.
 */
@SuppressLint("NewApi")
public class NGpUtils {
	public static final int RC_SIGN_IN = 0;
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;
	private static final String SAVED_PROGRESS = "sign_in_progress";
    private static final int DIALOG_PLAY_SERVICES_ERROR = 0;
    private static Activity mActivity = null;
    private static int mSignInProgress;
    private static IGpObserver observer = null;
    private static String TAG = "NGpUtils";
    /**
     * SCOPE is built from CLIENT_ID, but getAndUseToken requests its own literal scope instead.
     */
    private static String SCOPE_BASE = "oauth2:server:client_id:";
    private static String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    private static String SCOPE = SCOPE_BASE + CLIENT_ID;
    private static boolean mLoggedIn = false;
    
    private NGpUtils () {
    	
    }

    // Used to store the PendingIntent most recently returned by Google Play
    // services.
    private static PendingIntent mSignInIntent;

    // Used to store the error code most recently returned by Google Play services.
    private static int mSignInError;

    // Client used to interact with Google APIs.
    private static GoogleApiClient mGoogleApiClient;
    
    @SuppressLint("NewApi")
	public static GoogleApiClient login (final Activity activity, IGpObserver obsr) {
    	NLog.d(TAG, "start login...");
    	mActivity = activity;
    	observer = obsr;
    	mGoogleApiClient = buildGoogleApiClient(mActivity);
        mGoogleApiClient.connect();
    	return mGoogleApiClient;
    }

    private static GoogleApiClient buildGoogleApiClient (final Activity act) {
        // When we build the GoogleApiClient we specify where connected and
        // connection failed callbacks should be returned, which Google APIs our
        // app uses and which OAuth 2.0 scopes our app requests.
    	return new GoogleApiClient.Builder(act)
    	    	.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
    	    		@Override
    				public void onConnectionSuspended(int cause) {
    	                NLog.i(TAG, "onConnectionSuspended: " + cause);
    				}
    	    		
    				@Override
    				public void onConnected(Bundle connectionHint) {
    	                NLog.i(TAG, "onConnected");
		                // Retrieve some profile information of the user.
		        		Person currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
		                if (currentUser != null) {
		                	NLog.i(TAG, "onConnected: Display Name = " + currentUser.getDisplayName());
		                    NLog.i(TAG, "onConnected: Email = " + email);
		                    getAndUseAuthTokenInAsyncTask(email);
		                    // Indicate that the sign in process is complete.
		                    mSignInProgress = STATE_DEFAULT;
		                    mLoggedIn = true;
		                } else {
		                	// No profile means no usable sign-in, so the default account is
		                	// cleared and the client reconnects, which brings back the account
		                	// chooser.
		                	logout(mActivity);
		                	mGoogleApiClient.connect();
		                }
    				}
    	    	})
    	    	.addOnConnectionFailedListener( new GoogleApiClient.OnConnectionFailedListener() {
    	    		@Override
    	            public void onConnectionFailed(ConnectionResult result) {
                        NLog.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                                + result.getErrorCode());
    	                // API_UNAVAILABLE is dropped silently, so the observer gets no callback in
    	                // that case.
    	                if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
    	                    // An API requested for GoogleApiClient is not available. The device's current
    	                    // configuration might not be supported with the requested API or a required
    	                    // component may not be installed.
    	                } else if (mSignInProgress != STATE_IN_PROGRESS) {
                            NLog.i(TAG, "onConnectionFailed: mSignInProgress != STATE_IN_PROGRESS");
    	                    // We do not have an intent in progress, so we store the latest
    	                    // error resolution intent and resolve it.
                            mSignInIntent = result.getResolution();
                            mSignInError = result.getErrorCode();
                            resolveSignInError();
    	                } else {
                            // The latest resolution replaces the one in progress.
                            mSignInIntent = result.getResolution();
                            mSignInError = result.getErrorCode();
                            if (result.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
                                // The client attempted to connect but the user is not signed in.
                                resolveSignInError();
                            }
                            else if (result.getErrorCode() == ConnectionResult.RESOLUTION_REQUIRED) {
                                // This problem can be fixed by starting the resolution intent.
                                resolveSignInError();
                            }
                        }
    	            }
    		})
    	    .addApi(Plus.API, Plus.PlusOptions.builder().build())
    	    .addScope(Plus.SCOPE_PLUS_LOGIN)
    	    .build();
    }
    
    /**
     * Needs login to have run first, since it does not check the client for null.
     */
    public static void stop () {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public static void reconnect() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Blocking call; only run it from getAndUseAuthTokenInAsyncTask's background thread. Any
     * failure returns an empty string, which the caller treats as "no token".
     */
    private static String getAndUseToken(final String email) {
        String token = "";
        try {
            try {
            // Retrieve a token for the given email address and scope. Note that this method must not be called on
            // the main thread.
            	String scope = "oauth2:https://www.googleapis.com/auth/plus.login profile https://www.googleapis.com/auth/plus.me";
                token = GoogleAuthUtil.getToken(mActivity, email, scope);
                NLog.i(TAG, "onConnected: Token retrieved");
            } catch (UserRecoverableAuthException e) {
                // The user needs to act in the activity to recover.
                mActivity.startActivityForResult(e.getIntent(), RC_SIGN_IN);
            } catch (IOException | GoogleAuthException e) {
                // Some other type of unrecoverable exception has occurred; it is ignored.
            }
        } catch (Throwable t) {
        	// Some other type of unexpected exception has occurred; it is ignored.
        }
        
        return token;
    }

    /**
     * On an empty token the client is disconnected and the login ends, and the observer is never
     * told, so callers should not wait for a failure callback.
     */
    static void getAndUseAuthTokenInAsyncTask (final String email) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String token) {
            	NLog.i(TAG, "Access token retrieved: " + !token.isEmpty());
            	if (token.isEmpty()) {
                    mGoogleApiClient.disconnect();
                    mLoggedIn = false;
            	} else {
	            	observer.onAuthenticate(TError.KErrNone, token);
            	}
            }

            @Override
            protected String doInBackground(Void... params) {
            	return getAndUseToken(email);
            }
        };
        task.execute();
    }
    
    public static void logout (Activity act) {
    	NLog.d(TAG, "logout");
    	if (mGoogleApiClient != null) {
        	Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        	mGoogleApiClient.disconnect();
        	mLoggedIn = false;
    	}
    }

    /* A helper method to resolve the current ConnectionResult error. */
    private static void resolveSignInError () {
        if (mSignInIntent != null) {
            try {
            	NLog.d(TAG, mSignInIntent.getIntentSender().toString());
                mSignInProgress = STATE_IN_PROGRESS;
                mActivity.startIntentSenderForResult(mSignInIntent.getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the sign in
                // state and attempt to connect to get an updated ConnectionResult.
            	NLog.i(TAG, "Sign in intent could not be sent: " + e.getLocalizedMessage());
            	mSignInProgress = STATE_SIGN_IN;
                mGoogleApiClient.connect();
            }
        } else {
            // Google Play services wasn't able to provide an intent for some
        	// error types, so we ask the activity to show its error dialog.
        	NLog.d(TAG, "Google Play services wasn't able to provide an intent for some error types");
        	// Depends on the host activity handling dialog id 0 in onCreateDialog.
        	mActivity.showDialog(DIALOG_PLAY_SERVICES_ERROR);
        }
    }

	/**
	 * Reflects only this process's static flag; it is false after a restart even if Google Play
	 * services still holds a default account.
	 */
	public static boolean isLoggedIn() {
		return mLoggedIn;
	}
}
