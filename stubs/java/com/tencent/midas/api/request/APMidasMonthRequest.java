/* Stand-in for Tencent's Midas billing SDK, which can't be had here: a monthly service. */
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
	public String serviceCode;
	public String serviceName;
}
