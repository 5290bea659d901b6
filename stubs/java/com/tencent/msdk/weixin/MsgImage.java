/* Stand-in for Tencent's MSDK, which can't be had here: an image message. */
package com.tencent.msdk.weixin;

public class MsgImage extends MsgBase {
	public final String pictureUrl;
	public final int height;
	public final int width;

	public MsgImage(String pictureUrl, int height, int width) {
		this.pictureUrl = pictureUrl;
		this.height = height;
		this.width = width;
	}

	@Override
	public String toString() {
		return "MsgImage " + pictureUrl + " " + width + "x" + height;
	}
}
