/*
 * Holder of one purchase request whose nine values are fixed by the constructor and only read back
 * through getters. The class has no setters and no checks, so whatever the caller passes,
 * including nulls or a negative count, is carried unchanged.
 */
package com.selnelin.framework.platform.bean;

/**
 * What the game asks to pay for, in the order Kinside4cpp.pay passes it.
 */
public class KPayInfo {
	private String server_ID;
	private String gameUser_ID;
	private String role_ID;
	private String product_name;
	private double product_price;
	private int product_count;
	private String custom_define;
	private String product_ID;
	private int changeRate;

	/**
	 * Arguments map to fields in declaration order; most of them are Strings, so swapped arguments
	 * still compile.
	 */
	public KPayInfo(String server_ID, String gameUser_ID, String role_ID, String product_name, double product_price, int product_count, String custom_define, String product_ID, int changeRate) {
		this.server_ID = server_ID;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.product_name = product_name;
		this.product_price = product_price;
		this.product_count = product_count;
		this.custom_define = custom_define;
		this.product_ID = product_ID;
		this.changeRate = changeRate;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public String getProduct_name() {
		return product_name;
	}

	public double getProduct_price() {
		return product_price;
	}

	public int getProduct_count() {
		return product_count;
	}

	public String getCustom_define() {
		return custom_define;
	}

	public String getProduct_ID() {
		return product_ID;
	}

	public int getChangeRate() {
		return changeRate;
	}
}
