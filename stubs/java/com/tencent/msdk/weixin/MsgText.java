/* Stand-in for Tencent's MSDK, which can't be had here: a text message. */
package com.tencent.msdk.weixin;

public class MsgText extends MsgBase {
	@Override
	public String toString() {
		return "MsgText";
	}
}
