/*
 * Stand-in for the ValuePotion ad, push and analytics SDK, which can't be had here: it logs what
 * it is given. It is an ad network with no ad to show, so every placement fails to open.
 */
package com.valuepotion.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

public class ValuePotion {
	private static final String TAG = "ValuePotion";
	private static final ValuePotion sInstance = new ValuePotion();
	private ValuePotionListener mListener;

	public interface ValuePotionListener {
		void onReadyToOpenInterstitial(ValuePotion vp, String placement);

		void onFailedToOpenInterstitial(ValuePotion vp, String placement, String error);

		void onClosedInterstitial(ValuePotion vp, String placement);

		void onCompleteConversion(ValuePotion vp, String convertId);

		void onCachedInterstitial(ValuePotion vp, String placement);

		void onFailedToCacheInterstitial(ValuePotion vp, String placement, String error);

		void onRequestedOpen(ValuePotion vp, String placement, String url);

		void onRequestedPurchase(ValuePotion vp, String orderId, VPPurchase purchase);

		void onRequestedReward(ValuePotion vp, String rewardKey, ArrayList<VPReward> rewards);
	}

	public static void init(Activity activity, String clientId, String secretKey) {
		Log.i(TAG, "init " + clientId);
	}

	public static void initGCM(Activity activity, String senderId) {
		Log.i(TAG, "initGCM " + senderId);
	}

	public static ValuePotion getInstance() {
		return sInstance;
	}

	public void setListener(ValuePotionListener listener) {
		mListener = listener;
	}

	public void setInterstitialPlacement(Activity activity, String placement) {
		Log.i(TAG, "setInterstitialPlacement " + placement);
		if (mListener != null) {
			mListener.onFailedToOpenInterstitial(this, placement, "no ad to show");
		}
	}

	public void trackEvent(String category, String name, double value) {
		Log.i(TAG, "trackEvent " + category + " " + name + " " + value);
	}
}
