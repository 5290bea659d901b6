package id.co.raltatec.android.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the app and the device, as the tracker's header reports them.
 */
public final class NAppUtils {
	private NAppUtils() {
	}

	public static String GetPackageName(Context aContext) {
		return aContext.getPackageName();
	}

	/** The app's version code, or 0 when the package can't be read. */
	public static int GetVersionCode(Context aContext) {
		try {
			// The package name and the version code both come from the running app's own package.
			return aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure gives 0, which can't be told apart from a real version code of 0.
			return 0;
		}
	}

	public static String GetDeviceModel() {
		return Build.MODEL;
	}

	public static String GetAndroidId(Context aContext) {
		return Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The Android API level. */
	public static int GetOsVersion() {
		// For example, 21 on Android 5.0.
		return Build.VERSION.SDK_INT;
	}
}
