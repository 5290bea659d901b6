package id.co.raltatec.android.tracker;

import id.co.raltatec.android.common.TError;

/**
 * Receives the outcome of one JJsonLogFileSender send.
 */
public interface MJsonLogFileSenderObserver {
	/**
	 * aError is KErrNone when the send succeeded.
	 */
	public void onComplete(JJsonLogFileSender aSender, TError aError);
}
