/*
 * Provides the default behaviour shared by analytics channels. Every IChannel method here is an
 * empty no-op, so a subclass overrides only the callbacks it needs. A set of protected helpers
 * translates event names, parameter keys and parameter values before they are handed to a
 * provider. Name and key translation first resolves the string against TEvent or TEventParam, and
 * the enum overloads are the points a subclass overrides to rename known events or keys.
 */
package id.co.raltatec.android.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseChannel implements IChannel {

    private static final String TAG = BaseChannel.class.getSimpleName();

    /**
     * Lookup is case-insensitive, so "MS_PURCHASE" resolves to KPurchase and, with the default
     * enum overload, comes back as "ms_purchase"; strings that match no TEvent are returned
     * unchanged.
     */
    protected String mapEventName(String eventName) {

        TEvent te = TEvent.fromString(eventName);
        if (te != null) {
            return mapEventName(te);
        }
        return eventName;
    }

    /**
     * The default rename is the enum's wire string; overriding this one method changes the mapping
     * for every known event passed by string as well.
     */
    protected String mapEventName(TEvent eventName) {
        return eventName.toString();
    }

    /**
     * Same resolution as for event names, but against TEventParam; unmatched keys pass through as
     * given.
     */
    protected String mapEventParam(String key) {
        TEventParam tp = TEventParam.fromString(key);
        if (tp != null) {
            return mapEventParam(tp);
        }
        return key;
    }

    protected String mapEventParam(TEventParam key) {
        return key.toString();
    }

    /**
     * Null becomes an empty string and object arrays are printed element by element, so {"a","b"}
     * gives "[a, b]"; primitive arrays such as int[] are not Object[] and fall through to their
     * default toString.
     */
    protected String mapEventParamValue(Object value) {
        if (value == null) {
            return "";
        } else {
            if (value instanceof Object[]) {
                return Arrays.toString((Object[]) value);
            }
            return value.toString();
        }
    }

    /**
     * Long, Boolean, Double, Float and Integer values keep their type; any other value, String
     * included, is stored as a string and a null value as "". If two source keys map to the same
     * key, for example "ms_id" and "MS_ID", the one iterated later overwrites the earlier.
     */
    protected Bundle mapBundle(Bundle src) {
        Bundle dest = new Bundle();
        Set<String> set = src.keySet();
        for (String key : set) {
            String mappedKey = mapEventParam(key);
            Object val = src.get(key);

            if (val instanceof Long) {
                dest.putLong(mappedKey, (Long) val);
            } else if (val instanceof Boolean) {
                dest.putBoolean(mappedKey, (Boolean) val);
            } else if (val instanceof Double) {
                dest.putDouble(mappedKey, (Double) val);
            } else if (val instanceof Float) {
                dest.putFloat(mappedKey, (Float) val);
            } else if (val instanceof Integer) {
                dest.putInt(mappedKey, (Integer) val);
            } else {
                dest.putString(mappedKey, val == null ? "" : val.toString());
            }
        }
        return dest;
    }

    /**
     * Values are copied as they are, nulls included; only the keys are mapped.
     */
    protected Map<String, Object> mapBundleToMap(Bundle src) {
        Map<String, Object> dest = new HashMap<>();
        Set<String> set = src.keySet();
        for (String key : set) {
            String mappedKey = mapEventParam(key);
            Object val = src.get(key);
            dest.put(mappedKey, val);
        }
        return dest;
    }

    /**
     * JSONObject.put rejects non-finite numbers such as NaN with a JSONException and those entries
     * are left out, while a null value removes the key instead of storing it.
     */
    protected JSONObject mapBundleToJSONObject(Bundle src) {
        JSONObject dest = new JSONObject();
        Set<String> set = src.keySet();
        for (String key : set) {
            String mappedKey = mapEventParam(key);
            Object val = src.get(key);
            try {
                dest.put(mappedKey, val);
            } catch (JSONException e) {
            }
        }

        return dest;
    }

    /**
     * Every value goes through mapEventParamValue, so nulls become "" and object arrays become
     * bracketed lists.
     */
    protected Map<String, String> mapBundleToStringMap(Bundle src) {
        Map<String, String> dest = new HashMap<>();
        Set<String> set = src.keySet();
        for (String key : set) {
            String mappedKey = mapEventParam(key);
            String mappedValue = mapEventParamValue(src.get(key));
            dest.put(mappedKey, mappedValue);
        }
        return dest;
    }

    /**
     * Both arguments are ignored here; subclasses receive them and do their own setup.
     */
    public BaseChannel(Context context, Bundle initParams) {
    }

    @Override
    public void activate(Context state) {

    }

    @Override
    public void deactivate(Context state) {

    }

    @Override
    public void log(Context state, String eventId) {

    }

    @Override
    public void log(Context state, String eventId, Bundle args) {

    }

    @Override
    public void log(Context state, String eventId, double valueToSum) {

    }

    @Override
    public void log(Context state, String eventId, double valueToSum, Bundle args) {

    }

    @Override
    public void flush() {

    }

    /**
     * Not part of IChannel, so it is reachable only through a BaseChannel reference; empty by
     * default.
     */
    public void setUserAttribute(Context state, Bundle userAttributeBundle) {
    }

    @Override
    public void onStart(Context state) {
    }

    @Override
    public void onStop(Context state) {
    }

    @Override
    public void onResume(Context state) {
    }

    @Override
    public void onPause(Context state) {
    }

    @Override
    public void onDestroy(Context state) {
    }

    @Override
    public void onBackPressed(Context state) {
    }

    @Override
    public void onSaveInstanceState(Context state, Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Context state, Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Context state, Intent intent) {
    }

}
