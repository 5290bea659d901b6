/*
 * Short codes naming each payment method; JPaymentExecutor passes the carrier credit and voucher
 * codes among them to JMimopayConnector to pick the operator.
 */
package id.co.raltatec.android.payment;

/**
 * Holds constants only, and the private constructor prevents instances. Values run from 1 to 20
 * with no gaps or duplicates.
 */
public final class PaymentProcedure {
	private PaymentProcedure(){
		
	}
	
	public final static short KVoucherRaltatec  = 1;
	public final static short KVoucherSmartfren = 2;
	public final static short KVoucherIndomog = 3;
	public final static short KVoucherSevelin = 4;
	public final static short KVoucherXl = 5;
	public final static short KCreditIndosat = 6;
	public final static short KCreditEsia = 7;
	public final static short KCreditFlexi = 8;
	public final static short KCreditTelkomsel = 9;
	public final static short KCreditXl = 10;
	public final static short KBcaKlikpay = 11;
	public final static short KGudangVoucher = 12;
	public final static short KDirectTransfer = 13;
	public final static short KAtmTransfer = 14;
	public final static short KGoogleInAppPurchase = 15;
	public final static short KMOL = 16;
	public final static short KAlfaMart = 17;
	public final static short KCreditGlobe = 18;
	public final static short KCreditMaxis = 19;
	public final static short KVipTransfer = 20;
	
}
