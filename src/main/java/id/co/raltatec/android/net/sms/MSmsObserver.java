/*
 * Callbacks through which JSmsSender reports each send and delivery result as a TError.
 */
package id.co.raltatec.android.net.sms;

import id.co.raltatec.android.common.TError;

public interface MSmsObserver {
	
	public void OnSending (JSmsSender aSender, TError aError);
	public void OnDelivery (JSmsSender aSender, TError aError);
	
}
