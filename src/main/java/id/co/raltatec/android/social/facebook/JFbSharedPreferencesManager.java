/*
 * Keeps one shared instance over a private preferences file holding the Facebook access token,
 * which the login helpers save, read and blank; an empty string stands for no token.
 */
package id.co.raltatec.android.social.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class JFbSharedPreferencesManager {
	private Context mContext = null;
	private SharedPreferences mSharedPrefs = null;
	private static final String KName = "id.co.raltatec.android.social.facebook.shared_prefs";
	private static final String KRealName = "id.co.raltatec.android.social.facebook.real_name";
	private static final String KAccessToken = "id.co.raltatec.android.social.facebook.access_token";
	private static JFbSharedPreferencesManager mInstance = null;

	private JFbSharedPreferencesManager() {
	}
	
	private void initL (Context aContext) {
		if (aContext == null) {
			throw new NullPointerException("Context is not ready.");
		} else {
			mContext = aContext;
		}
		
		// get the shared preferences object
		String KName = "id.co.raltatec.android.social.facebook.shared_prefs";
		int KMode = Context.MODE_PRIVATE;
		
		mSharedPrefs = mContext.getSharedPreferences(KName, KMode);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * A null context gives null. Otherwise the instance is created on first use and initL reruns
	 * on every call, so the latest context is kept; if initL throws, the instance is dropped and
	 * null is returned.
	 */
	public static JFbSharedPreferencesManager getInstance(Context aContext) {
		JFbSharedPreferencesManager manager = null;
		if (aContext != null) {
			if (mInstance == null) {
				mInstance = new JFbSharedPreferencesManager();
				try {
					mInstance.initL(aContext);
				} catch (Exception e) {
					mInstance = null;
				}
				manager = mInstance;
			} else {
				try {
					mInstance.initL(aContext);
				} catch (Exception e) {
					mInstance = null;
				}
				manager = mInstance;
			}
		}
		return manager;
	}
	
	public void saveAccessToken(String aAccessToken) {
		// create an editor to write
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		
		// write please
		editor.putString(KAccessToken, aAccessToken);
		editor.apply();
	}
	
	public String loadAccessToken() {
		String retval = null;
		try {
			// A missing key yields the empty default, so null comes back only if the read throws.
			retval = mSharedPrefs.getString(KAccessToken, "");
		} catch (Exception e) {
		}
		return retval;
	}
	
	public void clearAccessToken() {
		// Blanks the key rather than removing it; NFbUtils.isLoggedIn reads "" as logged out.
		saveAccessToken("");
	}
}
