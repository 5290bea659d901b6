/*
 * Callbacks JInterstitialAds forwards when an interstitial for a placement opens, closes or fails.
 */
package id.co.raltatec.android.notification;

public interface MInterstitialAdsListener {

	public void onOpened(String aPlacement);
	public void onClosed(String aPlacement);
	public void onFailed(String aPlacement, String aError);
	
}
