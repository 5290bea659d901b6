package id.co.raltatec.android.gameservices;

import id.co.raltatec.android.common.TError;

/**
 * Follows the Play Games session: a sign-in, with the request code of the screen that asked for
 * it, and a sign-out.
 */
public interface MGooglePlayGameServicesExecutorListener {
	/**
	 * aRequestCode lets the listener tell which screen asked for the sign-in.
	 */
	public void onSignedIn(TError aError, int aRequestCode, String aMessage);

	public void onSignedOut(TError aError);
}
