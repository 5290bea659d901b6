/* Stand-in for the Facebook SDK, whose served aars need Google-only libraries: the login. It opens Facebook's login screen
 * for result; a result that carries a token (extras "access_token" and "expires") signs the user
 * in, anything else is a cancel. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int LOGIN_REQUEST_CODE = 64206;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_EXPIRES = "expires";
	private static final LoginManager sInstance = new LoginManager();

	public static LoginManager getInstance() {
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((LoginCallbackManager) callbackManager).mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions",
				new ArrayList<String>(permissions)), LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	/** What CallbackManager.Factory makes. */
	public static class LoginCallbackManager implements CallbackManager {
		private FacebookCallback<LoginResult> mCallback;

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode != LOGIN_REQUEST_CODE || mCallback == null) {
				return false;
			}
			String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
			if (resultCode == Activity.RESULT_OK && token != null) {
				AccessToken accessToken = new AccessToken(token, data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
				AccessToken.setCurrentAccessToken(accessToken);
				mCallback.onSuccess(new LoginResult(accessToken));
			} else {
				// Errors also land here; the Facebook SDK reports a failed login to onError.
				mCallback.onCancel();
			}
			return true;
		}
	}
}
