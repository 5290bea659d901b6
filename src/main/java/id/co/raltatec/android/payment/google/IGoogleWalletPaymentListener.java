package id.co.raltatec.android.payment.google;

import com.android.vending.billing.Purchase;

import id.co.raltatec.android.common.TError;

/**
 * An interface to report about in-app billing events from {@link GoogleWalletPaymentExecutor}.
 * 
 * It delivers a method onPaymentState which can be used by the application to
 * obtain the events that may be useful for callback operations
 * 
 * 
 */
public interface IGoogleWalletPaymentListener {
	/* EGwStateSetup is the state at the time this listener is called for 
	 * to check if the device can make use of in app billing.
	 * 
	 * @see {#onPaymentState}
	 */
	public static final byte EGwStateSetup					= 0;
	/* EGwStateQueryInventory is the state at the time this listener is called because
	 * of an explicit request to query the inventory
	 * 
	 * @see {#onPaymentState}
	 * 
	 */
	public static final byte EGwStateQueryInventory			= 1;
	/* EGwStatePurchaseComplete is the state at the time the payment operation is complete
	 * 
	 * @see {#onPaymentState}
	 * 
	 */
	public static final byte EGwStatePurchaseComplete		= 2;
	/* EGwStateConsume is the state at the time the consume operation is complete
	 * 
	 * @see {#onPaymentState}
	 * 
	 */
	public static final byte EGwStateConsume				= 3;
	/* EGwStatePurchaseAvailable is the state at the time this listener is called because of an
	 * explicit request to query the available purchases
	 * 
	 * @see {#onPaymentState}
	 * 
	 */
	public static final byte EGwStatePurchaseAvailable		= 4;
	/**
	 * It is triggered by {@link GoogleWalletPaymentExecutor} when the state of the in-app billing occurs.
	 * 
	 * @param aExecutor reference to the instance of {@link GoogleWalletPaymentExecutor}
	 * @param aWalletState the current status of in-app billing
	 * @param aError detail about the error, if any 
	 * @param aPurchase contains data purchase, if any 
	 * @return true if this callback is filled, otherwise false. The called method may set this value
	 * 
	 */
	public boolean onPaymentState(GoogleWalletPaymentExecutor aExecutor, byte aWalletState, TError aError, Purchase aPurchase);
}
