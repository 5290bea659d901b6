/* Stand-in for the Facebook SDK, whose served aars need Google-only libraries: the signed-in user's token. There is none
 * until a login returns one; a refresh keeps a token that has not expired. */
package com.facebook;

public class AccessToken {
	private static AccessToken sCurrent;
	private final String mToken;
	private final long mExpires;

	public interface AccessTokenRefreshCallback {
		void OnTokenRefreshed(AccessToken accessToken);

		void OnTokenRefreshFailed(FacebookException exception);
	}

	/** A token valid until expires (epoch milliseconds). */
	public AccessToken(String token, long expires) {
		mToken = token;
		mExpires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		sCurrent = token;
	}

	public String getToken() {
		return mToken;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= mExpires;
	}

	/**
	 * No server call here, unlike Facebook, which fetches a fresh token.
	 */
	public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
		if (sCurrent != null && !sCurrent.isExpired()) {
			callback.OnTokenRefreshed(sCurrent);
		} else {
			callback.OnTokenRefreshFailed(new FacebookException("No valid access token to refresh"));
		}
	}
}
