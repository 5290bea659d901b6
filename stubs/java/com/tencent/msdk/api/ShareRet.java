/* Stand-in for Tencent's MSDK, which can't be had here: a share result. */
package com.tencent.msdk.api;

public class ShareRet {
	public int flag;
	public int platform;
	public String desc;

	public ShareRet(int platform, int flag, String desc) {
		this.platform = platform;
		this.flag = flag;
		this.desc = desc;
	}
}
