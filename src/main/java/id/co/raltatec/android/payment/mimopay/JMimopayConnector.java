/*
 * Connects the app to the Mimopay SDK through one shared instance. That instance holds the
 * context, the gateway flag, the result listener and two secret keys obtained from Merchant.get.
 * Each pay method URL-encodes the user, transaction and product ids and builds a new Mimopay
 * object with IDR currency and this connector as the callback. It then calls the channel chosen by
 * the PaymentProcedure code. The SDK answers through onReturn, which turns the status and params
 * into a TError and a message for IPaymentResult. getInstance must succeed before any pay call,
 * because the pay methods read the context and keys that initL sets.
 */
package id.co.raltatec.android.payment.mimopay;

import android.content.Context;

import com.mimopay.Mimopay;
import com.mimopay.MimopayInterface;
import com.mimopay.merchant.Merchant;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.NNetUtils;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.payment.IPaymentResult;
import id.co.raltatec.android.payment.PaymentProcedure;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class JMimopayConnector implements MimopayInterface {

	/**
	 * Passed to every Mimopay object, and also the prefix of each product name through
	 * KRaltatecProductNameFormat.
	 */
	public static final String						KRaltatecMerchantCode = "ID-0002";
	/**
	 * initL passes these two values to Merchant.get, with true for staging and false for gateway,
	 * to obtain the secret keys.
	 */
	public static final String						KRaltatecStagingEncryptedKey = "YOUR_STAGING_ENCRYPTED_KEY";
	public static final String						KRaltatecGatewayEncryptedKey = "YOUR_GATEWAY_ENCRYPTED_KEY";
	
	/**
	 * Appends the URL-encoded product code to the merchant prefix, so code "gem10" becomes
	 * "ID-0002-gem10".
	 */
	private static final String						KRaltatecProductNameFormat = "ID-0002-%s";
	
	private static final String						KTag = "JMimopayConnector";
	/**
	 * Created on the first getInstance call with a non-null context, and set back to null whenever
	 * initL throws.
	 */
	private static JMimopayConnector 				mInstance = null;
	
	private String 									mStagingSecretKey = null;
	private String 									mGatewaySecretKey = null;
	private Context									mContext = null;
	private boolean									mEnableGateway = false;
	
	/**
	 * Receives the outcomes from onReturn; when it is null, onReturn only logs.
	 */
	protected IPaymentResult mPaymentResult = null;

	private JMimopayConnector() {
		// intentionally empty
	}
	
	/**
	 * Clears both keys before fetching, so a failed fetch cannot leave keys from an earlier call.
	 * An exception from Merchant.get is logged and then shows up as the NullPointerException for
	 * the first key still null, staging checked first. The context, gateway flag and listener are
	 * stored only after both keys are obtained.
	 */
	private void initL(Context aContext, boolean aEnableGateway, IPaymentResult aPaymentResult) throws NullPointerException {
		if (aContext == null) {
			throw new NullPointerException("Context is not ready.");
		}
		
		mStagingSecretKey = null;
		mGatewaySecretKey = null;
		
		try {
			mStagingSecretKey = Merchant.get(true, KRaltatecStagingEncryptedKey);
			mGatewaySecretKey = Merchant.get(false, KRaltatecGatewayEncryptedKey);
		} catch (Exception e) {
			NLog.d(KTag, "initL - e: " + e.toString());
		}
		
		if (mStagingSecretKey == null) {
			NLog.d(KTag, "initL - secretKey staging problem!");
			throw new NullPointerException("Unable to obtain staging secret key.");
		}
		if (mGatewaySecretKey == null) {
			NLog.d(KTag, "initL - secretKey gateway problem!");
			throw new NullPointerException("Unable to obtain gateway secret key.");
		}
		
		mContext = aContext;
		mEnableGateway = aEnableGateway;
		mPaymentResult = aPaymentResult;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Returns null for a null context and leaves the instance alone. Otherwise it runs initL on
	 * every call, so the latest context, gateway flag and listener replace the earlier ones. If
	 * initL throws, the shared instance is dropped and null is returned, and the next call builds
	 * a new object.
	 */
	public static JMimopayConnector getInstance(Context aContext, boolean aEnableGateway, IPaymentResult aPaymentResult) {
		JMimopayConnector connector = null;
		if (aContext != null) {
			if (null == mInstance) {
				mInstance = new JMimopayConnector();
				try {
					mInstance.initL(aContext, aEnableGateway, aPaymentResult);
				} catch (Exception e) {
					mInstance = null;
				}
				connector = mInstance;
			} else {
				try {
					mInstance.initL(aContext, aEnableGateway, aPaymentResult);
				} catch (Exception e) {
					mInstance = null;
				}
				connector = mInstance;
			}
		}
		return connector;
	}
	
	/**
	 * Accepts only the XL and Telkomsel credit procedures; any other value throws before an SDK
	 * object is built. Telkomsel goes to executeUPointAirtime and XL to executeXLAirtime, both
	 * called without arguments.
	 */
	public void payUsingCreditL(String aEmailOrUserId, String aTransactionId, String aProductCode, short aProcedure) 
			throws InvalidParameterException {
		if (aProcedure != PaymentProcedure.KCreditXl && aProcedure != PaymentProcedure.KCreditTelkomsel) {
			throw new InvalidParameterException("The acceptable values are only EOperatorTelkomsel and EOperatorXl");
		}
		String emailOrUserId = NNetUtils.EncodeUrlUtf8(aEmailOrUserId);
		String trxId = NNetUtils.EncodeUrlUtf8(aTransactionId);
		String productCode = NNetUtils.EncodeUrlUtf8(aProductCode);
		String productName = String.format(KRaltatecProductNameFormat, productCode);
		// Builds a new Mimopay object for each payment, with this connector as the callback, so
		// the SDK result arrives in onReturn.
		Mimopay mimopay = new Mimopay(mContext, emailOrUserId, KRaltatecMerchantCode, productName, trxId, mStagingSecretKey, mGatewaySecretKey, "IDR", this);
		mimopay.enableGateway(mEnableGateway);
		mimopay.enableLog(true);
		if (aProcedure == PaymentProcedure.KCreditTelkomsel) {
			mimopay.executeUPointAirtime();
		} else if (aProcedure == PaymentProcedure.KCreditXl) {
			mimopay.executeXLAirtime();
		} else {
			throw new InvalidParameterException("The acceptable values are only EMimopayTelkomsel and EMimopayXl");
		}
	}
	
	/**
	 * Uses the same checks and setup as payUsingCreditL, but passes the amount and the trimmed
	 * phone number to the airtime calls with false as the third argument. phoneNumber must be
	 * non-null because trim is called on it.
	 */
	public void payUsingCreditLSilentMode(String aEmailOrUserId, String aTransactionId, String aProductCode, short aProcedure, String amount, String phoneNumber) 
			throws InvalidParameterException {
		if (aProcedure != PaymentProcedure.KCreditXl && aProcedure != PaymentProcedure.KCreditTelkomsel) {
			throw new InvalidParameterException("The acceptable values are only EOperatorTelkomsel and EOperatorXl");
		}
		String emailOrUserId = NNetUtils.EncodeUrlUtf8(aEmailOrUserId);
		String trxId = NNetUtils.EncodeUrlUtf8(aTransactionId);
		String productCode = NNetUtils.EncodeUrlUtf8(aProductCode);
		String productName = String.format(KRaltatecProductNameFormat, productCode);
		
		NLog.d(KTag, "emailOrUserId: " +emailOrUserId);
		NLog.d(KTag, "merchantCode: " +KRaltatecMerchantCode);
		NLog.d(KTag, "productName: " +productName);
		NLog.d(KTag, "trxId: " +trxId);

		Mimopay mimopay = new Mimopay(mContext, emailOrUserId, KRaltatecMerchantCode, productName, trxId, mStagingSecretKey, mGatewaySecretKey, "IDR", this);
		mimopay.enableGateway(mEnableGateway);
		mimopay.enableLog(true);
		NLog.d(KTag, "payUsingCreditLSilentMode - gateway enabled: " +String.valueOf(mEnableGateway));

		NLog.d(KTag, "payUsingCreditLSilentMode - amount: " +amount);
		
		if (aProcedure == PaymentProcedure.KCreditTelkomsel) {
			mimopay.executeUPointAirtime(amount, phoneNumber.trim(), false);
		} else if (aProcedure == PaymentProcedure.KCreditXl) {
			mimopay.executeXLAirtime(amount, phoneNumber.trim(), false);
		} else {
			throw new InvalidParameterException("The acceptable values are only EMimopayTelkomsel and EMimopayXl");
		}		
	}
	
	/**
	 * Accepts only the Sevelin, Smartfren and XL voucher procedures. The voucher code is passed to
	 * the SDK as given, without the URL encoding applied to the ids.
	 */
	public void payUsingVoucherL(String aEmailOrUserId, String aTransactionId, String aProductCode, short aProcedure, String aVoucherCode) 
															throws InvalidParameterException {
		if (aProcedure != PaymentProcedure.KVoucherSevelin && aProcedure != PaymentProcedure.KVoucherSmartfren && aProcedure != PaymentProcedure.KVoucherXl) {
			throw new InvalidParameterException("The acceptable values are only EMimopaySevelin, EMimopaySmartfren, and EMimopayXl");
		}
		String emailOrUserId = NNetUtils.EncodeUrlUtf8(aEmailOrUserId);
		String trxId = NNetUtils.EncodeUrlUtf8(aTransactionId);
		String productCode = NNetUtils.EncodeUrlUtf8(aProductCode);
		String productName = String.format(KRaltatecProductNameFormat, productCode);
		
		NLog.d(KTag, "emailOrUserId: " +emailOrUserId);
		NLog.d(KTag, "merchantCode: " +KRaltatecMerchantCode);
		NLog.d(KTag, "productName: " +productName);
		NLog.d(KTag, "trxId: " +trxId);
		NLog.d(KTag, "aVoucherCode: " +aVoucherCode);
		
		Mimopay mimopay = new Mimopay(mContext, emailOrUserId, KRaltatecMerchantCode, productName, trxId, mStagingSecretKey, mGatewaySecretKey, "IDR", this);
		mimopay.enableGateway(mEnableGateway);
		mimopay.enableLog(true);

		// Voucher methods map Sevelin and Smartfren to the generic top-up under a channel name. XL
		// goes to a separate call.
		if (aProcedure == PaymentProcedure.KVoucherSevelin) {
			mimopay.executeTopup("sevelin", aVoucherCode);
		} else if (aProcedure == PaymentProcedure.KVoucherXl) {
			mimopay.executeXLHrn(aVoucherCode);
		} else if (aProcedure == PaymentProcedure.KVoucherSmartfren) {
			mimopay.executeTopup("smartfren", aVoucherCode);
		} else {
			throw new InvalidParameterException("The acceptable values are only EMimopaySevelin, EMimopaySmartfren, and EMimopayXl");
		}
	}
	
	@Override
	public void onReturn(String aInfo, ArrayList<String> aParams) {
		NLog.d(KTag, "onReturn is called - " +aInfo);
		if (mPaymentResult != null) {
			String l_str = "";
			// Joins every param with a trailing semicolon for the success message, so ["a","b"]
			// gives "a;b;".
			if (aParams != null) {
				for (String param: aParams) {
					NLog.d(KTag, "Mimopay param: " +param);
					l_str += param;
					l_str += ";";
				}
			}
			// On ERROR or FATALERROR, the first param is both mapped to a TError and sent as the
			// message. Null or empty params give KErrUnknown.
			if (MimopayStatus.IsError(aInfo) || MimopayStatus.IsFatalError(aInfo)) {
				if (aParams != null) {
					if (aParams.size() == 0) {
						mPaymentResult.onTransactionComplete(TError.KErrUnknown, "Cannot get error - params size is 0");
					} else {
						mPaymentResult.onTransactionComplete(MimopayStatus.ToCommonError(aParams.get(0)), aParams.get(0));
					}
				} else {
					mPaymentResult.onTransactionComplete(TError.KErrUnknown, "Cannot get error - params is null");
				}
			} else if (MimopayStatus.IsSuccess(aInfo)) {
				// The SUCCESS path reads params[1], and params[2] when params[1] reads ERROR, so
				// it needs at least two params, or three on error. ToCommonError("ERROR") matches
				// no listed name and yields KErrGeneral. Any info that is not ERROR, FATALERROR or
				// SUCCESS gives KErrUnknown.
				NLog.d(KTag, "onReturn is called - isSuccess but" +aParams.get(1));
				if (MimopayStatus.IsError(aParams.get(1))) {
					mPaymentResult.onTransactionComplete(MimopayStatus.ToCommonError(aParams.get(1)), aParams.get(2));
				} else {
					mPaymentResult.onTransactionComplete(TError.KErrNone, l_str);
				}
			} else {
				mPaymentResult.onTransactionComplete(TError.KErrUnknown, "Error unidentified in the document");
			}
		}
	}
}
