package id.co.raltatec.android.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class NNetUtils {
	private NNetUtils() {
	}

	/**
	 * Opens a GET connection with the given timeouts (0 waits for ever) and extra headers, which
	 * may be null. Nothing is sent until the caller reads from it.
	 */
	public static HttpURLConnection PrepareHttpGetL(String aUrl, int aConnectTimeout, int aReadTimeout,
			Map<String, String> aHeaders) throws MalformedURLException, ProtocolException, IOException {
		// openConnection() does not connect yet, so the method, the timeouts and the headers can
		// still be set.
		HttpURLConnection con = (HttpURLConnection) new URL(aUrl).openConnection();
		con.setRequestMethod("GET");
		// Both timeouts are in milliseconds.
		con.setConnectTimeout(aConnectTimeout);
		con.setReadTimeout(aReadTimeout);
		if (aHeaders != null) {
			for (Map.Entry<String, String> header : aHeaders.entrySet()) {
				// Each entry replaces any earlier value of that header.
				con.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return con;
	}

	/** The text encoded for a URL query as UTF-8. */
	public static String EncodeUrlUtf8(String aText) {
		try {
			// Spaces become "+" and reserved characters become %XX, for example "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(aText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this fallback is not reached in practice.
			return aText;
		}
	}
}
