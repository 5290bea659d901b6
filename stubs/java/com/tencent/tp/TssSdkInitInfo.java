/* Stand-in for Tencent's TSS anti-cheat SDK, which can't be had here: its start settings. */
package com.tencent.tp;

public class TssSdkInitInfo {
	public int game_id;
}
