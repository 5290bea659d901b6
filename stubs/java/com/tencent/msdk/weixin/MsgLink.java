/* Stand-in for Tencent's MSDK, which can't be had here: a link message. */
package com.tencent.msdk.weixin;

public class MsgLink extends MsgBase {
	public final String pictureUrl;
	public final String targetUrl;

	public MsgLink(String pictureUrl, String targetUrl) {
		this.pictureUrl = pictureUrl;
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return "MsgLink " + targetUrl;
	}
}
