/* Stand-in for Google Play in-app billing, which can't be had here: an owned purchase. */
package com.android.vending.billing;

public class Purchase {
	private final String mSku;
	private final String mOrderId;
	private final long mPurchaseTime;
	private final int mPurchaseState;

	/**
	 * The real Purchase is parsed from the store's purchase JSON and signature.
	 */
	public Purchase(String sku, String orderId, long purchaseTime, int purchaseState) {
		mSku = sku;
		mOrderId = orderId;
		mPurchaseTime = purchaseTime;
		mPurchaseState = purchaseState;
	}

	public String getSku() {
		return mSku;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}
}
