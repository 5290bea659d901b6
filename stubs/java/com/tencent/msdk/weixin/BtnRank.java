/* Stand-in for Tencent's MSDK, which can't be had here: a button that opens the ranking. */
package com.tencent.msdk.weixin;

public class BtnRank extends BtnBase {
	public final String title;
	public final String rankViewButtonName;
	public final String messageExt;

	public BtnRank(String name, String title, String rankViewButtonName, String messageExt) {
		super(name);
		this.title = title;
		this.rankViewButtonName = rankViewButtonName;
		this.messageExt = messageExt;
	}
}
