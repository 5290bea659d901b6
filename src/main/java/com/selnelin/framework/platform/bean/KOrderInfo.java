package com.selnelin.framework.platform.bean;

/**
 * An order as the channel reports it: the game's order id, the channel's order id, the game's custom data and the pay status.
 */
public class KOrderInfo {
	private String orderID;
	private String platformOrderID;
	private String customFields;
	/**
	 * Kept as the channel's text. Nothing here interprets the status.
	 */
	private String status;

	public KOrderInfo(String orderID, String platformOrderID, String customFields, String status) {
		this.orderID = orderID;
		this.platformOrderID = platformOrderID;
		this.customFields = customFields;
		// Fixed at construction: the class has no setters.
		this.status = status;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getCustomFields() {
		return customFields;
	}

	public String getStatus() {
		return status;
	}
}
