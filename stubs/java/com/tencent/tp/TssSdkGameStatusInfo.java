/* Stand-in for Tencent's TSS anti-cheat SDK, which can't be had here: the game's state: 1 in front, 2 in the background. */
package com.tencent.tp;

public class TssSdkGameStatusInfo {
	public int game_status;
}
