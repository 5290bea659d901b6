/* Stand-in for Tencent's Midas billing SDK, which can't be had here: the outcome of a payment. */
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg;
	public int payChannel;
	public int payState;
	public int provideState;
	public int realSaveNum;
	public String extendInfo;
}
