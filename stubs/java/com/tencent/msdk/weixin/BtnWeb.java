/* Stand-in for Tencent's MSDK, which can't be had here: a button that opens a page. */
package com.tencent.msdk.weixin;

public class BtnWeb extends BtnBase {
	public final String webViewUrl;

	public BtnWeb(String name, String webViewUrl) {
		super(name);
		this.webViewUrl = webViewUrl;
	}
}
