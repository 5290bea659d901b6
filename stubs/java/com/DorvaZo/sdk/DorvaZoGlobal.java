/* Stand-in for the engine's Java shell: the engine's globals and its messages to the game stage. */
package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;

public class DorvaZoGlobal {
	/** The project folder in the assets and on external storage; found by the game activity. */
	public static String ms_str_ProjectPath = null;
	/** The file that marks the project folder. */
	public static String ms_str_MainFileName = "main.lua";

	/** Hands a message to the game stage; here it is logged. */
	public static void send2StageWapper(String name, int code, String msg) {
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "send2Stage " + name + " " + code + " " + msg);
	}
}
