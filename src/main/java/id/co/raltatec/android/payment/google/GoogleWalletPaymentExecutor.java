/*
 * Drives a Google Play In-App Billing purchase of one SKU through IabHelper and reports each stage
 * to an IGoogleWalletPaymentListener. execute starts setup; each asynchronous IabHelper callback
 * wraps its success flag in a small runnable that reports a state, and the listener's boolean
 * reply decides whether the next step runs: setup, inventory query, then either launching the
 * purchase flow or reporting a purchase already owned. Consuming a purchase is left to the caller
 * through consumePurchase or consumePendingPurchase. One shared instance holds the activity, key,
 * SKU, payload, listener and helper, and every getInstance call replaces them.
 */
package id.co.raltatec.android.payment.google;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

public class GoogleWalletPaymentExecutor {
	/**
	 * Request code handed to launchPurchaseFlow; the host activity's onActivityResult has to pass
	 * its results to handleActivityResult so the helper can match this code.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 10001; 
	
    private static final String KTag = "GoogleWalletPaymentExecutor";
    private static GoogleWalletPaymentExecutor mInstance;

	private IabHelper mHelper;
	private Activity mActivity;
	private String mBase64PublicKey;
	private String mTargetSku;
	private String mDevPayload;	

	/**
	 * Called on every state change without a null check, so it must be set, through getInstance or
	 * setListener, before execute.
	 */
	protected IGoogleWalletPaymentListener mListener;
	
	/**
	 * Reports EGwStateSetup with KErrNone or KErrNotReady; the inventory query starts only when
	 * setup succeeded and the listener returned true.
	 */
	public class SetupRunnable extends BoolRunnable {
		public SetupRunnable(boolean aBool) {
			super(aBool);
		}
		
