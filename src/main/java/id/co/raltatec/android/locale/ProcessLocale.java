/*
 * Fetches the locale manifest over HTTP with OkHttp, caches it, and reports the result to a
 * LocaleRxObserver. requestManifest serves the cached manifest unless it is over a day old, has no
 * timestamp, fails to load, or a refresh is forced. In those cases it enqueues an asynchronous
 * GET, whose callback reads the body and passes it to handleLocaleManifest. A fresh manifest that
 * parses with no error code is saved and reported. Network, HTTP, parse and server errors fall
 * back to the cached copy through validateCacheOnError, and onManifestError is called only when no
 * cache exists. Every success path auto-selects the locale when exactly one is listed.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.locale.model.CountryInfo;
import id.co.raltatec.android.locale.model.LanguageInfo;
import id.co.raltatec.android.locale.net.HttpResponseParser;
import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProcessLocale {
    private static final String KTag = "ProcessLocale";
    private static final int KReadTimeout = 5000;
    private static final int KConnectTimeout = 15000;

    private final String mApiUrl;
    private String mContent;
    private LocaleRxObserver mObserver;
    /**
     * Holds the manifest parsed most recently, from the network or the cache. getLocaleIdList
     * reads this field, so it must be set before each count.
     */
    private GlobalInitResponse mGlobalInitResponse;
    private HashMap<String, String> mHeaders;

    private Context mContext;

    private final
    Callback mCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            NLog.d(KTag, "onFailure is called");
            NLog.d(KTag, "IOException: " + e.toString());
            e.printStackTrace();
            // Connection failures and timeouts end up here. A cached manifest, if one exists, is
            // still reported as ready.
            validateCacheOnError(TError.KErrNotFound);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            NLog.d(KTag, "onResponse is called");
            NLog.d(KTag, "isSuccessful: " + response.isSuccessful());

            // Any status other than 200 is treated as a failure and falls back to the cache,
            // including other 2xx codes that isSuccessful accepts.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                NLog.d(KTag, "onResponse - response.code is not " + HttpURLConnection.HTTP_OK);
                NLog.d(KTag, "onResponse - response.code is " + response.code());
                validateCacheOnError(TError.KErrNotFound);
            } else {
                try {

                    InputStream ins = response.body().byteStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(ins));
                    StringBuilder bodyBuilder = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a multi-line body reaches the parser as
                    // a single line.
                    while ((line = in.readLine()) != null) {
                        bodyBuilder.append(line);
                    }
                    String body = bodyBuilder.toString();
                    NLog.d(KTag, "metadata response : " + body);

                    handleLocaleManifest(body);
                } catch (Exception | OutOfMemoryError e) {
                    NLog.d(KTag, "Exception: " + e.getMessage());
                    validateCacheOnError(TError.KErrNotFound);
                }
            }
            // Closing the response releases its connection. This runs after both the non-200
            // branch and the body-reading branch.
            response.close();
        }
    };

    public ProcessLocale(String aUrl, LocaleRxObserver aObserver, HashMap<String, String> aHeaders, Context aContext) {
        mApiUrl = aUrl;
        mObserver = aObserver;
        mHeaders = aHeaders;
        mContext = aContext;
    }

    /**
     * Falls back to the stored manifest after a failed fetch. With no usable cache, the observer
     * gets aDefaultError. Otherwise the cached manifest is counted and reported as ready, exactly
     * as a fresh one would be.
     */
    private void validateCacheOnError(TError aDefaultError) {
        mGlobalInitResponse = LocaleManifestManager.loadAndParseLocaleManifestJson(mContext);
        if (mGlobalInitResponse == null)
            mObserver.onManifestError(this, aDefaultError);
        else {
            //Check how many locales are available
            List<String> localeIdList = getLocaleIdList();
            int count = localeIdList.size();

            // A single locale is selected automatically. With zero or several locales, the current
            // selection is left unchanged.
            if(count == 1) {
                NLog.d(KTag, "auto-selecting: " +  localeIdList.get(0));
                LocaleIdManager.selectLocaleId(mContext, localeIdList.get(0));
            }

            mObserver.onManifestReady(this, count);
        }
    }

    private void doExecute() {
        NLog.d(KTag, "doExecute");
        try {
            Request.Builder req = new Request.Builder();
            // noCache makes OkHttp revalidate with the server instead of answering from a stored
            // HTTP response.
            req.cacheControl(new CacheControl.Builder().noCache().build());
            req.url(mApiUrl);

            // Null mHeaders means no custom headers are sent. req.headers replaces any headers
            // already on the builder.
            if (mHeaders != null) {
                NLog.d(KTag, "Headers -> " + mHeaders.toString());
                Headers.Builder headersBuilder = new Headers.Builder();
                for (String s : mHeaders.keySet()) {
                    headersBuilder.add(s, mHeaders.get(s));
                }
                req.headers(headersBuilder.build());
            }
            Request request = req.build();

            // A new client is built for each request, with a 15 s connect timeout and 5 s read and
            // write timeouts.
            OkHttpClient okHttp = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(KConnectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(KReadTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(KReadTimeout, TimeUnit.MILLISECONDS)
                    .build();

            Call call = okHttp.newCall(request);
            // enqueue returns immediately, and the result arrives later in mCallback. Exceptions
            // while building the request, such as an invalid mApiUrl rejected by
            // Request.Builder.url, are caught below and fall back to the cache on the caller's
            // thread.
            call.enqueue(mCallback);
        } catch (Exception | OutOfMemoryError e) {
            NLog.d(KTag, "Exception: " + e.getMessage());
            e.printStackTrace();
            validateCacheOnError(TError.KErrNotFound);
        }
    }

    public void requestManifest() {
        requestManifest(false);
    }

    /**
     * forceReq skips the staleness check and always goes to the network. A cached manifest that
     * fails to load or parse also triggers a download.
     */
    public void requestManifest(boolean forceReq) {
        NLog.d(KTag, "requestManifest - entry");
        if (needToDownloadLocale() || forceReq) {
            NLog.d(KTag, "requestManifest - executing mHttpTask");
            doExecute();
        } else {
            //sending from cache
            mGlobalInitResponse = LocaleManifestManager.loadAndParseLocaleManifestJson(mContext);
            if (mGlobalInitResponse == null) {
                NLog.d(KTag, "requestManifest - executing mHttpTask");
                doExecute();
            } else {
                NLog.d(KTag, "requestManifest - sending cache content to caller.");
                //Check how many locales are available
                List<String> localeIdList = getLocaleIdList();
                int count = localeIdList.size();

                if (count == 1) {
                    NLog.d(KTag, "auto-selecting: " + localeIdList.get(0));
                    LocaleIdManager.selectLocaleId(mContext, localeIdList.get(0));
                }

                mObserver.onManifestReady(this, count);
            }
        }
        NLog.d(KTag, "requestManifest - exit");
    }

    /**
     * Handles a 200 body. A parse failure falls back to the cache with KErrCorrupt, and an error
     * field other than KErrNone's number falls back with KErrGeneral. Only a manifest that passes
     * both checks is saved. It is reported even if the save fails, because the save result is only
     * logged.
     */
    private void handleLocaleManifest(String aContent) {
        mGlobalInitResponse = HttpResponseParser.toInitV3Response(aContent);
        if (mGlobalInitResponse == null) {
            NLog.d(KTag, "handleLocaleManifest - parsing failed. Reading from cache.");
            validateCacheOnError(TError.KErrCorrupt);
        } else if (mGlobalInitResponse.getError() != TError.KErrNone.Number()) {
            NLog.d(KTag, "handleLocaleManifest - error is: " + mGlobalInitResponse.getError() + ". Reading from cache.");
            validateCacheOnError(TError.KErrGeneral);
        } else {
            for (CountryInfo ci : mGlobalInitResponse.getCountries()) {
                NLog.d(KTag, "name: " + ci.getName());
                NLog.d(KTag, "localized_name: " + ci.getLocalizedName());
                NLog.d(KTag, "code: " + ci.getCode());
                NLog.d(KTag, "timezone: " + ci.getTimezone());

                NLog.d(KTag, "countries: ");

                // An exception in this logging loop, for example from a null api object,
                // propagates to the catch in onResponse. The manifest is then neither saved nor
                // reported, and the cache fallback runs instead.
                for (LanguageInfo li : ci.getLanguages()) {
                    NLog.d(KTag, "\tname: " + li.getName());
                    NLog.d(KTag, "\tlocalized_name: " + li.getLocalizedName());
                    NLog.d(KTag, "\tcode: " + li.getCode());
                    NLog.d(KTag, "\tlocale_id: " + li.getLocaleId());
                    NLog.d(KTag, "\tapi: ");
                    NLog.d(KTag, "\t\turl: " + li.getApi().generateUrl());
                }
            }

            //Everything is okay. Save.
            TError e = LocaleManifestManager.saveLocaleManifestJson(mContext, aContent);
            NLog.d(KTag, "saving to local storage status: " + e.Number());

            //Check how many locales are available
            List<String> localeIdList = getLocaleIdList();
            int count = localeIdList.size();

            if (count == 1) {
                NLog.d(KTag, "auto-selecting: " + localeIdList.get(0));
                LocaleIdManager.selectLocaleId(mContext, localeIdList.get(0));
            }

            mObserver.onManifestReady(this, count);
        }
    }

    /**
     * True when no timestamp is stored (-1) or more than 24 hours have passed since the last save.
     * For example, 36 h gives 1.5 days and a download, while exactly 24 h gives 1.0 and no
     * download.
     */
    private boolean needToDownloadLocale() {
        long lastDl, distance;
        boolean result;

        //load last download
        lastDl = LocaleManifestManager.loadLastLocaleManifestDownload(mContext);

        if (lastDl == -1) {
            result = true;
            NLog.d(KTag, "needToDownloadLocale = true");
        } else {
            //means this is not the first locale check
            distance = System.currentTimeMillis() - lastDl;
            // Double division keeps the fraction, so 25 h (about 1.04) already counts as stale;
            // integer division would wait until 48 h. A clock set backwards gives a negative
            // distance and no download.
            result = (double) distance / (24 * 60 * 60 * 1000) > 1; //24 hours
            NLog.d(KTag, "needToDownloadLocale = " + result);
        }

        return result;
    }

    private int countLocale() {
        int count = 0;
        if (mGlobalInitResponse != null) {
            CountryInfo[] countries = mGlobalInitResponse.getCountries();
            if (countries != null) {
                for (CountryInfo ci : countries) {
                    LanguageInfo[] langs = ci.getLanguages();
                    if (langs != null) {
                        for (LanguageInfo li : langs) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Collects every language's locale id across all countries into one list, skipping countries
     * with a null language array. Duplicates and null ids are kept, so the count can exceed the
     * number of distinct locales.
     */
    private List<String> getLocaleIdList() {
        List<String> localeIdList = new ArrayList<>();

        if (mGlobalInitResponse != null) {
            CountryInfo[] countries = mGlobalInitResponse.getCountries();
            if (countries != null) {
                for (CountryInfo ci : countries) {
                    LanguageInfo[] langs = ci.getLanguages();
                    if (langs != null) {
                        for (LanguageInfo li : langs) {
                            localeIdList.add(li.getLocaleId());
                        }
                    }
                }
            }
        }

        return localeIdList;
    }

    /**
     * Reads an asset into a buffer sized by available() using a single read call, then decodes it
     * with the platform default charset. Returns null if opening or reading throws IOException.
     */
    public static String readTextFileFromAssets(Context aContext, String aFileName) {
        InputStream is = null;
        int size;
        byte[] buffer = null;
        String s = null;

        try {
            is = aContext.getAssets().open(aFileName);
            size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();

            s = new String(buffer);
        } catch (IOException e) {

        }

        return s;
    }
}
