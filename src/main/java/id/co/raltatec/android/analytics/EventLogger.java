/*
 * Fans one analytics API out to a set of registered channels, each an IChannel held under a
 * positive integer key. Lifecycle callbacks and raw log calls are forwarded to every channel. The
 * typed logXxx methods first get a Bundle from newBundle, which already holds a category and, when
 * known, the product ID. They add their own parameters and then pass the Bundle to the shared log
 * overloads. The category comes either from a stack that onResume pushes and onPause pops, or from
 * a category set directly, depending on one flag. User attributes and mission and top-up state are
 * stored through SharedPreferenceManager, so they outlast a single logger instance.
 */
package id.co.raltatec.android.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import id.co.raltatec.android.common.NLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;

/**
 * Holds the channel registry, the category state and the product ID that newBundle reads for every
 * typed event.
 */
public class EventLogger
{
    private static final String TAG = "EventLogger";

    /**
     * Used where a method takes no Context, such as onTopup and the package name in the two
     * bundle-less log overloads.
     */
    private Context mContext;
    /**
     * Copied from the PRODUCT_ID user attribute and added to every event bundle while non-null;
     * logLogout sets it back to null.
     */
    private String mProductId;
    /**
     * Category used by newBundle only while mUseDefaultCategoryName is false.
     */
    private String mCurrentCategory;
    /**
     * Chooses the category source: true reads the top of mCategoryNames, false reads
     * mCurrentCategory.
     */
    private boolean mUseDefaultCategoryName;
    /**
     * Pushed by onResume and popped by onPause, and only while mUseDefaultCategoryName is true, so
     * the top is the category of the screen resumed most recently.
     */
    private Stack<String> mCategoryNames;
    /**
     * Keyed by the positive ids accepted in addChannel. HashMap iteration order is unspecified, so
     * the order in which channels receive a forwarded call is not defined.
     */
    private HashMap<Integer, IChannel> mChannels;
    private SharedPreferenceManager mPrefManager;

    public EventLogger(Context context)
    {
        mContext = context;
        mChannels = new HashMap<Integer, IChannel>();
        mUseDefaultCategoryName = false;
        mCategoryNames = new Stack<String>();
        // Must be set before the restore below, because setUserAttributes saves through
        // mPrefManager.
        mPrefManager = SharedPreferenceManager.getInstance(context);

        // attempt to restore previous user attribute
        Bundle bundle = mPrefManager.getUserAttributes();
        // No channel is registered yet at this point, so this call only restores mProductId and
        // writes the same bundle back. Channels added later do not receive these attributes until
        // setUserAttributes is called again.
        setUserAttributes(context, bundle);
    }

    /**
     * Registers a channel under a key. An existing key is silently replaced, because HashMap.put
     * overwrites the previous value.
     */
    public void addChannel(int key, IChannel channel)
    {
        // Zero and negative keys are rejected. The error is logged and thrown, and nothing is
        // registered.
        if(key <= 0)
        {
            String message = String.format("Channel key %d is invalid.", key);
            NLog.e(TAG, message);
            throw new IllegalArgumentException(message);
        }

        if(channel == null)
        {
            String message = "The channel is null or invalid.";
            NLog.e(TAG, message);
            throw new NullPointerException(message);
        }

        // From here on the channel receives every forwarded lifecycle and log call.
        mChannels.put(key, channel);
    }

    /**
     * Returns the removed channel, or null when no channel was registered under the key.
     */
    public IChannel removeChannel(int key)
    {
        return mChannels.remove(Integer.valueOf(key));
    }

    /**
     * Returns null when the key has no channel.
     */
    public IChannel getChannel(int key)
    {
        return mChannels.get(key);
    }

    public int getNumChannels()
    {
        return mChannels.size();
    }

