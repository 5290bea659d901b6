/*
 * Stores analytics state in a single private SharedPreferences file: user attributes, a
 * first-install marker, a mission start time and per-user top-up markers. A lazily created
 * singleton keeps the first non-null Context it is given, and every method reopens the same
 * preferences file through it. Writes use apply, which updates the in-memory copy at once and
 * saves to disk asynchronously. The exception is removeUserAttributes, which commits
 * synchronously.
 */
package id.co.raltatec.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import id.co.raltatec.android.common.NLog;

public class SharedPreferenceManager {

    private static final String PREF_NAME = "id.co.raltatec.android.analytics";
    private static final String MISSION_TIMESTAMP = "MISSION_TIMESTAMP";
    private static final String TOPUP = "TOPUP";
    public static final String TAG = "SharedPreferenceManager";
    private static SharedPreferenceManager instance;
    private Context mContext;
    /**
     * The marker key and its stored value are the same string; only the key's presence is ever
     * checked.
     */
    private static final String VALUE_INSTALLED = "INSTALLED_KEY";
    private static final String KEY_INSTALLED = "INSTALLED_KEY";

    private SharedPreferenceManager(Context context) {
        this.mContext = context;
    }

    /**
     * A null context returns null without touching the instance; otherwise the first caller's
     * context is kept and later arguments are ignored.
     */
    public static SharedPreferenceManager getInstance(Context context) {
        if (context != null) {
            if (instance == null) {
                instance = new SharedPreferenceManager(context);
            }
            return instance;
        } else {
            return null;
        }
    }


    /**
     * Only keys named by UserAttributes values are read, each as a string; attributes never saved
     * are absent from the bundle rather than empty.
     */
    public Bundle getUserAttributes() {
        NLog.d(TAG, "getUserAttributes() Called");
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, 0); // 0 - for private mode
        Bundle userAttributesBundle = new Bundle();
        for (UserAttributes ua : UserAttributes.values()) {
            if (pref.contains(ua.toString())) {
                userAttributesBundle.putString(ua.toString(), pref.getString(ua.toString(), ""));
            }
        }
        NLog.d(TAG, String.format("setUserAttribute: id: %s,  user_name: %s, email: %s, product_id: %s",
                userAttributesBundle.getString(UserAttributes.USER_ID.toString(), null),
                userAttributesBundle.getString(UserAttributes.USER_NAME.toString(), null),
                userAttributesBundle.getString(UserAttributes.USER_EMAIL.toString(), null),
                userAttributesBundle.getString(UserAttributes.PRODUCT_ID.toString(), null)));

        return userAttributesBundle;
    }

    /**
     * Keys outside UserAttributes are ignored, and attributes missing from the bundle keep their
     * stored value. Bundle.getString returns the "" default for a null or non-string value, so
     * such an attribute is saved as an empty string.
     */
    public void saveUserAttributes(Bundle userAttributeBundle) {
        NLog.d(TAG, "saveUserAttributes(userAttributeBundle) Called");
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor edit = pref.edit();
        for (UserAttributes ua : UserAttributes.values()) {
            if (userAttributeBundle.containsKey(ua.toString())) {
                edit.putString(ua.toString(), userAttributeBundle.getString(ua.toString(), ""));
            }
        }
        edit.apply();
    }

    /**
     * Clears all the contents of the "id.co.raltatec.android.analytics" preferences.
     */
    public void removeUserAttributes() {
        NLog.d(TAG, "removeUserAttributes() Called");

        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor edit = pref.edit();
        // Because the whole file is cleared, the install marker, mission time and top-up markers
        // go too, so isFirstInstall returns true again afterwards.
        edit.clear().commit();
    }

    /**
     * Reading and setting the marker in one call means true is returned once; every later call
     * sees the key and returns false.
     */
    public boolean isFirstInstall() {
        NLog.d(TAG, "isFirstInstall() Called");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, 0);
        if (!sharedPreferences.contains(KEY_INSTALLED)) {
            //first Install
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_INSTALLED, VALUE_INSTALLED);
            editor.apply();
            return true;
        } else {
            //Not first install
            return false;
        }
    }

    public void saveMissionStart(long timeStamp) {
        NLog.d(TAG, "saveMissionStart(timestamp) Called");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(MISSION_TIMESTAMP, timeStamp);
        editor.apply();
    }

    public long loadMissionStart() {
        NLog.d(TAG, "loadMissionStart() Called");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, 0);
        // -1 signals that no mission start has been saved.
        return sharedPreferences.getLong(MISSION_TIMESTAMP, -1);
    }

    /**
     * The marker key is "TOPUP." plus the saved user id, so user "42" gives "TOPUP.42". The first
     * call for a user records the marker and returns false, and later calls return true. With no
     * saved user id it logs an error and returns true without writing anything.
     */
    public boolean hasTopup() {
        NLog.d(TAG, "hasTopup() Called");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, 0);
        String userString = sharedPreferences.getString(UserAttributes.USER_ID.toString(), "");

        if (userString.isEmpty()) {
            NLog.e(TAG, "User attributes has not been saved yet");
        } else {
            String key = TOPUP + "." + userString;
            if (!sharedPreferences.contains(key)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, true);
                editor.apply();
                return false;
            }
        }
        return true;
    }

}
