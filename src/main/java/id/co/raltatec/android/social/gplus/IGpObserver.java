package id.co.raltatec.android.social.gplus;

import id.co.raltatec.android.common.TError;

/**
 * Receives the outcome of a Google sign-in: KErrNone with the OAuth token.
 */
public interface IGpObserver {
	/**
	 * Check aError against KErrNone before using aToken.
	 */
	public void onAuthenticate(TError aError, String aToken);
}
