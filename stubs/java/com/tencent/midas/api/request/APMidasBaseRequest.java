/* Stand-in for Tencent's Midas billing SDK, which can't be had here: what a payment asks for. */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
	public String saveValue;
	public boolean isCanChange;
	public int resId;
	public ExtendInfo extendInfo = new ExtendInfo();

	public static class ExtendInfo {
		public String unit;
	}
}
