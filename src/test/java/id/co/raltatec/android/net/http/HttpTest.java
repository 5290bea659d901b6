/*
 * Runs the HTTP classes against a local JDK HttpServer. GET goes through JAsyncHttpGetTask and
 * POST through slot 0 of a JHttpTaskManager, covering success, redirect, cancellation, refusal and
 * connection failure, plus the building of POST bodies. get and post each block until their
 * listener hands back a response. Errors surface through StatusCode, which carries a TError number
 * when there is no HTTP status.
 */
package id.co.raltatec.android.net.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import id.co.raltatec.android.common.TError;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	static JHttpResponse get(String url) throws Exception {
		// OnComplete fills this slot, and Wait.until polls it.
		final JHttpResponse[] response = new JHttpResponse[1];
		new JAsyncHttpGetTask(new JHttpGetRequest(url), new MAsyncHttpTaskListener() {
			@Override
			public void OnComplete(JAsyncHttpTask aTask, JHttpResponse aResponse) {
				response[0] = aResponse;
			}

			@Override
			public void OnCancelled(JAsyncHttpTask aTask) {
			}
		}).execute();
		Wait.until(() -> response[0] != null);
		return response[0];
	}

	/** A POST through a task manager's slot. */
	static JHttpResponse post(String url) throws Exception {
		final JHttpResponse[] response = new JHttpResponse[1];
		// One slot, index 0; SetPckg supplies the request that Execute(0, ...) then sends.
		JHttpTaskManager manager = new JHttpTaskManager(1, new MHttpTaskManagerListener() {
			@Override
			public void OnComplete(JHttpTaskManager aManager, int aIndex, JHttpResponse aResponse) {
				response[0] = aResponse;
			}

			@Override
			public void OnProgress(JHttpTaskManager aManager, int aIndex, double aPercentage) {
			}

			@Override
			public void OnCancelled(JHttpTaskManager aManager, int aIndex) {
			}
		});
		manager.SetPckg(0, new JHttpPostRequest(url, new byte[] { 1 }));
		manager.Execute(0, false, 5000, 5000);
		Wait.until(() -> response[0] != null);
		return response[0];
	}

	@Test
	public void getAndPostReturnStatusBodyAndTypeOrTheError() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			// Echoes the query string, so /echo?q=1 answers "you asked q=1".
			byte[] body = ("you asked " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// A redirect to another protocol is not followed: its target is reported.
		server.createContext("/moved", exchange -> {
			exchange.getResponseHeaders().set("Location", "https://127.0.0.1/echo");
			// In the JDK server, a length of -1 means the response has no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		// The server sees the request, and the task is cancelled meanwhile.
		final JAsyncHttpGetTask[] cancelled = new JAsyncHttpGetTask[1];
		server.createContext("/slow", exchange -> {
			// Cancels from inside the handler, so the request has reached the server before the
			// task is cancelled.
			cancelled[0].cancel(false);
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("body".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		try {
			JHttpResponse moved = get("http://127.0.0.1:" + server.getAddress().getPort() + "/moved");
			assertEquals(302, moved.StatusCode());
			assertEquals("https://127.0.0.1/echo", moved.getRedirectionUrl());
			// A null listener is enough because doInBackground is called directly on this thread
			// and its response is returned.
			cancelled[0] = new JAsyncHttpGetTask(new JHttpGetRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/slow"), null);
			// Cancellation is reported as KErrCancel's number in place of an HTTP status.
			assertEquals(TError.KErrCancel.Number(), cancelled[0].doInBackground().StatusCode());

			JHttpResponse ok = get("http://127.0.0.1:" + server.getAddress().getPort() + "/echo?q=1");
			assertEquals(200, ok.StatusCode());
			assertEquals("you asked q=1", new String(ok.Content(), "UTF-8"));
			assertEquals("text/plain", ok.ContentType());
			// A path the server refuses: both methods report the server's status.
			String refused = "http://127.0.0.1:" + server.getAddress().getPort() + "/refused";
			// No context is registered for /refused, so the JDK server answers 404.
			assertEquals(404, get(refused).StatusCode());
			assertEquals(404, post(refused).StatusCode());
		} finally {
			server.stop(0);
		}
		// After the server stops, the connection to port 1 fails and is reported as
		// KErrCouldNotConnect's number.
		assertEquals(TError.KErrCouldNotConnect.Number(), get("http://127.0.0.1:1/echo").StatusCode());
	}

	@Test
	public void postRequestsCarryFormOrRawBodies() throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("a", "x y");
		form.put("b", null);
		JHttpPostRequest request = new JHttpPostRequest("http://host/p", form);
		// Values are form-encoded, so the space becomes +, a null value becomes the text null, and
		// LinkedHashMap keeps a before b.
		assertEquals("a=x+y&b=null", new String(request.Content(), "UTF-8"));
		// The edit appends to the existing form, so c=1 follows the earlier pairs.
		assertEquals(TError.KErrNone, request.EditMapContent(java.util.Collections.singletonMap("c", "1")));
		assertEquals("a=x+y&b=null&c=1", new String(request.Content(), "UTF-8"));

		byte[] raw = { 1, 2, 3 };
		JHttpPostRequest rawRequest = new JHttpPostRequest("http://host/p", raw);
		// Changing the caller's array after construction leaves the request's content at 1, 2, 3.
		raw[0] = 9;
		assertArrayEquals(new byte[] { 1, 2, 3 }, rawRequest.Content());
		// Map edits on a request built from raw bytes return KErrNotSupported.
		assertEquals(TError.KErrNotSupported, rawRequest.EditMapContent(form));
	}
}
