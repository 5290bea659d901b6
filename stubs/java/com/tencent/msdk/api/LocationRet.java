/* Stand-in for Tencent's MSDK, which can't be had here: a location result. */
package com.tencent.msdk.api;

public class LocationRet {
	public int flag;
}
