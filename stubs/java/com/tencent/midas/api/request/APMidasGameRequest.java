/* Stand-in for Tencent's Midas billing SDK, which can't be had here: a purchase of game coins. */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
	public MpInfo mpInfo = new MpInfo();

	public static class MpInfo {
		public String discountType;
		public String discountUrl;
	}
}
