/*
 * Sends a single-item payment to the Coda payment SDK and turns its result into an IPaymentResult
 * callback. getInstance keeps one shared connector and re-initialises it with the context,
 * environment flag and result callback on every call. pay builds the request, and the SDK later
 * calls handleResult on a handler it creates from this class.
 */
package id.co.raltatec.android.payment.zensara;

import android.content.Context;

import com.zensara.sdk.CodaSDK;
import com.zensara.sdk.interfaces.PaymentResultHandler;
import com.zensara.sdk.model.ItemInfo;
import com.zensara.sdk.model.PayInfo;
import com.zensara.sdk.model.PayResult;

import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.payment.IPaymentResult;

import java.util.ArrayList;

public class JZensaRaConnector implements PaymentResultHandler{
	private static final String KTag = "JMimopayConnector";
	
	private static final String KRaltatecApiKey = "YOUR_CODA_API_KEY";
	
	private static JZensaRaConnector mInstance = null;
	
	/**
	 * Each getInstance call replaces it, so only the most recent caller is notified of a result.
	 */
	protected static IPaymentResult mPaymentResult = null;
	private Context mContext = null; 
	
	boolean mEnableGateway = false;
	
	private JZensaRaConnector(){
		
	}
	
	private void initL(Context aContext, boolean aEnableGateway, IPaymentResult aPaymentResult) throws NullPointerException {
		if(aContext != null) {
			mContext = aContext;
			mEnableGateway = aEnableGateway;
			mPaymentResult = aPaymentResult;
		}
		else {
			throw new NullPointerException("Context is not ready.");
		}
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Returns null when aContext is null; otherwise returns the shared instance after initL has
	 * replaced its context, flag and callback.
	 */
	public static JZensaRaConnector getInstance(Context aContext, boolean aEnableGateway, IPaymentResult aPaymentResult){
		
		JZensaRaConnector lInstance = null;
		
		if (aContext != null) {
			if(mInstance == null){
				mInstance = new JZensaRaConnector();
				try {
					mInstance.initL(aContext, aEnableGateway, aPaymentResult );
					lInstance = mInstance;
				}
				catch(Exception ex) {
					mInstance = null; 
				}
			}
			else{
				try {
					mInstance.initL(aContext, aEnableGateway, aPaymentResult );
					lInstance = mInstance;
				}
				catch(Exception ex) {
					mInstance = null; 
				}
			}
		}
		
		return lInstance;
	} 
	
	public void pay(String aInternalTransactionId, String aProductCode, String aProductName, double aPrice) {
		// The SDK is handed this class rather than this object and makes its own handler from it;
		// mPaymentResult is static, so that handler reports to this caller too.
		CodaSDK lCodaSDK = CodaSDK.getInstance(mContext, JZensaRaConnector.class);
		
		ItemInfo lItem = new ItemInfo(aProductCode, aProductName, aPrice, (short) 0);
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(1);
		items.add(lItem);
		
		// The environment name follows mEnableGateway: true gives "Production", false gives
		// "Sandbox".
		PayInfo lInfo = new PayInfo(KRaltatecApiKey, aInternalTransactionId, (short) 360, (short) 360, mEnableGateway ? "Production" : "Sandbox", items);
		lCodaSDK.pay(lInfo);
	}
	
	@Override
	public void handleClose(PayResult result) {
		if (mPaymentResult != null) {
			
		}
	}

	@Override
	public void handleResult(PayResult payResult) {
		if(mPaymentResult != null && payResult != null) {
			// In-progress is checked before the result code, so an unfinished payment reports
			// KErrInUse whatever its code is.
			if(payResult.isInProgress()) {
				mPaymentResult.onTransactionComplete(TError.KErrInUse, "Transaction still in progress");
			}
			else if (payResult.getResultCode() == ZensaRaStatus.KZensaRaSuccess){
				mPaymentResult.onTransactionComplete(TError.KErrNone, "Success");
			}
			else{
				// %h prints the code's hash in hex, which for a numeric code is the value itself,
				// so a code of 431 gives "1af - " followed by the description.
				mPaymentResult.onTransactionComplete(TError.KErrGeneral, String.format("%h - %s", payResult.getResultCode(), payResult.getResultDesc()));
			}
		}
	}
}
