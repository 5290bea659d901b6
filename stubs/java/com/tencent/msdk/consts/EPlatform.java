/* Stand-in for Tencent's MSDK, which can't be had here: the platforms, with their ids. */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(WeGame.WXPLATID), ePlatform_QQ(WeGame.QQPLATID);

	public final int val;

	EPlatform(int val) {
		this.val = val;
	}
}
