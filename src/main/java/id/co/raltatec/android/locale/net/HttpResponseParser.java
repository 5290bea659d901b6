package id.co.raltatec.android.locale.net;

import android.util.Log;

import com.google.gson.Gson;

import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

/**
 * <code>HttpResponseParser</code> class is responsible for parsing http response string.
 */
public final class HttpResponseParser {
	
	/** Tag for log purposes. */
	private static final String KTag = "HttpResponseParser";

	/**
	 * Convert the given raw response to be <code>GlobalInitResponse</code>
	 * <p>
	 * As this method can potentially bring out Out Of Memory, calling this method need to be wrapped with try-catch
	 * @param aResponse	The container of the server response
	 * @return The data in the response map to internal class, For any occurrence, it will return null
	 */
	public static GlobalInitResponse toInitV3Response(final byte[] aResponse) {
		// The bytes are decoded with the platform default charset, so a response in another
		// encoding can come out garbled before it is parsed.
		return toInitV3Response(new String(aResponse));
	}
	
	/**
	 * Convert the given raw response to be <code>GlobalInitResponse</code>
	 * <p>
	 * As this method can potentially bring out Out Of Memory, calling this method need to be wrapped with try-catch
	 * @param aResponse	The raw server response
	 * @return The data in the response map to internal class, For any occurrence, it will return null
	 */
	public static GlobalInitResponse toInitV3Response(final String aResponse) {
		// Both the null and the empty input give null, the same result as a failed mapping, so
		// callers cannot tell these cases apart.
		if (aResponse == null) {
			return null;
		}
		if (aResponse.length() == 0) {
			return null;
		}
		final Gson gson = new Gson();
		GlobalInitResponse response = null;
		try {
			// Gson leaves fields that are absent from the JSON at their defaults, so a partial
			// response still maps without an exception.
			response = gson.fromJson(aResponse, GlobalInitResponse.class);
		} catch (Exception e) {
			response = null;
			// for now it only receive report if the mapping is not successful
			Log.d(KTag, "exception occurs because of: " + e.getMessage());
		}
		return response;
	}
}
