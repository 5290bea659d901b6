/*
 * Looks up resource ids by name at runtime in the calling activity's own package, instead of
 * through R constants. Each typed helper passes a fixed resource type to getResouceID.
 */
package com.selnelin.framework.utils;

import android.app.Activity;

public class MResource {
	public static int getResouceID(Activity act, String type, String name) {
		// 对应R文件所在包的名字
		String packageName = act.getPackageName();
		// getIdentifier returns 0 when no resource of that name and type exists, so callers should
		// check for 0.
		int id = act.getResources().getIdentifier(name, type, packageName);
		return id;
	}

	public static int getDrawable(Activity act, String name) {
		return getResouceID(act, "drawable", name);
	}

	public static int getID(Activity act, String name) {
		return getResouceID(act, "id", name);
	}

	public static int getLayout(Activity act, String name) {
		return getResouceID(act, "layout", name);
	}

	public static int getStyle(Activity act, String name) {
		return getResouceID(act, "style", name);
	}

	public static int getSring(Activity act, String name) {
		return getResouceID(act, "string", name);
	}

	public int getColor(Activity act, String name) {
		return getResouceID(act, "color", name);
	}
}
