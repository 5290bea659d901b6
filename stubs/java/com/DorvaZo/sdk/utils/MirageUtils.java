/* Stand-in for the engine's Java shell: resources by their "R.<type>.<name>" name, through MResource. */
package com.DorvaZo.sdk.utils;

import android.app.Activity;

import com.selnelin.framework.utils.MResource;

public class MirageUtils {
	/** The id of "R.<type>.<name>", 0 when there is none. */
	public static int getIdByName(Activity activity, String name) {
		String[] parts = name.split("\\.");
		return MResource.getResouceID(activity, parts[1], parts[2]);
	}

	public static String getStringByR(Activity activity, String name) {
		return activity.getString(getIdByName(activity, name));
	}
}
