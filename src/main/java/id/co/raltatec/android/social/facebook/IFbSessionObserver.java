package id.co.raltatec.android.social.facebook;

import id.co.raltatec.android.common.TError;

/**
 * Receives the outcome of a Facebook or Account Kit login: KErrNone with the token or
 * authorization code, or an error with null.
 */
public interface IFbSessionObserver {
	/**
	 * aToken is meaningful only when aError is KErrNone.
	 */
	public void onAuthenticate(TError aError, String aToken);
}
