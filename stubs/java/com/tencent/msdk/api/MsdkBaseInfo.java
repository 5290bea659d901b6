/* Stand-in for Tencent's MSDK, which can't be had here: the game's app ids and keys. */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String wxAppKey;
	public String offerId;
}
