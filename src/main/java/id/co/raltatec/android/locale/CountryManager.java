/*
 * Saves the selected country id to a single internal-storage file and reads it back. Nothing here
 * checks the id against the manifest, and no in-memory copy is kept.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.TError;

public class CountryManager {
    public static TError selectCountryId(Context aContext, String aCountryId) {
        return NFileUtils.SaveToInternalStorage(aContext, Constants.KSelectedCountryIdFile, aCountryId, false);
    }
    public static String getSelectedCountryId(Context aContext) {
        return NFileUtils.LoadFromInternalStorage(aContext, Constants.KSelectedCountryIdFile);
    }

}
