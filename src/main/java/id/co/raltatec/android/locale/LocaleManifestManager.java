/*
 * Manages the cached locale manifest in internal storage: the raw JSON and a timestamp of its last
 * save. saveLocaleManifestJson writes the timestamp only after the JSON write succeeds.
 * loadLastLocaleManifestDownload turns that timestamp back into a number, which ProcessLocale uses
 * to decide whether the manifest is stale.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.locale.net.HttpResponseParser;
import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

public class LocaleManifestManager {
    private static final String KTag = "LocaleManifestManager";

    /**
     * Deletes the cached manifest and its timestamp together. The boolean results of
     * Context.deleteFile are ignored.
     */
    public static void removeDownloadedLocaleManifest(Context aContext) {
        aContext.deleteFile(Constants.KLastLocaleManifestDownload);
        aContext.deleteFile(Constants.KLocaleManifestFile);
    }

    protected static TError saveLastLocaleManifestDownload(Context aContext, long aUnixTime) {
        return NFileUtils.SaveToInternalStorage(aContext, Constants.KLastLocaleManifestDownload, Long.toString(aUnixTime), false);
    }

    protected static long loadLastLocaleManifestDownload(Context aContext) {
        String content = NFileUtils.LoadFromInternalStorage(aContext, Constants.KLastLocaleManifestDownload);
        // -1 means no usable timestamp. It is returned when the stored text is skipped by the
        // check below or does not parse as a long.
        long l = -1;
        if(content != "")
            try {
                l = Long.parseLong(content);
            } catch (Exception e) {
            }

        return l;
    }

    public static TError saveLocaleManifestJson(Context aContext, String aJson) {
        TError saveResult = NFileUtils.SaveToInternalStorage(aContext, Constants.KLocaleManifestFile, aJson, false);
        if(saveResult == TError.KErrNone)
            saveLastLocaleManifestDownload(aContext, System.currentTimeMillis());
        return saveResult;
    }

    protected static String loadLocaleManifestJson(Context aContext) {
        return NFileUtils.LoadFromInternalStorage(aContext, Constants.KLocaleManifestFile);
    }
    public static GlobalInitResponse loadAndParseLocaleManifestJson(Context aContext) {
        String json = loadLocaleManifestJson(aContext);
        // An empty stored file gives null, which callers treat as no cache. Otherwise the whole
        // JSON is logged before parsing.
        if(json.length() == 0)
        {
            NLog.d(KTag, "loadAndParseLocaleManifestJson - json length is 0");
            return null;
        }
        else
        {
            NLog.d(KTag, "loadAndParseLocaleManifestJson - json length is more than 0, parsing");
            NLog.d(KTag, "json content: " + json);
        }
        return HttpResponseParser.toInitV3Response(json);
    }

}
