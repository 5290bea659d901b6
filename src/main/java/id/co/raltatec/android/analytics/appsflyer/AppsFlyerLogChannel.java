/*
 * Sends the shared analytics calls to the AppsFlyer SDK singleton. The constructor initializes the
 * SDK from AppsFlyerConfig. setUserAttribute passes the user id, email and app id, plus device
 * identifiers when the app holds READ_PHONE_STATE. Each log overload maps the event name, converts
 * any bundle to a map, adds a value as a string under a per-event key, and calls trackEvent with
 * the application context kept at construction. The two mapping overrides translate TEvent and
 * TEventParam members to AppsFlyer's af_ names.
 */
package id.co.raltatec.android.analytics.appsflyer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import id.co.raltatec.android.analytics.BaseChannel;
import id.co.raltatec.android.analytics.TEvent;
import id.co.raltatec.android.analytics.TEventParam;
import id.co.raltatec.android.analytics.UserAttributes;
import id.co.raltatec.android.common.NLog;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the AppsFlyer API wrapper, configured from the
 * application manifest.
 */
public class AppsFlyerLogChannel extends BaseChannel {
	
	private static final String TAG = "AppsFlyerLogChannel";
	private Context mAppContext;
	
	/**
	 * Only IllegalArgumentException from the config reads or SDK calls is caught. The steps after
	 * the failure are skipped, and the channel is still constructed.
	 */
	public AppsFlyerLogChannel(Context context, Bundle initContext) {
		super(context, initContext);
		
		this.mAppContext = context.getApplicationContext();
		
		// Starts true so that, when a read fails before the fallback flag is reached (such as a
		// missing dev key), the catch still turns the HTTP fallback on.
		boolean enableHttpFallback = true;
		try {
			// Initialize channel
			String devKey = AppsFlyerConfig.getInstance(context).getDevKey();
			// The cast requires the context to be an Activity.
			AppsFlyerLib.getInstance().init((Activity) context, devKey);
			
			String projectNumber = AppsFlyerConfig.getInstance(context).getGCMProjectNumber();
			// The GCM project number and currency come from the same config singleton, fetched
			// each time through getInstance.
			AppsFlyerLib.getInstance().setGCMProjectID(context, projectNumber);
			
			String currency = AppsFlyerConfig.getInstance(context).getCurrency();
			AppsFlyerLib.getInstance().setCurrencyCode(currency);
			
			enableHttpFallback = AppsFlyerConfig.getInstance(context).getEnableHttpFallback();
			AppsFlyerLib.getInstance().setUseHTTPFalback(enableHttpFallback);
		}
		catch (IllegalArgumentException e) {
			// Still apply the fallback setting read so far
			AppsFlyerLib.getInstance().setUseHTTPFalback(enableHttpFallback);
			NLog.e(TAG, String.format("Exception raised: %s", e.toString()));
			return;
		}
		
		NLog.d(TAG, "AppsFlyerLogChannel initialization successful");
	}
	
	@Override
	public void setUserAttribute(Context context, Bundle userAttributes) {
		super.setUserAttribute(context, userAttributes);
		
		// Absent attributes arrive as null, since Bundle.getString returns null for a missing key.
		AppsFlyerLib.getInstance().setCustomerUserId(userAttributes.getString(UserAttributes.USER_ID.toString()));
		AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5,
				userAttributes.getString(UserAttributes.USER_EMAIL.toString()), "");
		// PRODUCT_ID from the attributes is passed as the AppsFlyer app id.
		AppsFlyerLib.getInstance().setAppId(userAttributes.getString(UserAttributes.PRODUCT_ID.toString()));
		
