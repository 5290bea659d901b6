/*
 * Builds a form body from params in the given charset, UTF-8 when none is given, and posts it over
 * HttpURLConnection. It then reads the whole 2xx response body back as a string. Every failure
 * comes out as HttpException.
 */
package com.selnelin.framework.http;

import com.selnelin.framework.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the game server.
 */
public class KHttpClient {
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Posts params as a form and returns the body. headers may be null; charset null means UTF-8.
	 * A bad URL, an I/O error or a status outside 2xx throws HttpException.
	 */
	public String post(String url, Map<String, String> headers, Map<String, String> params,
			String charset) throws HttpException {
		String enc = charset == null ? "UTF-8" : charset;
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// A null params map throws NullPointerException, turned into HttpException below;
			// pairs follow the map's iteration order, and a value "a b" under key "pid" is sent as
			// "pid=a+b".
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), enc)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + enc);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(enc));
			out.close();
			int status = conn.getResponseCode();
			// Redirect and error statuses both count as failure, for example 302 gives the message
			// "HTTP 302 from " plus the URL.
			if (status < 200 || status > 299) {
				throw new HttpException("HTTP " + status + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), enc);
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e.toString());
		} finally {
			// Runs on success and on every failure, so no connection outlives the call.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
