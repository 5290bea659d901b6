/* Stand-in for Google Play services, which can't be had here: OAuth tokens. A token is the one the device's
 * AccountManager holds for the account and scope; without one the user must allow it first. */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleAuthUtil {
	public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

	/**
	 * Runs on any thread; the real getToken throws on the main thread.
	 */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		AccountManager manager = AccountManager.get(context);
		for (Account account : manager.getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				String token = manager.peekAuthToken(account, scope);
				if (token == null) {
					throw new UserRecoverableAuthException("NeedPermission", new Intent(ACTION_CONSENT).putExtra("scope", scope));
				}
				return token;
			}
		}
		throw new GoogleAuthException("BadUsername");
	}
}