    /**
     * Stores the PRODUCT_ID value for newBundle, persists the whole bundle, and passes it to each
     * channel registered at the time of the call.
     */
    public void setUserAttributes(Context context, Bundle bundle)
    {
        NLog.d(TAG, "setUserAttributes(context, userAttributesBundle) called");

        mProductId = bundle.getString(UserAttributes.PRODUCT_ID.toString());
        mPrefManager.saveUserAttributes(bundle);

        for(IChannel channel : mChannels.values())
        {
            // Every registered channel must be a BaseChannel here; any other IChannel makes this
            // cast throw ClassCastException.
            BaseChannel baseChannel = (BaseChannel)channel;
            baseChannel.setUserAttribute(context, bundle);
        }
    }

    /**
     * Builds an attribute bundle from the four values, which may be null, and applies it through
     * the Bundle overload above.
     */
    public void setUserAttributes(Context context, String userId, String userName, String userEmail, String productId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(UserAttributes.USER_ID.toString(),    userId);
        bundle.putString(UserAttributes.USER_NAME.toString(),  userName);
        bundle.putString(UserAttributes.USER_EMAIL.toString(), userEmail);
        bundle.putString(UserAttributes.PRODUCT_ID.toString(), productId);
        setUserAttributes(context, bundle);
    }

    /**
     * Key order follows the HashMap and is not sorted.
     */
    public Integer[] getChannelIds()
    {
        Set<Integer> keySet = mChannels.keySet();
        return keySet.toArray(new Integer[0]);
    }

    public void setCurrentCategory(String name)
    {
        mCurrentCategory = name;
    }

    public String getCurrentCategory()
    {
        return mCurrentCategory;
    }

    /**
     * Only a switch from true to false empties the stack. Because onResume pushes nothing while
     * the flag is false, the stack is empty again whenever the flag is next turned on.
     */
    public void setUseDefaultCategoryName(boolean use)
    {
        if(mUseDefaultCategoryName && !use)
        {
            mCategoryNames.clear();
        }
        mUseDefaultCategoryName = use;
    }

    public boolean getUseDefaultCategoryName()
    {
        return mUseDefaultCategoryName;
    }

    /**
     * Forwards the call with the given context to each channel; the lifecycle methods down to
     * onNewIntent all follow this same pattern.
     */
    public void activate(Context context)
    {
        String message = String.format("activate: - package: %s", context.getPackageName());
        NLog.d(TAG, message);

        for(IChannel channel : mChannels.values())
        {
            channel.activate(context);
        }
    }

    public void deactivate(Context context)
    {
        String message = String.format("deactivate - package: %s", context.getPackageName());
        NLog.d(TAG, message);

        for(IChannel channel : mChannels.values())
        {
            channel.deactivate(context);
        }
    }