		// getDeviceId needs READ_PHONE_STATE, so the IMEI and Android ID are only sent when the
		// app holds it; otherwise neither is set.
		if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED) {
			NLog.d(TAG, "Have permission READ_PHONE_STATE");
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			AppsFlyerLib.getInstance().setImeiData(context, telephonyManager.getDeviceId());
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			AppsFlyerLib.getInstance().setAndroidIdData(context, androidId);
		} else {
			NLog.d(TAG, "Didn't have permission READ_PHONE_STATE");
		}
	}
	
	/**
	 * Members without an AppsFlyer name, such as KBook, fall back to their own toString.
	 */
	@Override
	protected String mapEventName(TEvent event) {
		String result;
		switch (event) {
			case KCompleteRegistration:
				result = "af_complete_registration";
				break;
			case KAddPaymentInfo:
				result = "af_add_payment_info";
				break;
			case KAddToCart:
				result = "af_add_to_cart";
				break;
			case KAddToWishList:
				result = "af_add_to_wishlist";
				break;
			case KInitPaymentCheckout:
				result = "af_initiated_checkout";
				break;
			case KPurchase:
				result = "af_purchase";
				break;
			case KView:
				result = "af_content_view";
				break;
			case KSearch:
				result = "af_search";
				break;
			case KShare:
				result = "af_share";
				break;
			case KRate:
				result = "af_rate";
				break;
			case KCompleteTutorial:
				result = "af_tutorial_completion";
				break;
			case KAchieveLevel:
				result = "af_level_achieved";
				break;
			case KUnlockAchievement:
				result = "af_achievement_unlocked";
				break;
			case KConsumeCredits:
				result = "af_spent_credits";
				break;
			case KLogin:
				result = "af_login";
				break;
			case KReengage:
				result = "af_re_engage";
				break;
			case KUpdate:
				result = "af_update";
				break;
			default:
				result = event.toString();
				break;
		}
		return result;
	}
	
	/**
	 * Unlisted members, such as KValue or KRate, pass through under their own toString.
	 */
	@Override
	protected String mapEventParam(TEventParam param) {
		String result;
		switch (param) {
			case KCurrency:
				result = "af_currency";
				break;
			case KRegistrationMethod:
				result = "af_registration_method";
				break;
			case KType:
				result = "af_content_type";
				break;
			case KId:
				result = "af_content_id";
				break;
			case KDescription:
				result = "af_description";
				break;
			case KSearchString:
				result = "af_search_string";
				break;
			case KSuccess:
				result = "af_success";
				break;
			case KMaxRating:
				result = "af_max_rating_value";
				break;
			case KPaymentInfoAvailable:
				result = "af_payment_info_available";
				break;
			case KNumItems:
				result = "af_quantity";
				break;
			case KPrice:
				result = "af_price";
				break;
			case KLevel:
				result = "af_level";
				break;
			default:
				result = param.toString();
				break;
		}
		return result;
	}
	
	@Override
	public void log(Context context, String event) {
		// The context argument is unused; events are tracked with the stored application context,
		// and a null map sends the name alone.
		String afEvent = mapEventName(event);
		
		String msg = String.format("log - event: %s  package: %s", afEvent, mAppContext.getPackageName());
		NLog.d(TAG, msg);
		
		AppsFlyerLib.getInstance().trackEvent(mAppContext, afEvent, null);
	}
	
	@Override
	public void log(Context context, String event, Bundle params) {
		String afEvent = mapEventName(event);
		// The bundle goes through the inherited mapBundleToMap before tracking; no value key is
		// added here.
		Map<String, Object> mappedParams = mapBundleToMap(params);
		
		String msg = String.format("log - event: %s  package: %s", afEvent, mAppContext.getPackageName());
		NLog.d(TAG, msg);
		
		AppsFlyerLib.getInstance().trackEvent(mAppContext, afEvent, mappedParams);
	}
	
	// Returns the parameter key under which an event's computed value is stored
	private String mapComputedValueParam(String event) {
		String result = null;
		
		// The keys differ from the Amplitude channel's: here KView and KConsumeCredits carry a
		// price and KBook a revenue. A null from fromString yields no key.
		TEvent mappedEvent = TEvent.fromString(event);
		
		if (mappedEvent != null) {
			switch (mappedEvent) {
				case KAddToCart:
				case KAddToWishList:
				case KInitPaymentCheckout:
				case KView:
				case KConsumeCredits:
					result = "af_price";
					break;
				case KPurchase:
				case KBook:
					result = "af_revenue";
					break;
				case KRate:
					result = "af_rating_value";
					break;
				default:
					break;
			}
		}
		return result;
	}
	
	@Override
	public void log(Context context, String event, double value) {
		String afEvent = mapEventName(event);
		Map<String, Object> mappedParams = new HashMap<>();
		
		String param = mapComputedValueParam(event);
		if (param != null) {
			// The value is stored as a string; for example, 9.99 for a KPurchase event gives
			// af_revenue "9.99". With no key, the map stays empty and is still sent.
			mappedParams.put(param, String.valueOf(value));
		}
		
		String msg = String.format("log - event: %s  value: %f package: %s", afEvent, value, mAppContext.getPackageName());
		NLog.d(TAG, msg);
		
		AppsFlyerLib.getInstance().trackEvent(mAppContext, afEvent, mappedParams);
	}
	
	@Override
	public void log(Context context, String event, double value, Bundle params) {
		String afEvent = mapEventName(event);
		Map<String, Object> mappedParams = mapBundleToMap(params);
		
		String param = mapComputedValueParam(event);
		if (param != null) {
			// put replaces any entry the mapped bundle already holds under the same key, so the
			// computed value wins.
			mappedParams.put(param, String.valueOf(value));
		}
		
		String msg = String.format("log - event: %s  value: %f package: %s", afEvent, value, mAppContext.getPackageName());
		NLog.d(TAG, msg);
		
		AppsFlyerLib.getInstance().trackEvent(mAppContext, afEvent, mappedParams);
	}
	
	/**
	 * Sending is left to the AppsFlyer SDK; this channel keeps no pending events to push.
	 */
	@Override
	public void flush() {
		// do nothing
	}
}
