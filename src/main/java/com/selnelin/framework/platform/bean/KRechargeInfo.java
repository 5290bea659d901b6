/*
 * Holder of one order's status as seven strings set once by the constructor.
 * KStatistics.getRecharge copies them into JSON under corder, porder, amount, pstatus, ptime,
 * gstatus and gtime.
 */
package com.selnelin.framework.platform.bean;

/**
 * An order's status from the game server: order ids, amount, pay status and time, delivery status and time.
 */
public class KRechargeInfo {
	private String order;
	private String porder;
	/**
	 * Kept as text, so no parsing or rounding happens here.
	 */
	private String amount;
	private String pstatus;
	private String ptime;
	private String gstatus;
	private String gtime;

	public KRechargeInfo(String order, String porder, String amount, String pstatus, String ptime, String gstatus, String gtime) {
		this.order = order;
		this.porder = porder;
		this.amount = amount;
		this.pstatus = pstatus;
		this.ptime = ptime;
		this.gstatus = gstatus;
		this.gtime = gtime;
	}

	public String getOrder() {
		return order;
	}

	public String getPorder() {
		return porder;
	}

	public String getAmount() {
		return amount;
	}

	public String getPstatus() {
		return pstatus;
	}

	public String getPtime() {
		return ptime;
	}

	public String getGstatus() {
		return gstatus;
	}

	public String getGtime() {
		return gtime;
	}
}
