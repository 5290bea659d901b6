/* Stand-in for Tencent's TSS anti-cheat SDK, which can't be had here: the player it watches. */
package com.tencent.tp;

public class TssSdkUserInfo {
	public int entry_id;
	public int uin_type;
	public String uin_str;
	public int app_id_type;
	public String app_id_str;
}
