/*
 * Result codes compared against the code in the SDK's payment result.
 */
package id.co.raltatec.android.payment.zensara;

public final class ZensaRaStatus {
	private ZensaRaStatus(){
		
	}
	
	public static final short KZensaRaSuccess = 0;
	public static final short KZensaRaPending = 431;
}
