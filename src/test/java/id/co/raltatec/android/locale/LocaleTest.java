/*
 * Tests the locale manifest flow. ProcessLocale fetches a JSON manifest over HTTP, the managers
 * store it and select from it, and lookups build URLs for the selected locale id. language and
 * manifest build manifest JSON with one country holding the given languages, and request runs one
 * fetch and blocks until the observer reports. A local HttpServer counts its hits, so a second
 * request that never reaches it shows the stored manifest was reused. The second test skips the
 * network by saving a manifest directly, then selects a locale, country and language before
 * querying.
 */
package id.co.raltatec.android.locale;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import id.co.raltatec.android.common.TError;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
	private final Context context = RuntimeEnvironment.getApplication();

	static JSONObject language(String code, String localeId) throws Exception {
		return new JSONObject().put("code", code).put("name", code).put("localized_name", code).put("locale_id", localeId)
				.put("api", new JSONObject().put("host", "api-" + code + ".example").put("port", "8443").put("version", 3)
						.put("secured", true).put("base_uri", "/v3"))
				.put("assets", new JSONObject().put("source", "http://src/" + code).put("cdn", "http://cdn/" + code).put("use_cdn", true))
				.put("news", new JSONObject().put("url", "http://news/" + code))
				.put("log", new JSONObject().put("url", "http://track/" + code));
	}

	static String manifest(JSONObject... languages) throws Exception {
		JSONObject country = new JSONObject().put("name", "Indonesia").put("localized_name", "Indonesia")
				.put("timezone", "Asia/Jakarta").put("code", "ID").put("languages", new JSONArray(java.util.Arrays.asList(languages)));
		// Wraps the languages in error 0 and a single country, and returns the whole object as
		// text.
		return new JSONObject().put("error", 0).put("countries", new JSONArray().put(country)).toString();
	}

	/** Requests the manifest and waits for the observer; returns the locale count, or the error. */
	Object request(String url) throws Exception {
		// Holds either an Integer locale count or a TError; any non-null value ends the wait.
		final Object[] result = new Object[1];
		HashMap<String, String> headers = new HashMap<String, String>();
		// The server builds the locale id from this header, so the stored id proves the header was
		// sent.
		headers.put("X-Game", "ninja");
		new ProcessLocale(url, new LocaleRxObserver() {
			@Override
			public void onManifestReady(ProcessLocale aTask, int aLocaleCount) {
				result[0] = aLocaleCount;
			}

			@Override
			public void onManifestError(ProcessLocale aTask, TError aError) {
				result[0] = aError;
			}
		}, headers, context).requestManifest();
		Wait.until(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void manifestIsDownloadedStoredAndThenServedFromTheCache() throws Exception {
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back below to form the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers with one Indonesian locale for the game the header names.
		server.createContext("/manifest", exchange -> {
			hits.incrementAndGet();
			byte[] body;
			try {
				String game = exchange.getRequestHeaders().getFirst("X-Game");
				body = manifest(language("id", game + "_id_ID")).getBytes("UTF-8");
			} catch (Exception e) {
				// If building the JSON fails, an empty body is still sent with status 200.
				body = new byte[0];
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/manifest";
		try {
			assertEquals(1, request(url));
			// ninja_id_ID is the X-Game value followed by "_id_ID", and a fetch is expected to
			// select it.
			assertEquals("ninja_id_ID", LocaleIdManager.getSelectedLocaleId(context));
			assertNotNull(LocaleManifestManager.loadAndParseLocaleManifestJson(context));
			// A second request also reports one locale, yet the hit count stays at 1, so it was
			// answered from the stored manifest.
			assertEquals(1, request(url));
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}

		LocaleManifestManager.removeDownloadedLocaleManifest(context);
		// With the stored copy removed and nothing reachable on port 1, the request reports
		// KErrNotFound.
		assertEquals(TError.KErrNotFound, request("http://127.0.0.1:1/manifest"));
	}

	@Test
	public void lookupsAnswerForTheSelectedLocale() throws Exception {
		// A language without a locale id, ahead of the one asked for, is passed over.
		LocaleManifestManager.saveLocaleManifestJson(context, manifest(language("id", "id_ID"), language("jv", null), language("en", "en_ID")));
		assertEquals(TError.KErrNone, LocaleIdManager.selectLocaleId(context, "en_ID"));
		assertEquals("en_ID", LocaleIdManager.getSelectedLocaleId(context));
		assertTrue(LocaleIdManager.isSelectedLocaleAvailable(context));
		assertFalse(LocaleIdManager.isLocaleAvailable(context, "fr_FR"));
		CountryManager.selectCountryId(context, "ID");
		assertEquals("ID", CountryManager.getSelectedCountryId(context));
		// EN is passed in upper case while the manifest code is en, and the test still expects the
		// selection to be available.
		LanguageManager.selectAppLanguage(context, "EN");
		assertTrue(LanguageManager.isSelectedLanguageAvailable(context));
		// All three languages are listed, including the one with a null locale id.
		assertEquals(3, LanguageManager.getAllLanguageList(context).size());

		assertEquals("https://api-en.example:8443/v3", LocaleManager.getBaseUrlBasedOnSelectedLocaleId(context, "en_ID"));
		assertEquals("http://cdn/en", LocaleManager.getAssetsCdnUrlBasedOnSelectedLocaleId(context, "en_ID"));
		assertEquals("http://news/en", LocaleManager.getWebUrlBasedOnSelectedLocatedId(context, "en_ID"));
		assertEquals("http://track/en", LocaleManager.getTrackingUrlBasedOnSelectedLocatedId(context, "en_ID"));
		// An unknown locale id yields an empty string, not null.
		assertEquals("", UrlManager.getBaseUrlBasedOnLocaleId(context, "fr_FR"));
	}
}
