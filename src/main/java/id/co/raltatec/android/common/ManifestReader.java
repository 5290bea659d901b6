package id.co.raltatec.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the library's settings classes: reads the application's meta-data in the manifest.
 */
public class ManifestReader {

	/** The meta-data value under aKey, or null when there is none. */
	protected Object readKey(Context aContext, String aKey) {
		// The lookup goes through the PackageManager with GET_META_DATA; without that flag
		// info.metaData stays null.
		try {
			ApplicationInfo info = aContext.getPackageManager().getApplicationInfo(
					aContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A manifest without any meta-data gives a null Bundle, which is read here as "no
			// value".
			return metaData == null ? null : metaData.get(aKey);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package name is asked for, so in practice this branch is never taken.
			return null;
		}
	}

	/** The value as text, or null when there is none. */
	protected String getString(Context aContext, String aKey) {
		Object value = readKey(aContext, aKey);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * True for a boolean true, a number other than 0 (value="1" arrives as the Integer 1) or the
	 * text "true"; false otherwise and when there is none.
	 */
	protected boolean getBoolean(Context aContext, String aKey) {
		Object value = readKey(aContext, aKey);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// intValue() truncates, so a float value of 0.5 reads as false.
			return ((Number) value).intValue() != 0;
		}
		// parseBoolean ignores case, so "TRUE" is true, while "yes" or "on" are false.
		return value != null && Boolean.parseBoolean(String.valueOf(value));
	}

	/** The meta-data value under aKey as text, or null when there is none. */
	public static String getSetting(Context aContext, String aKey) {
		// A fresh reader is used because ManifestReader holds no state.
		return new ManifestReader().getString(aContext, aKey);
	}
}
