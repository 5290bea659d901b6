/* Stand-in for Tencent's MSDK, which can't be had here: a button that opens the game. */
package com.tencent.msdk.weixin;

public class BtnApp extends BtnBase {
	public final String messageExt;

	public BtnApp(String name, String messageExt) {
		super(name);
		this.messageExt = messageExt;
	}
}
