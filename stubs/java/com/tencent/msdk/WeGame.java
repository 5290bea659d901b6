/* Stand-in for Tencent's MSDK, which can't be had here: the platform ids. */
package com.tencent.msdk;

public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
}
