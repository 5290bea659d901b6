/* Stand-in for Tencent's MSDK, which can't be had here: the account a platform woke the game with. */
package com.tencent.msdk.api;

public class WakeupRet {
	public int flag;
	public int platform;
	public String open_id;
}
