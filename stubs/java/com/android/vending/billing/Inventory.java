/* Stand-in for Google Play in-app billing, which can't be had here: the purchases this device owns. */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	/** A test's own call: the device owns this purchase (not yet consumed). */
	public void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	Purchase remove(String sku) {
		return mPurchases.remove(sku);
	}
}