    public void onStart(Context context)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onStart(context);
        }
    }

    public void onStop(Context context)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onStop(context);
        }
    }

    public void onDestroy(Context context)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onDestroy(context);
        }
    }

    public void onBackPressed(Context context)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onBackPressed(context);
        }
    }

    /**
     * The category is pushed before the channels see onResume, so events logged during their
     * handling already carry the new category.
     */
    public void onResume(Context context, String category)
    {
        if(getUseDefaultCategoryName())
        {
            mCategoryNames.push(category);
            NLog.d(TAG, String.format("Pushed '%s' into category names stack.  Current size: %d", category, mCategoryNames.size()));
        }

        for(IChannel channel : mChannels.values())
        {
            channel.onResume(context);
        }
    }

    /**
     * Calls here must pair with onResume, so the top of the stack falls back to the previous
     * screen's category. An unmatched pop on an empty stack is skipped rather than throwing
     * EmptyStackException.
     */
    public void onPause(Context context)
    {
        if(getUseDefaultCategoryName())
        {
            if(!mCategoryNames.isEmpty())
            {
                String category = mCategoryNames.pop();
                NLog.d(TAG, String.format("Popped '%s' from category names stack.  Current size: %d", category, mCategoryNames.size()));
            }
            NLog.d(TAG, String.format("Nothing is popped from category names stack.  Current size: %d", mCategoryNames.size()));
        }

        for(IChannel channel : mChannels.values())
        {
            channel.onPause(context);
        }
    }

    public void onSaveInstanceState(Context context, Bundle bundle)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onSaveInstanceState(context, bundle);
        }
    }

    public void onRestoreInstanceState(Context context, Bundle bundle)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onRestoreInstanceState(context, bundle);
        }
    }

    public void onNewIntent(Context context, Intent intent)
    {
        for(IChannel channel : mChannels.values())
        {
            channel.onNewIntent(context, intent);
        }
    }

    // AppEvents
    public void logCompleteRegistration(Context context, String registrationMethod)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KRegistrationMethod.toString(), registrationMethod);
        bundle.putString(TEventParam.KLabel.toString(), registrationMethod);
        log(context, TEvent.KCompleteRegistration, bundle);
    }

    public void logCompleteTutorial(Context context, String id, boolean success)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), id);
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        bundle.putString(TEventParam.KLabel.toString(), id);
        // Passing 0.0 routes the event through the numeric log overload, unlike most events
        // without a value, which use the Bundle-only overload.
        log(context, TEvent.KCompleteTutorial, 0.0, bundle);
    }

    /**
     * Each call saves its time in milliseconds, for logMissionComplete to read when it works out
     * the duration.
     */
    public void logMissionStart(Context context, String id, String type)
    {
        long datetime = System.currentTimeMillis();
        SharedPreferenceManager prefManager = SharedPreferenceManager.getInstance(context);
        prefManager.saveMissionStart(datetime);

        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), id);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putLong(TEventParam.KDatetime.toString(), datetime);
        bundle.putString(TEventParam.KLabel.toString(), id);
        log(context, TEvent.KMissionStart, bundle);
    }

    /**
     * Reports the mission together with the time since the last saved mission start. The given
     * value is forwarded as the event's numeric value.
     */
    public void logMissionComplete(Context context, String id, String type, boolean success, double value, String currency, String description)
    {
        long datetime = System.currentTimeMillis();
        SharedPreferenceManager prefManager = SharedPreferenceManager.getInstance(context);
        long startTs = prefManager.loadMissionStart();
        long duration = 0;
        NLog.d(TAG, "startMission TS: " + startTs);
        // A stored start of -1 is taken to mean no start was recorded, and the duration stays 0.
        if(startTs != -1)
        {
            // Milliseconds to whole seconds, truncated: a start at 1,000,000 and an end at
            // 1,065,500 give 65500 / 1000 = 65.
            duration = (datetime - startTs) / 1000;
        }

        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), id);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putLong(TEventParam.KDatetime.toString(), datetime);
        bundle.putLong(TEventParam.KDuration.toString(), duration);
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KDescription.toString(), description);
        bundle.putString(TEventParam.KLabel.toString(), id);
        log(context, TEvent.KMissionComplete, value, bundle);
    }

    public void logSocialLogin(Context context, String id, String platform, String serverId)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), id);
        bundle.putString(TEventParam.KRegistrationMethod.toString(), platform);
        // Null is replaced with an empty string so the parameter is always present in the bundle.
        bundle.putString(TEventParam.KServerId.toString(), serverId != null ? serverId : "");
        bundle.putString(TEventParam.KLabel.toString(), platform);
        log(context, TEvent.KSocialLogin, bundle);
    }

    public void logUpdate(Context context, String content, String type, boolean success)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KUpdate, bundle);
    }

    public void logAddPaymentInfo(Context context, String paymentType, boolean success)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KChannel.toString(), paymentType);
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        bundle.putString(TEventParam.KLabel.toString(), paymentType);
        log(context, TEvent.KAddPaymentInfo, bundle);
    }

    public void logAddToCart(Context context, String content, String contentType, int numItems, double price, String currency)
    {
        // Total value is unit price times count: 2 items at 1.5 give 3.0. The same product is
        // stored under KValue and also passed as the numeric value.
        double value = price * numItems;
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putDouble(TEventParam.KPrice.toString(), price);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KAddToCart, value, bundle);
    }

    public void logAddToWishList(Context context, String content, String contentType, int numItems, double price, String currency)
    {
        // Computed the same way as in logAddToCart: 4 items at 0.25 give 1.0.
        double value = price * numItems;
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putDouble(TEventParam.KPrice.toString(), price);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KAddToWishList, value, bundle);
    }

    public void logInitPaymentCheckout(Context context, String content, String contentType, int numItems, double totalPrice, String currency, boolean paymentInfoAvailable)
    {
        // The value multiplies totalPrice by numItems: totalPrice 10.0 with numItems 3 gives 30.0,
        // while KPrice keeps 10.0.
        double value = totalPrice * numItems;
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putDouble(TEventParam.KPrice.toString(), totalPrice);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putBoolean(TEventParam.KPaymentInfoAvailable.toString(), paymentInfoAvailable);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KInitPaymentCheckout, value, bundle);
    }

    public void logCompletePayment(Context context, boolean success)
    {
        Bundle bundle = newBundle();
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        // The label is the text of the boolean, "true" or "false".
        bundle.putString(TEventParam.KLabel.toString(), String.valueOf(success));
        log(context, TEvent.KCompletePayment, bundle);
    }

    public void logPurchase(Context context, String content, String contentType, int numItems, double totalPrice, String currency)
    {
        // Uses the same multiplication as logInitPaymentCheckout: 5 items with totalPrice 2.0 give
        // a value of 10.0.
        double value = totalPrice * numItems;
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putDouble(TEventParam.KPrice.toString(), totalPrice);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KPurchase, value, bundle);
    }

    /**
     * A top-up of numItems at price each. The first one for the saved user is also logged as a
     * first purchase.
     */
    public void onTopup(int numItems, double price, String currency)
    {
        // The check runs before logPurchase, so a first top-up sends KFirstPurchase and then
        // KPurchase, both with the same figures.
        if(!mPrefManager.hasTopup())
        {
            logFirstPurchase(mContext, "topup", "topup", numItems, price, currency);
        }
        logPurchase(mContext, "topup", "topup", numItems, price, currency);
    }

    /**
     * Same parameters and value as logPurchase, so the pair sent by onTopup can be matched up;
     * only the event name differs.
     */
    private void logFirstPurchase(Context context, String content, String contentType, int numItems, double totalPrice, String currency)
    {
        double value = totalPrice * numItems;
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putDouble(TEventParam.KPrice.toString(), totalPrice);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KFirstPurchase, value, bundle);
    }

    public void logConsumeCredits(Context context, String content, String contentType, int numItems, double value)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        // contentType is stored under KItemName, not KType. The label is the value as text, so
        // 25.0 becomes "25.0".
        bundle.putString(TEventParam.KItemName.toString(), contentType);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putString(TEventParam.KLabel.toString(), String.valueOf(value));
        bundle.putDouble(TEventParam.KValue.toString(), value);
        log(context, TEvent.KConsumeCredits, value, bundle);
    }

    public void logLike(Context context, String content, String type)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KLike, bundle);
    }

    public void logDislike(Context context, String content, String type)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KDislike, bundle);
    }

    public void logView(Context context, String content, String type)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KView, bundle);
    }

    public void logShare(Context context, String content, String type, String medium)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KMedium.toString(), medium);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KShare, bundle);
    }

    public void logSearch(Context context, String type, String searchString, boolean success)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KSearchString.toString(), searchString);
        bundle.putBoolean(TEventParam.KSuccess.toString(), success);
        bundle.putString(TEventParam.KLabel.toString(), searchString);
        log(context, TEvent.KSearch, bundle);
    }

    public void logUnlockAchievement(Context context, int level, String content, String type, String description)
    {
        Bundle bundle = newBundle();
        bundle.putInt(TEventParam.KLevel.toString(), level);
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KDescription.toString(), description);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KUnlockAchievement, bundle);
    }

    public void logUseItem(Context context, String content, String itemName, int numItems)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KItemName.toString(), itemName);
        bundle.putInt(TEventParam.KNumItems.toString(), numItems);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KUseItem, 0.0, bundle);
    }

    public void logAchieveLevel(Context context, int level, String serverId)
    {
        Bundle bundle = newBundle();
        // The level goes in as a string under KLevel and as a double under KValue: level 7 gives
        // "7" and 7.0. The int 7 is also widened to the numeric value 7.0.
        bundle.putString(TEventParam.KLevel.toString(), String.valueOf(level));
        bundle.putString(TEventParam.KLabel.toString(), String.valueOf(level));
        bundle.putDouble(TEventParam.KValue.toString(), (double)level);
        // Null becomes an empty string here, as in logSocialLogin and logLogin.
        bundle.putString(TEventParam.KServerId.toString(), serverId != null ? serverId : "");
        log(context, TEvent.KAchieveLevel, level, bundle);
    }

    public void logRewarded(Context context, double value, String reason)
    {
        Bundle bundle = newBundle();
        bundle.putDouble(TEventParam.KValue.toString(), value);
        bundle.putString(TEventParam.KReason.toString(), reason);
        bundle.putString(TEventParam.KLabel.toString(), reason);
        log(context, TEvent.KRewarded, value, bundle);
    }

    public void logCharacterCreation(Context context, String method)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KType.toString(), method);
        bundle.putString(TEventParam.KLabel.toString(), method);
        log(context, TEvent.KCharacterCreation, bundle);
    }

    public void logLogin(Context context, String userId, String method, String serverId)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), userId);
        bundle.putString(TEventParam.KType.toString(), method);
        bundle.putString(TEventParam.KLabel.toString(), userId);
        bundle.putString(TEventParam.KServerId.toString(), serverId != null ? serverId : "");
        log(context, TEvent.KLogin, bundle);
    }

    public void logLogout(Context context, String userId, String method)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), userId);
        bundle.putString(TEventParam.KType.toString(), method);
        bundle.putString(TEventParam.KLabel.toString(), userId);
        // The event is logged before the attributes are cleared, so this bundle still carries the
        // product ID of the user logging out.
        log(context, TEvent.KLogout, bundle);

        // Clears the stored attributes, so a later constructor restores none. Channels keep
        // whatever attributes setUserAttributes last gave them.
        mPrefManager.removeUserAttributes();
        mProductId = null;
    }

    public void logInvite(Context context, String content, String type, String medium)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KMedium.toString(), medium);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KInvite, bundle);
    }

    public void logInvited(Context context, String content, String type, String medium)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KMedium.toString(), medium);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KInvited, bundle);
    }

    public void logBook(Context context, String content, String type, double total, String currency)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), type);
        bundle.putString(TEventParam.KCurrency.toString(), currency);
        bundle.putString(TEventParam.KLabel.toString(), content);
        bundle.putDouble(TEventParam.KValue.toString(), total);
        log(context, TEvent.KBook, total, bundle);
    }

    public void logEngage(Context context, String content, String contentType, String description)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putString(TEventParam.KDescription.toString(), description);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KEngage, bundle);
    }

    public void logReengage(Context context, String content, String contentType, String description)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putString(TEventParam.KDescription.toString(), description);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KReengage, bundle);
    }

    /**
     * Logs one event covering several ids at once; the count under KNumItems is the array length.
     */
    public void logDisplay(Context context, String[] contents, String contentType, String location)
    {
        // A null or empty array logs nothing at all, so callers get no event for an empty display.
        if(contents != null && contents.length > 0)
        {
            Bundle bundle = newBundle();
            bundle.putStringArray(TEventParam.KMultiIds.toString(), contents);
            bundle.putInt(TEventParam.KNumItems.toString(), contents.length);
            bundle.putString(TEventParam.KType.toString(), contentType);
            bundle.putString(TEventParam.KLocation.toString(), location);
            // The label is the array text, for example ids a and b give "[a, b]".
            bundle.putString(TEventParam.KLabel.toString(), Arrays.toString(contents));
            log(context, TEvent.KDisplay, bundle);
        }
    }

    public void logNavigate(Context context, String location)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KLocation.toString(), location);
        bundle.putString(TEventParam.KLabel.toString(), location);
        log(context, TEvent.KNavigate, bundle);
    }

    public void logSelect(Context context, String[] contents, String contentType)
    {
        // As in logDisplay, a null or empty array produces no event.
        if(contents != null && contents.length > 0)
        {
            Bundle bundle = newBundle();
            bundle.putStringArray(TEventParam.KMultiIds.toString(), contents);
            bundle.putInt(TEventParam.KNumItems.toString(), contents.length);
            bundle.putString(TEventParam.KType.toString(), contentType);
            bundle.putString(TEventParam.KLabel.toString(), Arrays.toString(contents));
            log(context, TEvent.KSelect, bundle);
        }
    }

    public void logClick(Context context, String content, String contentType)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KId.toString(), content);
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putString(TEventParam.KLabel.toString(), content);
        log(context, TEvent.KClick, bundle);
    }

    public void logRate(Context context, float rating)
    {
        Bundle bundle = newBundle();
        // The rating goes into the bundle as a float, and it is widened to double for the numeric
        // value: 4.5f gives 4.5.
        bundle.putFloat(TEventParam.KValue.toString(), rating);
        bundle.putString(TEventParam.KLabel.toString(), String.valueOf(rating));
        log(context, TEvent.KRate, rating, bundle);
    }

    /**
     * Both Double arguments must be non-null, because putDouble and doubleValue unbox them and
     * throw NullPointerException on null.
     */
    public void logCashOut(Context context, String contentType, String numeric, Double numericValue, String alphabetic, Double alphabeticValue)
    {
        Bundle bundle = newBundle();
        bundle.putString(TEventParam.KType.toString(), contentType);
        bundle.putString(TEventParam.KLabel.toString(), contentType);
        bundle.putDouble(TEventParam.KValue.toString(), numericValue);
        bundle.putString(TEventParam.KCurrency.toString(), numeric);
        bundle.putDouble(TEventParam.KInGameValue.toString(), alphabeticValue);
        bundle.putString(TEventParam.KInGameCurrency.toString(), alphabetic);
        log(context, TEvent.KCashOut, numericValue.doubleValue(), bundle);
    }

    /**
     * Packs the bonus map into one string parameter, so channels that only accept flat string
     * values can still carry all the entries.
     */
    public void logClaimBonus(Context context, String bonusCategory, String bonusTitle, Map<String,Double> bonusValues)
    {
        Bundle bundle = newBundle();
        Set<String> keySet = bonusValues.keySet();
        JSONArray array = new JSONArray();
        // Each entry becomes "key|value", so {coins=50.0} becomes ["coins|50.0"]. The order
        // follows the map's key iteration, and a null value throws on toString.
        for(String key : keySet)
        {
            Double value = bonusValues.get(key);
            String str = key + "|" + value.toString();
            array.put(str);
        }
        bundle.putString(TEventParam.KCategory.toString(), bonusCategory);
        bundle.putString(TEventParam.KTitle.toString(), bonusTitle);
        bundle.putString(TEventParam.KLabel.toString(), bonusTitle);
        bundle.putString(TEventParam.KBonus.toString(), array.toString());
        log(context, TEvent.KClaimBonus, bundle);
    }

    // Log methods
    public void log(Context context, String event)
    {
        // The package name is taken from mContext, while the channels get the context passed by
        // the caller.
        String message = String.format("log: event: %s  package: %s", event, mContext.getPackageName());
        NLog.d(TAG, message);

        for(IChannel channel : mChannels.values())
        {
            channel.log(context, event);
        }
    }

    /**
     * Sends an event with a single number and no bundle; the format string prints the value with
     * six decimals.
     */
    public void log(Context context, String event, double numeric)
    {
        String message = String.format("log: event: %s  value: %f package: %s", event, numeric, mContext.getPackageName());
        NLog.d(TAG, message);

        for(IChannel channel : mChannels.values())
        {
            channel.log(context, event, numeric);
        }
    }

    /**
     * Bundle overloads log the bundle contents through printEventBundle before forwarding, so each
     * bundle must be non-null.
     */
    public void log(Context context, String event, Bundle bundle)
    {
        printEventBundle(event, bundle);

        for(IChannel channel : mChannels.values())
        {
            channel.log(context, event, bundle);
        }
    }

    public void log(Context context, String event, double numeric, Bundle bundle)
    {
        printEventBundle(event, bundle);

        for(IChannel channel : mChannels.values())
        {
            channel.log(context, event, numeric, bundle);
        }
    }

    /**
     * Any channelKey other than 512 behaves exactly like the four-argument overload.
     */
    public void log(Context context, String event, double numeric, Bundle bundle, int channelKey)
    {
        printEventBundle(event, bundle);

        // channel key 512 sends the event to that single channel only
        if(channelKey == 512)
        {
            // mChannels.get returns null when nothing is registered under 512, so the call below
            // needs a channel at that key.
            IChannel channel = mChannels.get(512);
            channel.log(context, event, numeric, bundle);
        }
        else
        {
            for(IChannel channel : mChannels.values())
            {
                channel.log(context, event, numeric, bundle);
            }
        }
    }

    /**
     * The TEvent overloads turn the enum into its string form and defer to the matching String
     * overload.
     */
    public void log(Context context, TEvent event)
    {
        log(context, event.toString());
    }

    public void log(Context context, TEvent event, double numeric)
    {
        log(context, event.toString(), numeric);
    }

    public void log(Context context, TEvent event, Bundle bundle)
    {
        log(context, event.toString(), bundle);
    }

    public void log(Context context, TEvent event, double numeric, Bundle bundle)
    {
        log(context, event.toString(), numeric, bundle);
    }

    public void log(Context context, TEvent event, double numeric, Bundle bundle, int channelKey)
    {
        log(context, event.toString(), numeric, bundle, channelKey);
    }

    /**
     * Writes one debug line per key of the bundle; the order follows the bundle's key set.
     */
    private void printEventBundle(String event, Bundle bundle)
    {
        Set<String> keySet = bundle.keySet();

        StringBuilder builder = new StringBuilder();
        builder.append("Event: ").append(event).append("\n");
        for(String key : keySet)
        {
            builder.append(key).append(": ").append(bundle.get(key)).append("\n");
        }

        NLog.d(TAG, "Event: " + builder.toString());
    }

    /**
     * Starts every typed event bundle. The category and product ID set here are what tie each
     * event to a screen and a user.
     */
    private Bundle newBundle()
    {
        Bundle bundle = new Bundle();

        String category = null;
        // In stack mode, an empty stack leaves the category null, so it falls back to "Default"
        // below. For example, a stack of [Home, Shop] gives "Shop".
        if(getUseDefaultCategoryName())
        {
            if(!mCategoryNames.isEmpty())
            {
                category = mCategoryNames.peek();
            }
        }
        else
        {
            category = mCurrentCategory;
        }

        // Null, empty and whitespace-only names all become "Default", so KCategory is always
        // present and never blank.
        if(category == null || category.trim().length() == 0)
        {
            category = "Default";
        }

        bundle.putString(TEventParam.KCategory.toString(), category);

        // The product ID is left out entirely, rather than stored as null, when there is no user
        // attribute or after logLogout.
        if(mProductId != null)
        {
            bundle.putString(TEventParam.KProductId.toString(), mProductId);
        }
        return bundle;
    }

    /**
     * Forwards flush to each channel in map order.
     */
    public void flush()
    {
        for(IChannel channel : mChannels.values())
        {
            channel.flush();
        }
    }
}
