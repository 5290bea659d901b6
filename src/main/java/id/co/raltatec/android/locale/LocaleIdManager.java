/*
 * Saves the selected locale id and checks ids against the manifest from
 * UrlManager.getInitResponse. A static field mirrors the last id saved through selectLocaleId, so
 * once a selection has been made in this process, reads no longer go to storage.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.locale.model.CountryInfo;
import id.co.raltatec.android.locale.model.LanguageInfo;
import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

public class LocaleIdManager {
    /**
     * Null until selectLocaleId saves successfully. It is never cleared, so the file is read only
     * before the first successful save.
     */
    private static String mLocId = null;
    public static TError selectLocaleId(Context aContext, String aLocaleId) {
        TError err = NFileUtils.SaveToInternalStorage(aContext, Constants.KSelectedLocaleIdFile, aLocaleId, false);
        if (err == TError.KErrNone)
            mLocId = aLocaleId;
        return err;
    }
    public static String getSelectedLocaleId(Context aContext) {
        if(mLocId != null)
            return mLocId;
        else
            return NFileUtils.LoadFromInternalStorage(aContext, Constants.KSelectedLocaleIdFile);
    }

    /**
     * True when any language in any country has a locale id equal to aLocaleId, ignoring case. Any
     * exception during the walk, including one from a null aLocaleId, prints its stack trace and
     * gives false.
     */
    public static boolean isLocaleAvailable(Context aContext, String aLocaleId) {
        try {
            GlobalInitResponse glo = UrlManager.getInitResponse(aContext);

            for (int i = 0; i < glo.getCountries().length; i++) {
                CountryInfo ci = glo.getCountries()[i];
                for (int j = 0; j < ci.getLanguages().length; j++) {
                    LanguageInfo li = ci.getLanguages()[j];
                    if (aLocaleId.equalsIgnoreCase(li.getLocaleId()))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSelectedLocaleAvailable(Context c) {
        return isLocaleAvailable(c, getSelectedLocaleId(c));
    }
}
