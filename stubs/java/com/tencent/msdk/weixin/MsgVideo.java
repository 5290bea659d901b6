/* Stand-in for Tencent's MSDK, which can't be had here: a video message. */
package com.tencent.msdk.weixin;

public class MsgVideo extends MsgBase {
	public final String pictureUrl;
	public final String mediaUrl;
	public final int height;
	public final int width;

	public MsgVideo(String pictureUrl, String mediaUrl, int height, int width) {
		this.pictureUrl = pictureUrl;
		this.mediaUrl = mediaUrl;
		this.height = height;
		this.width = width;
	}

	@Override
	public String toString() {
		return "MsgVideo " + mediaUrl;
	}
}
