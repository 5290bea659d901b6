/*
 * Sends the shared analytics calls to the Amplitude SDK singleton. The constructor initializes the
 * SDK from AmplitudeConfig, and setUserAttribute sets the user id and a few user properties. All
 * four log overloads funnel into amplitudeLog, passing null for whatever they lack. amplitudeLog
 * maps the event name through the inherited mapEventName, turns the bundle into JSON, stores any
 * value under an event-specific key from mapComputedValueParam and logs the event; for purchases
 * it also records revenue.
 */
package id.co.raltatec.android.analytics.amplitude;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEvent;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.NLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the Amplitude API wrapper, configured from the
 * application manifest.
 */
public class AmplitudeLogChannel extends BaseChannel {
	
	private static final String TAG = "AmplitudeLogChannel";
	private Context mAppContext;
	
	/**
	 * Only IllegalArgumentException is caught, such as AmplitudeConfig rejecting a missing API
	 * key. In that case the SDK calls after the failing step are skipped and the error is logged,
	 * but the channel is still constructed.
	 */
	public AmplitudeLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		
		this.mAppContext = context.getApplicationContext();
		
		try {
			// Initialize channel
			String apiKey = AmplitudeConfig.getInstance(context).getApiKey();
			// The cast means the context passed in must be an Activity; foreground tracking is
			// attached to its Application.
			Amplitude.getInstance().initialize(context, apiKey).enableForegroundTracking(((Activity) context).getApplication());
			
			boolean enableLogging = AmplitudeConfig.getInstance(context).getEnableLogging();
			Amplitude.getInstance().enableLogging(enableLogging);
			
			boolean trackSessionEvents = AmplitudeConfig.getInstance(context).getTrackSessionEvents();
			Amplitude.getInstance().trackSessionEvents(trackSessionEvents);
			Amplitude.getInstance().useAdvertisingIdForDeviceId();
		}
		catch (IllegalArgumentException e) {
			NLog.e(TAG, String.format("Exception raised: %s", e.toString()));
			return;
		}
		
		NLog.d(TAG, "AmplitudeLogChannel initialization successful");
	}
	
	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		super.setUserAttribute(context, userAttributes);
		
		Amplitude.getInstance().setUserId(userAttributes.getString(UserAttributes.USER_ID.toString()));
		
		// Bundle.getString gives null for an absent attribute, and JSONObject.put with a null
		// value adds nothing, so a missing game server, gender or age is left out of the
		// properties.
		JSONObject userProperties = new JSONObject();
		try {
			userProperties.put(UserAttributes.GAME_SERVER.toString(), userAttributes.getString(UserAttributes.GAME_SERVER.toString()));
			userProperties.put(UserAttributes.GENDER.toString(), userAttributes.getString(UserAttributes.GENDER.toString()));
			userProperties.put(UserAttributes.AGE.toString(), userAttributes.getString(UserAttributes.AGE.toString()));
		} catch (JSONException e) {
		}
		Amplitude.getInstance().setUserProperties(userProperties);
	}
	
	/**
	 * The price is read from the KValue entry and is 0 when that entry is absent, which also makes
	 * the recorded revenue price 0.
	 */
	private double getPrice(Bundle params) {
		if (params.containsKey(TEventParam.KValue.toString())) {
			return params.getDouble(TEventParam.KValue.toString());
		}
		return 0;
	}
	
	/**
	 * Without an item-count entry the quantity is 0. EventLogger stores the count as an int.
	 */
	private double getQuantity(Bundle params) {
		if (params.containsKey(TEventParam.KNumItems.toString())) {
			return params.getInt(TEventParam.KNumItems.toString());
		}
		return 0;
	}
	
	private void trackRevenue(String aProductId, double aPrice, int aQuantity) {
		Revenue revenue = new Revenue()
			.setProductId(aProductId)
			.setPrice(aPrice)
			.setQuantity(aQuantity);
			
		Amplitude.getInstance().logRevenueV2(revenue);
	}
	
	private void amplitudeLog(String aEvent, Bundle aParams, Double aValue) {
		String afEvent = mapEventName(aEvent);
		
		JSONObject eventObject = new JSONObject();
		
		// The bundle's JSON replaces the empty object, so a computed value is added alongside the
		// mapped params.
		if (aParams != null) {
			eventObject = mapBundleToJSONObject(aParams);
		}
		if (aValue != null) {
			// Events with no key here, such as KView, drop the value.
			String param = mapComputedValueParam(aEvent);
			if (param != null) {
				try {
					eventObject.put(param, aValue);
				} catch (JSONException e) {
				}
			}
		}
		
		// With a null aValue, %f prints null rather than throwing.
		String msg = String.format("log - event: %s  value: %f package: %s", afEvent, aValue, mAppContext.getPackageName());
		NLog.d(TAG, msg);

		// This branch is taken, for example, by log(context, event) with no bundle and no value.
		if (eventObject.length() == 0) {
			// Only log the event name
			Amplitude.getInstance().logEvent(afEvent);
		} else {
			Amplitude.getInstance().logEvent(afEvent, eventObject);
		}
		
		// Purchases also record revenue, but only when a bundle was given: the item's id, its count
		// (at least 1) and the price of one, e.g. 3 items for a value of 750.0 are 3 at 250.0.
		if (TEvent.KPurchase.toString().equals(aEvent) && aParams != null) {
			// The floor of 1 keeps the division defined when no count is given, so a value of
			// 500.0 with no count records 1 item at 500.0.
			double quantity = Math.max(getQuantity(aParams), 1);
			trackRevenue(aParams.getString(TEventParam.KId.toString()), getPrice(aParams) / quantity, (int) quantity);
		}
	}
	
	@Override
	public void log(Context context, String event) {
		amplitudeLog(event, null, null);
	}
	
	@Override
	public void log(Context context, String event, Bundle params) {
		amplitudeLog(event, params, null);
	}
	
	// Returns the parameter key under which an event's computed value is stored
	private String mapComputedValueParam(String event) {
		String result = null;
		
		// When TEvent.fromString gives null, no key is returned and the value is dropped.
		TEvent mappedEvent = TEvent.fromString(event);
		
		if (mappedEvent != null) {
			switch (mappedEvent) {			
				case KAddToCart:
				case KAddToWishList:
				case KConsumeCredits:
					result = TEventParam.KNumItems.toString();
					break;
				case KInitPaymentCheckout:
				case KPurchase:
					result = TEventParam.KPrice.toString();
					break;
				case KRate:
					result = TEventParam.KRate.toString();
					break;
				default:
					break;
			}
		}
		return result;
	}
	
	@Override
	public void log(Context context, String event, double value) {
		amplitudeLog(event, null, value);
	}
	
	@Override
	public void log(Context context, String event, double value, Bundle params) {
		amplitudeLog(event, params, value);
	}
	
	/**
	 * Sending is left to the Amplitude SDK; this channel keeps no pending events of its own.
	 */
	@Override
	public void flush() {
		// do nothing
	}
}
