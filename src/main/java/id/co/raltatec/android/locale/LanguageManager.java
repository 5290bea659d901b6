/*
 * Stores the selected app language and checks languages against the manifest returned by
 * UrlManager.getInitResponse. Both manifest queries walk every country and each of its languages.
 * Both catch all exceptions, so a missing or malformed manifest gives an empty list or false
 * instead of an error.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.locale.model.CountryInfo;
import id.co.raltatec.android.locale.model.LanguageInfo;
import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

import java.util.AbstractMap;
import java.util.ArrayList;

public class LanguageManager {
    public static TError selectAppLanguage(Context aContext, String aAppLanguage) {
        return NFileUtils.SaveToInternalStorage(aContext, Constants.KSelectedAppLanguageFile, aAppLanguage, false);
    }
    public static String getSelectedAppLanguage(Context aContext) {
        return NFileUtils.LoadFromInternalStorage(aContext, Constants.KSelectedAppLanguageFile);
    }

    /**
     * Returns one (language, country) pair for each language listed under each country; for
     * example, countries with 3 and 1 languages give 4 entries. A language offered by two
     * countries appears twice, once with each country. If an exception stops the walk partway, the
     * pairs added before it are kept.
     */
    public static ArrayList<AbstractMap.SimpleEntry<LanguageInfo, CountryInfo>> getAllLanguageList(Context c) {
        ArrayList<AbstractMap.SimpleEntry<LanguageInfo, CountryInfo>> result = new ArrayList<>();

        try {
            GlobalInitResponse glo = UrlManager.getInitResponse(c);

            for (int i = 0; i < glo.getCountries().length; i++) {
                CountryInfo ci = glo.getCountries()[i];
                for (int j = 0; j < ci.getLanguages().length; j++) {
                    LanguageInfo li = ci.getLanguages()[j];
                    result.add(new AbstractMap.SimpleEntry(li, ci));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSelectedLanguageAvailable(Context c) {
        try {
            GlobalInitResponse glo = UrlManager.getInitResponse(c);

            for (int i = 0; i < glo.getCountries().length; i++) {
                CountryInfo ci = glo.getCountries()[i];
                for (int j = 0; j < ci.getLanguages().length; j++) {
                    LanguageInfo li = ci.getLanguages()[j];
                    // Compares the stored language code with each language's code, ignoring case,
                    // and returns at the first match.
                    if (getSelectedAppLanguage(c).equalsIgnoreCase(li.getCode()))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
