/*
 * Shared handle for showing ValuePotion interstitial ads and passing their open, close and fail
 * events to one MInterstitialAdsListener. The first getInstance call initialises the SDK from
 * JNotificationConfig and registers this object as the SDK listener. Later calls reuse that
 * instance and only swap in the given activity. openInterstitial asks the SDK for an ad for a
 * placement using the current activity, and the SDK answers through the callback methods below.
 */
package id.co.raltatec.android.notification;

import android.app.Activity;

import com.valuepotion.sdk.VPPurchase;
import com.valuepotion.sdk.VPReward;
import com.valuepotion.sdk.ValuePotion;

import id.co.raltatec.android.common.NLog;

import java.util.ArrayList;

public class JInterstitialAds implements ValuePotion.ValuePotionListener {

	private static final String TAG = "JInterstitialAds";

	/**
	 * One instance per process, created on first use and never reset.
	 */
	private static JInterstitialAds mInstance;
	private Activity mActivity;
	private MInterstitialAdsListener mListener;

	private JInterstitialAds(Activity aActivity) {
		mActivity = aActivity;

		String clientId = null;
		String secretKey = null;
		
		// A missing manifest setting makes JNotificationConfig throw IllegalArgumentException; it
		// is logged here and leaves both values null, so the check below skips init. A
		// NullPointerException from a null activity is not caught.
		try {
			clientId = JNotificationConfig.getInstance(mActivity).getClientId();
			secretKey = JNotificationConfig.getInstance(mActivity)
					.getSecretKey();
		} catch (IllegalArgumentException iae) {
			NLog.e(TAG, String.format("Exception raised: %s", iae.toString()));
		}

		if (clientId == null || clientId.isEmpty() || secretKey == null
				|| secretKey.isEmpty()) {
			NLog.e(TAG, "The ValuePotion initialization settings is null or missing.");
		} else {
			ValuePotion.init(mActivity, clientId, secretKey);
			NLog.d(TAG, "ValuePotion initialization successful");
		}
		
		// Registers this object so the SDK's interstitial callbacks below can reach mListener.
		ValuePotion.getInstance().setListener(this);
	}

	/**
	 * Any later call with a different activity replaces the stored one, so ads open on the most
	 * recent caller's activity.
	 */
	public static JInterstitialAds getInstance(Activity aActivity) {
		if (mInstance == null) {
			mInstance = new JInterstitialAds(aActivity);
		}

		if (mInstance.mActivity != aActivity) {
			mInstance.mActivity = aActivity;
		}

		return mInstance;
	}

	public void openInterstitial(String aPlacement) {
		NLog.d(TAG, String.format("Set Interstitial Ads for placement: %s", aPlacement));
		ValuePotion.getInstance().setInterstitialPlacement(mActivity, aPlacement);
	}

	/**
	 * Replaces any earlier listener on the shared instance; passing null stops forwarding.
	 */
	public JInterstitialAds setListener(MInterstitialAdsListener aListener) {
		mInstance.mListener = aListener;
		return mInstance;
	}

	/**
	 * Forwards ready-to-open as onOpened; each forwarding callback does nothing while no listener
	 * is set.
	 */
	@Override
	public void onReadyToOpenInterstitial(ValuePotion vp, String placement) {
		if (mInstance.mListener != null) {
			mInstance.mListener.onOpened(placement);
		}
	}

	@Override
	public void onFailedToOpenInterstitial(ValuePotion vp, String placement,
			String error) {
		if (mInstance.mListener != null) {
			mInstance.mListener.onFailed(placement, error);
		}
	}

	@Override
	public void onClosedInterstitial(ValuePotion vp, String placement) {
		if (mInstance.mListener != null) {
			mInstance.mListener.onClosed(placement);
		}
	}

	/**
	 * The remaining SDK callbacks are required by the interface and do nothing here.
	 */
	@Override
	public void onCompleteConversion(ValuePotion vp, String convert_id) {
	}

	@Override
	public void onCachedInterstitial(ValuePotion vp, String placement) {
	}

	@Override
	public void onFailedToCacheInterstitial(ValuePotion vp, String placement,
			String error) {
	}

	@Override
	public void onRequestedOpen(ValuePotion vp, String placement, String url) {
	}

	@Override
	public void onRequestedPurchase(ValuePotion vp, String order_id,
			VPPurchase purchase) {
	}

	@Override
	public void onRequestedReward(ValuePotion vp, String reward_key,
			ArrayList<VPReward> rewards) {
	}

}
