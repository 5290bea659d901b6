/*
 * Single entry point that routes a purchase to one of two payment gateway connectors by operator
 * or voucher type. getInstance keeps one shared executor and overwrites its live flag on every
 * call, so the flag passed last applies to all later payments. Each pay method fetches the
 * connector's own shared instance with the context, that live flag and the client's
 * IPaymentResult, then forwards the purchase details. The outcome reaches the client later through
 * IPaymentResult, not as a return value.
 */
package id.co.raltatec.android.payment;

import android.content.Context;

import id.co.raltatec.android.payment.zensara.JZensaRaConnector;
import id.co.raltatec.android.payment.mimopay.JMimopayConnector;

public class JPaymentExecutor {
	private static JPaymentExecutor mInstance = null;
	
	/**
	 * Live flag handed to each connector; the Zensara connector turns true into its "Production"
	 * environment and false into "Sandbox".
	 */
	private boolean mIsLive = false;
	
	private JPaymentExecutor(){
		
	}
	
	private void init(boolean aIsLive) {
		mIsLive = aIsLive;
	}
	
	/**
	 * Not synchronized, and both branches end in init, so a call with false after one with true
	 * switches every later payment to the non-live setting.
	 */
	public static JPaymentExecutor getInstance(boolean aIsLive){
		if(mInstance == null){
			mInstance = new JPaymentExecutor();
			mInstance.init(aIsLive);
		}
		else{
			mInstance.init(aIsLive);
		}
		
		return mInstance;
	}
	
	/**
	 * The Zensara connector returns null when aContext is null, so a null context ends in a
	 * NullPointerException on the next line before any payment starts.
	 */
	public void payUsingIndosatCredit(Context aContext, IPaymentResult aPaymentResult, String aInternalTransactionId, String aProductCode, String aProductName, double aPrice) {
		JZensaRaConnector lZensaRaGw = JZensaRaConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lZensaRaGw.pay(aInternalTransactionId, aProductCode, aProductName, aPrice);
	}
	
	/**
	 * Makes exactly the same call as payUsingIndosatCredit; no operator code is passed, so the
	 * carrier is not chosen by this method.
	 */
	public void payUsingEsiaCredit(Context aContext, IPaymentResult aPaymentResult, String aInternalTransactionId, String aProductCode, String aProductName, double aPrice) {
		JZensaRaConnector lZensaRaGw = JZensaRaConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lZensaRaGw.pay(aInternalTransactionId, aProductCode, aProductName, aPrice);
	}
	
	/**
	 * The operator is chosen by the PaymentProcedure code passed along, here KCreditXl; aMsisdn
	 * goes to the connector with the caller's transaction and product ids.
	 */
	public void payUsingXlCredit(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingCreditL(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KCreditXl);
	}
	
	public void payUsingTelkomselCredit(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingCreditL(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KCreditTelkomsel);
	}
	
	/**
	 * Same as payUsingXlCredit but through the connector's silent-mode call, which also takes the
	 * amount and phone number, both as strings.
	 */
	public void payUsingXlCreditSilentMode(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId, String aAmount, String aPhoneNumber) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingCreditLSilentMode(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KCreditXl, aAmount, aPhoneNumber);
	}
	
	public void payUsingTelkomselCreditSilentMode(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId, String aAmount, String aPhoneNumber) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingCreditLSilentMode(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KCreditTelkomsel, aAmount, aPhoneNumber);
	}
	
	/**
	 * Voucher payments pass the voucher code together with a PaymentProcedure voucher constant;
	 * the XL and Sevelin methods below differ only in that constant.
	 */
	public void payUsingSmartfrenVoucher(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId, String aVoucherCode) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingVoucherL(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KVoucherSmartfren, aVoucherCode);
	}
	
	public void payUsingXlVoucher(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId, String aVoucherCode) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingVoucherL(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KVoucherXl, aVoucherCode);
	}
	
	public void payUsingSevelinVoucher(Context aContext, IPaymentResult aPaymentResult, String aMsisdn, String aInternalTransactionId, String aProductId, String aVoucherCode) {
		JMimopayConnector lMimopayGw = JMimopayConnector.getInstance(aContext, mIsLive, aPaymentResult);
		lMimopayGw.payUsingVoucherL(aMsisdn, aInternalTransactionId, aProductId, PaymentProcedure.KVoucherSevelin, aVoucherCode);
	}
}
