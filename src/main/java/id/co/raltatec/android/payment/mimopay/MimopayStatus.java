/*
 * Sorts Mimopay status strings and maps Mimopay error names to the app's TError codes. The three
 * predicates compare without regard to case against literals equal to the K constants and return
 * false for null. ToCommonError checks a fixed list of names in order and falls back to
 * KErrGeneral.
 */
package id.co.raltatec.android.payment.mimopay;

import id.co.raltatec.android.common.TError;

public final class MimopayStatus {
	public final static String KMimopaySuccess = "SUCCESS";
	public final static String KMimopayError = "ERROR";
	public final static String KMimopayFatalError = "FATALERROR";
	
	private MimopayStatus() {
		//Disable instantiation
	}
	
	/**
	 * Both "error" and "Error" return true; null returns false instead of throwing.
	 */
	public final static boolean IsError(String aInfo) {
		boolean isError = false;
		if (aInfo != null) {
			if (0 == aInfo.compareToIgnoreCase("ERROR")) {
				isError = true;
			}
		}
		return isError;
	}
	
	public final static boolean IsSuccess(String aInfo) {
		boolean isSuccess = false;
		if (aInfo != null) {
			if (0 == aInfo.compareToIgnoreCase("SUCCESS")) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	public final static boolean IsFatalError(String aInfo) {
		boolean isFatalError = false;
		if (aInfo != null) {
			if (0 == aInfo.compareToIgnoreCase("FATALERROR")) {
				isFatalError = true;
			}
		}
		return isFatalError;
	}
	
	/**
	 * The match ignores case. Several names share a code: the four invalid-input names give
	 * KErrBadName and two names give KErrNotFound. An unknown name, including "ERROR" itself,
	 * gives KErrGeneral. A null argument throws NullPointerException, because compareToIgnoreCase
	 * is called on it.
	 */
	public final static TError ToCommonError(String aMimopayError) {
		if (0 == aMimopayError.compareToIgnoreCase("UserCancelled")) {
			return TError.KErrAbort;
		}
		if (0 == aMimopayError.compareToIgnoreCase("MerchantLoadUrlNull")) {
			return TError.KErrArgument;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorConnectingToMimopayServer")) {
			return TError.KErrCouldNotConnect;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorValidatingVoucherCode")) {
			return TError.KErrAccessDenied;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorInternetConnectionProblem")) {
			return TError.KErrHostUnreach;
		}
		if (0 == aMimopayError.compareToIgnoreCase("UnsupportedPaymentMethod")) {
			return TError.KErrNotSupported;
		}
		if (0 == aMimopayError.compareToIgnoreCase("UnspecifiedChannelRequest")) {
			return TError.KErrNotFound;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorHTTP404NotFound")) {
			return TError.KErrNotFound;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorUnderMaintenance")) {
			return TError.KErrNotReady;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorInvalidPhoneNumber")) {
			return TError.KErrBadName;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorInvalidDenomValue")) {
			return TError.KErrBadName;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorInvalidAmountValue")) {
			return TError.KErrBadName;
		}
		if (0 == aMimopayError.compareToIgnoreCase("ErrorInvalidVoucherCode")) {
			return TError.KErrBadName;
		}
		return TError.KErrGeneral;
	}
}
