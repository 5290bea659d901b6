/* Stand-in for Tencent's MSDK, which can't be had here: the button of a game-centre message. */
package com.tencent.msdk.weixin;

public abstract class BtnBase {
	public final String name;

	protected BtnBase(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + name;
	}
}
