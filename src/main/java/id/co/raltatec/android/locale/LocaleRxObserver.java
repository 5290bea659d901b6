/*
 * Callback pair through which ProcessLocale reports either a usable manifest with its locale count
 * or an error.
 */
package id.co.raltatec.android.locale;

import id.co.raltatec.android.common.TError;

public interface LocaleRxObserver {
    public void onManifestReady(ProcessLocale aTask, int aLocaleCount);
    public void onManifestError(ProcessLocale aTask, TError aError);
}
