/* Stand-in for the engine's Java shell: the engine's globals and its messages to the game stage. */
package com.DorvaZo.sdk;

import android.os.Environment;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;

public class DorvaZoGlobal {
	/** The project folder in the assets and on external storage; found by the game activity. */
	public static String ms_str_ProjectPath = null;
	/** The file that marks the project folder. */
	public static String ms_str_MainFileName = "main.lua";

	/** Hands a message to the game stage; here it is logged. */
	public static void send2StageWapper(String name, int code, String msg) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "send2Stage " + name + " " + code + " " + msg);
	}

	/** Hands a plug-in's result to the engine object behind handle; here it is logged. */
	public static void nativeMessage(int handle, int code, String msg) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "nativeMessage " + handle + " " + code + " " + msg);
	}

	/** The writable work folder, ending with a separator; made when it is missing. */
	public static String getAppWorkPath() {
		String path = Environment.getExternalStorageDirectory() + File.separator + ms_str_ProjectPath + File.separator;
		new File(path).mkdirs();
		return path;
	}
}
