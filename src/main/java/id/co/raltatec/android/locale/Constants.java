/*
 * Names of the files in app internal storage that the locale package uses for the cached manifest,
 * the manifest's download time and the user's selections.
 */
package id.co.raltatec.android.locale;

public class Constants {
    protected static final String KLocaleManifestFile = "localeManifest.json";
    protected static final String KLastLocaleManifestDownload = "lastLocalManifestDownload.txt";
    protected static final String KSelectedLocaleIdFile = "selectedLocaleId.txt";
    protected static final String KSelectedCountryIdFile = "selectedCountryId.txt";
    protected static final String KSelectedAppLanguageFile = "selectedAppLang.txt";
}
