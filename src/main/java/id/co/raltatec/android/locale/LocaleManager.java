/*
 * Caches four URLs (base API, assets CDN, web and tracking), each resolved by UrlManager from a
 * locale id. Each kind has its own pair of static fields: the id last used and the URL it
 * produced. Repeated calls with the same id therefore skip UrlManager. The one-argument overloads
 * read the selected id from LocaleIdManager and delegate to the two-argument versions.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NLog;

public class LocaleManager {
    private static final String mLogTag = "LocaleManager";

    /**
     * The id fields start as empty strings and the URL fields start as null, so the first call of
     * each kind always reaches UrlManager.
     */
    private static String mBaseLocId = "";
    private static String mBaseUrl = null;

    private static String mAssetLocId = "";
    private static String mAssetUrl = null;

    private static String mWebLocId = "";
    private static String mWebUrl = null;

    private static String mTrackerLocId = "";
    private static String mTrackerUrl = null;

    /**
     * When locId fails the != check against the stored id, both cache fields are refreshed. When
     * the id matches but the last lookup returned null, UrlManager is asked again and the id is
     * left as it is. Otherwise the cached URL is returned without asking UrlManager, even if the
     * manifest behind it has since been refreshed.
     */
    public static String getBaseUrlBasedOnSelectedLocaleId(Context aContext, String locId) {
        NLog.d(mLogTag, "locId: " + locId);
        if(mBaseLocId != locId) {
            NLog.d(mLogTag, "get new getBaseUrlBasedOnLocaleId (change locale)");
            mBaseLocId = locId;
            mBaseUrl = UrlManager.getBaseUrlBasedOnLocaleId(aContext, locId);
        }
        else if(mBaseUrl == null) {
            NLog.d(mLogTag, "get new getBaseUrlBasedOnLocaleId (mBaseUrl is null)");
            mBaseUrl = UrlManager.getBaseUrlBasedOnLocaleId(aContext, locId);
        }
        return mBaseUrl;
    }
    public static String getBaseUrlBasedOnSelectedLocaleId(Context aContext) {
        String locId = LocaleIdManager.getSelectedLocaleId(aContext);
        return getBaseUrlBasedOnSelectedLocaleId(aContext, locId);
    }

    /**
     * Uses the same caching rule as the base URL, with the asset id and URL fields.
     */
    public static String getAssetsCdnUrlBasedOnSelectedLocaleId(Context aContext, String locId) {
        NLog.d(mLogTag, "locId: " + locId);
        if(mAssetLocId != locId) {
            NLog.d(mLogTag, "get new getAssetsCdnUrlBasedOnSelectedLocaleId (change locale)");
            mAssetLocId = locId;
            mAssetUrl = UrlManager.getAssetsCdnUrlBasedOnLocaleId(aContext, locId);
        }
        else if(mAssetUrl == null) {
            NLog.d(mLogTag, "get new getAssetsCdnUrlBasedOnSelectedLocaleId (mAssetUrl is null)");
            mAssetUrl = UrlManager.getAssetsCdnUrlBasedOnLocaleId(aContext, locId);
        }
        return mAssetUrl;
    }
    public static String getAssetsCdnUrlBasedOnSelectedLocaleId(Context aContext) {
        String locId = LocaleIdManager.getSelectedLocaleId(aContext);
        return getAssetsCdnUrlBasedOnSelectedLocaleId(aContext, locId);
    }

    /**
     * Uses the same caching rule, with the web id and URL fields.
     */
    public static String getWebUrlBasedOnSelectedLocatedId(Context aContext, String locId) {
        NLog.d(mLogTag, "locId: " + locId);
        if(mWebLocId != locId) {
            NLog.d(mLogTag, "get new getWebUrlBasedOnSelectedLocatedId (change locale)");
            mWebLocId = locId;
            mWebUrl = UrlManager.getWebUrlBasedOnLocaleId(aContext, locId);
        }
        else if(mWebUrl == null) {
            NLog.d(mLogTag, "get new getWebUrlBasedOnSelectedLocatedId (mWebUrl is null)");
            mWebUrl = UrlManager.getWebUrlBasedOnLocaleId(aContext, locId);
        }
        return mWebUrl;
    }
    public static String getWebUrlBasedOnSelectedLocatedId(Context aContext) {
        String locId = LocaleIdManager.getSelectedLocaleId(aContext);
        return getWebUrlBasedOnSelectedLocatedId(aContext, locId);
    }

    /**
     * Uses the same caching rule, with the tracking fields. A null locId from the one-argument
     * overload is stored and compared like any other id.
     */
    public static String getTrackingUrlBasedOnSelectedLocatedId(Context aContext, String locId) {
        NLog.d(mLogTag, "lodId: " + locId);
        if(mTrackerLocId != locId) {
            NLog.d(mLogTag, "get new getTrackingUrlBasedOnSelectedLocatedId (change locale)");
            mTrackerLocId = locId;
            mTrackerUrl = UrlManager.getTrackingUrlBasedOnSelectedLocaleId(aContext, locId);
        }
        else if(mTrackerUrl == null) {
            NLog.d(mLogTag, "get new getTrackingUrlBasedOnSelectedLocatedId (mTrackerUrl is null)");
            mTrackerUrl = UrlManager.getTrackingUrlBasedOnSelectedLocaleId(aContext, locId);
        }
        return mTrackerUrl;
    }
    public static String getTrackingUrlBasedOnSelectedLocatedId(Context aContext) {
        String locId = LocaleIdManager.getSelectedLocaleId(aContext);
        return getTrackingUrlBasedOnSelectedLocatedId(aContext, locId);
    }
}
