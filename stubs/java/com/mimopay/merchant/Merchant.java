/* Stand-in for the Mimopay SDK's merchant keys: the key is handed back as given. */
package com.mimopay.merchant;

public class Merchant {
	public static String get(boolean staging, String encryptedKey) {
		return encryptedKey;
	}
}
