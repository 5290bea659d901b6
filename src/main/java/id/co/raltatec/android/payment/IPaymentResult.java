package id.co.raltatec.android.payment;

import id.co.raltatec.android.common.TError;

/**
 * Purpose : Interface classes for handling purchase result by client.<br/>
 * 
 */
public interface IPaymentResult {
	/**
	 * Called when transaction complete.
	 * 
	 * @param aError - Purchase was it successful or failure
	 * @param aMessage - Purchase message , if any
	 */
	public abstract void onTransactionComplete(TError aError, String aMessage);
}
