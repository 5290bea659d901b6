/* Stand-in for Facebook's Account Kit, which can't be had here: an Account Kit token. */
package com.facebook.accountkit;

public class AccessToken {
	private final String mToken;

	public AccessToken(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}
}