		@Override
		public void onRun(boolean aBool) {
			//Notify setup
			boolean lProceed = mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStateSetup, aBool ? TError.KErrNone : TError.KErrNotReady, null);
			if(aBool && lProceed) {
				mHelper.queryInventoryAsync(mQueryInventoryListener);
			}
		}
	}
	
	/**
	 * Reports the query result, then EGwStatePurchaseAvailable: KErrNotFound when there is no
	 * purchase of mTargetSku, which launches the purchase flow, or KErrAlreadyExists with the
	 * owned purchase, which is reported as already bought instead of buying again.
	 */
	public class QueryInventoryRunnable extends BoolRunnable {
		private final Inventory mInventory;
		
		public QueryInventoryRunnable(boolean aBool, Inventory aInventory) {
			super(aBool);
			mInventory = aInventory;
		}
		
		@Override
		public void onRun(boolean aBool) {
			boolean lProceed = mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStateQueryInventory, aBool ? TError.KErrNone : TError.KErrNotReady, null);
			if(aBool && lProceed) {
				// A successful query that yields no inventory object is handled like one holding
				// no purchase for the SKU.
				if(mInventory == null) {					
					NLog.d(KTag, "Inventory is null, no pending items to be consumed.");
					lProceed = mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStatePurchaseAvailable, TError.KErrNotFound, null);
					if(lProceed) {
						mHelper.launchPurchaseFlow(mActivity, mTargetSku, ACTIVITY_REQUEST_CODE, mOnPurchaseFinished, mDevPayload); 
					}
				}
				else {
					Purchase p = mInventory.getPurchase(mTargetSku);
	                lProceed = mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStatePurchaseAvailable, p == null ? TError.KErrNotFound : TError.KErrAlreadyExists, p);
	                if(lProceed) {
	                	if(p == null) {
	                		mHelper.launchPurchaseFlow(mActivity, mTargetSku, ACTIVITY_REQUEST_CODE, mOnPurchaseFinished, mDevPayload);
	                	}
	                	else {
	                	    NLog.d(KTag, String.format("Pre Consuming purchased item - SKU: %s Order Id: %s Timestamp: %d State: %d", p.getSku(), p.getOrderId(), p.getPurchaseTime(), p.getPurchaseState()));
	                		// Runs at once on this thread with true, so the listener sees
	                		// EGwStatePurchaseComplete with KErrAlreadyExists for the owned item;
	                		// consuming it is left to the listener.
	                		new PreConsumeRunnable(true, p).run();
	                	}
	                }
				}
			}
		}
	}

	/**
	 * Result of consumePendingPurchase: success is reported as KErrAlreadyExists, unlike the
	 * KErrNone of ConsumeFinishedRunnable, and failure as KErrCompletion.
	 */
	public class PendingConsumeFinishedRunnable extends BoolRunnable {
		private final Purchase mPurchase;
		
		public PendingConsumeFinishedRunnable(boolean aBool, Purchase aPurchase) {
			super(aBool);
			mPurchase = aPurchase;
		}
		
	    @Override
	    public void onRun(boolean aBool) {
	        mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStateConsume, aBool ? TError.KErrAlreadyExists : TError.KErrCompletion, mPurchase);
	    }
	}

	/**
	 * Result of consumePurchase: EGwStateConsume with KErrNone on success or KErrCompletion on
	 * failure; the listener's return value is ignored.
	 */
	public class ConsumeFinishedRunnable extends BoolRunnable {
		private final Purchase mPurchase;
		
		public ConsumeFinishedRunnable(boolean aBool, Purchase aPurchase) {
			super(aBool);
			mPurchase = aPurchase;
		}
		
	    @Override
	    public void onRun(boolean aBool) {
	        NLog.d(KTag, "ConsumeFinishedRunnable - 1");
	        mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStateConsume, aBool ? TError.KErrNone : TError.KErrCompletion, mPurchase);
	    }
	}
	
	/**
	 * Only built by QueryInventoryRunnable, always with true, so it reports KErrAlreadyExists;
	 * KErrCompletion is reached only if false is passed.
	 */
	public class PreConsumeRunnable extends BoolRunnable {
		private final Purchase mPurchase;
		
		public PreConsumeRunnable(boolean aBool, Purchase aPurchase) {
			super(aBool);
			mPurchase = aPurchase;
		}
		
		@Override
		public void onRun(boolean aBool) {
			NLog.d(KTag, "PreConsumeRunnable - 1");
			mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStatePurchaseComplete, aBool ? TError.KErrAlreadyExists : TError.KErrCompletion, mPurchase);
		}
	}
	
    //Setup listener, started by execute(); begins the In-App Billing flow
    private IabHelper.OnIabSetupFinishedListener mOnSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult aResult) {
			NLog.d(KTag, String.format("onIabSetupFinished - %d : %s", aResult.getResponse(), aResult.getMessage()));
			
			new SetupRunnable(aResult.isSuccess()).run();
		}
	};

    //This is query inventory listener, which is triggered after a successful setup
    protected IabHelper.QueryInventoryFinishedListener mQueryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult aResult,
				Inventory aInventory) {
			NLog.d(KTag, String.format("onQueryInventoryFinished - %d : %s", aResult.getResponse(), aResult.getMessage()));
			
            new QueryInventoryRunnable(aResult.isSuccess(), aInventory).run();
		}
	};
	
	//Purchase flow listener, reports the purchase result to the listener
    protected IabHelper.OnIabPurchaseFinishedListener mOnPurchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult aResult, Purchase aPurchase) {
			NLog.d(KTag, String.format("onIabPurchaseFinished - %d : %s", aResult.getResponse(), aResult.getMessage()));
			
        	// A fresh purchase is reported with KErrNone, while PreConsumeRunnable reports an
        	// already owned one with KErrAlreadyExists under the same state.
        	if(aResult.isSuccess()) {
        		NLog.d(KTag, String.format("Pre Consuming purchased item - SKU: %s Order Id: %s Timestamp: %d State: %d", aPurchase.getSku(), aPurchase.getOrderId(), aPurchase.getPurchaseTime(), aPurchase.getPurchaseState()));
				
        		mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStatePurchaseComplete, TError.KErrNone, aPurchase);				
			} else if (aResult.getResponse() != -1005) {
            	//Something wrong, well provide state as not completed; user cancellation (-1005) is not reported
        		mListener.onPaymentState(GoogleWalletPaymentExecutor.this, IGoogleWalletPaymentListener.EGwStatePurchaseComplete, TError.KErrGeneral, aPurchase);
            }
		}
	};

	//This is the consume listener, used by consumePurchase
    protected IabHelper.OnConsumeFinishedListener mOnConsumeFinished = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase aPurchase, IabResult aResult) {
			NLog.d(KTag, String.format("onConsumeFinished - %d : %s", aResult.getResponse(), aResult.getMessage()));
			
			new ConsumeFinishedRunnable(aResult.isSuccess(), aPurchase).run();
		}
	};

    /**
     * Kept apart from mOnConsumeFinished so that a consumption started by consumePendingPurchase
     * reaches PendingConsumeFinishedRunnable and its own error codes.
     */
    protected IabHelper.OnConsumeFinishedListener mOnPendingConsumeFinished = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase aPurchase, IabResult aResult) {
			NLog.d(KTag, String.format("mOnPendingConsumeFinished - %d : %s", aResult.getResponse(), aResult.getMessage()));
			
			new PendingConsumeFinishedRunnable(aResult.isSuccess(), aPurchase).run();
		}
	};

	private GoogleWalletPaymentExecutor(){
		
	}
	
	/**
	 * Clears mHelper, so after any getInstance call execute must run again before
	 * handleActivityResult or either consume method, which dereference it.
	 */
	private void init(Activity aActivity, String aBase64PublicKey, String aTargetSku, String aDevPayload, IGoogleWalletPaymentListener aListener){
		mHelper = null;
		
		mActivity = aActivity;
		mBase64PublicKey = aBase64PublicKey;
		mTargetSku = aTargetSku;
		mDevPayload = aDevPayload;
		mListener = aListener;
	}
	
	public final Activity getActivity() {
		return mActivity;
	}
	
	/**
	 * Reuses the one shared instance but overwrites all of its settings, so a second caller
	 * replaces the first caller's activity, SKU, payload and listener.
	 */
	public static GoogleWalletPaymentExecutor getInstance(Activity aActivity, String aBase64PublicKey, String aTargetSku, String aDevPayload, IGoogleWalletPaymentListener aListener){
		if(mInstance == null){
			mInstance = new GoogleWalletPaymentExecutor();
		}
		
		mInstance.init(aActivity, aBase64PublicKey, aTargetSku, aDevPayload, aListener);
		
		return mInstance;
	}

	/**
	 * Leaves the listener null, so setListener has to be called before execute.
	 */
	public static GoogleWalletPaymentExecutor getInstance(Activity aActivity, String aBase64PublicKey, String aTargetSku, String aDevPayload){
		if(mInstance == null){
			mInstance = new GoogleWalletPaymentExecutor();
		}
		
		mInstance.init(aActivity, aBase64PublicKey, aTargetSku, aDevPayload, null);
		
		return mInstance;
	}

	public void setListener(IGoogleWalletPaymentListener aListener) {
		mListener = aListener;
	}
	
	/**
	 * Does nothing when execute has not yet created a helper since the last getInstance.
	 */
	public void dispose() {
		NLog.d(KTag, "GoogleWalletPaymentExecutor::dispose()");
		
		if(mHelper != null) {
			mHelper.dispose();
		}
	}

	/**
	 * Creates a new helper on each call, with debug logging on; setup finishes asynchronously in
	 * mOnSetupFinishedListener.
	 */
	public void execute(){
		NLog.d(KTag, "GoogleWalletPaymentExecutor::execute()");

		mHelper = new IabHelper(mActivity, mBase64PublicKey);
        mHelper.enableDebugLogging(true);
      	mHelper.startSetup(mOnSetupFinishedListener);
	}
	
	/**
	 * Returns the helper's answer on whether the result belonged to its purchase flow, such as one
	 * carrying ACTIVITY_REQUEST_CODE.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * aPurchase must be non-null because its fields are logged first; the result comes back
	 * through mOnConsumeFinished.
	 */
	public void consumePurchase(Purchase aPurchase) {
        NLog.d(KTag, String.format("Consuming purchased item - SKU: %s Order Id: %s Timestamp: %d State: %d", aPurchase.getSku(), aPurchase.getOrderId(), aPurchase.getPurchaseTime(), aPurchase.getPurchaseState()));
		mHelper.consumeAsync(aPurchase, mOnConsumeFinished);
	}
	
	/**
	 * Same as consumePurchase except that the result goes through mOnPendingConsumeFinished and
	 * success is reported with KErrAlreadyExists.
	 */
	public void consumePendingPurchase(Purchase aPurchase) {
        NLog.d(KTag, String.format("Consuming pending purchased item - SKU: %s Order Id: %s Timestamp: %d State: %d", aPurchase.getSku(), aPurchase.getOrderId(), aPurchase.getPurchaseTime(), aPurchase.getPurchaseState()));
		mHelper.consumeAsync(aPurchase, mOnPendingConsumeFinished);
	}
}
