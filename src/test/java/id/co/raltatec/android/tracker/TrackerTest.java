/*
 * Tests the file log writers and JRaltatecTracker against a local JDK HttpServer playing the
 * tracker server. Each body is parsed as a JSON array and kept with its Authorization header in
 * synchronized lists, since the handler runs on the server's own thread. The reply gives error 0
 * and the event count, or an error for bad JSON or a path ending in refuse; a path ending in slow
 * is answered after half a second. The tests check formatting, rotation by size, sending and
 * deleting rotated files, and that no event is lost to a slow or refused send.
 */
package id.co.raltatec.android.tracker;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.file.JSequentialFileRotator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private final List<JSONArray> bodies = Collections.synchronizedList(new ArrayList<JSONArray>());
	private final List<String> authorizations = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which tracker() reads back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The tracker server: takes a JSON array of events and answers how many it took.
		server.createContext("/track", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) body.write(buf, 0, n);
			byte[] reply;
			try {
				JSONArray events = new JSONArray(body.toString("UTF-8"));
				bodies.add(events);
				authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
				reply = new JSONObject().put("error", 0).put("count", events.length()).toString().getBytes("UTF-8");
			} catch (Exception e) {
				reply = "{\"error\":-1}".getBytes("UTF-8");
			}
			// The path is checked after parsing, so a refused body is still recorded in bodies.
			if (exchange.getRequestURI().getPath().endsWith("/refuse")) {
				reply = "{\"error\":3}".getBytes("UTF-8");
			} else if (exchange.getRequestURI().getPath().endsWith("/slow")) {
				try { Thread.sleep(500); } catch (InterruptedException e) { }
			}
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// stop(0) closes the server at once without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void writersAppendFormattedEventsAndRotatePastThePageSize() throws Exception {
		JLogToFileWriter writer = new JLogToFileWriter(context, "plain.log", new JJsonLogFormatter());
		writer.log("start");
		writer.log("buy", 2.0, Collections.singletonMap("item", "gem"));
		// The file holds events with no enclosing brackets, so they are wrapped in [ ] to parse as
		// one array.
		JSONArray events = new JSONArray("[" + NFileUtils.LoadFromInternalStorage(context, "plain.log") + "]");
		assertEquals("start", events.getJSONObject(0).getString("event"));
		assertEquals(2.0, events.getJSONObject(1).getDouble("value"), 0);
		assertEquals("gem", events.getJSONObject(1).getJSONObject("params").getString("item"));

		// With a page size of 40 the short event keeps the file in place, while adding the longer
		// one rotates it to rot.log.1.
		JRotatingLogToFileWriter rotating = new JRotatingLogToFileWriter(context, "rot.log", new JJsonLogFormatter(),
				40, new JSequentialFileRotator(context, 5));
		rotating.log("short");
		assertTrue(NFileUtils.IsExist(context, "rot.log"));
		rotating.log("a longer event name");
		assertFalse(NFileUtils.IsExist(context, "rot.log"));
		assertTrue(NFileUtils.IsExist(context, "rot.log.1"));
	}

	@Test
	public void trackerSendsRotatedFilesAndDeletesThemOnSuccess() throws Exception {
		JRaltatecTracker tracker = tracker("", "track.log");
		tracker.startSession();
		tracker.log("level_up", 3.0);
		tracker.log("level_up", 4.0);
		// Two events on a 60 page are expected to fill it and trigger a send; the header must
		// carry the app id 7, app name and locale given to tracker(), percent-encoded.
		Wait.until(() -> !bodies.isEmpty());
		assertEquals("level_up", bodies.get(0).getJSONObject(0).getString("event"));
		assertTrue(authorizations.get(0).contains("aid%3D7%3Bapp%3Dgame%3Bicu%3Did_ID"));
		// Rotated track.log files must be deleted once the server accepts them.
		Wait.until(() -> NFileUtils.FilterFiles(context, "track[\\.]log[\\.][0-9]+", null).length == 0);

		// forceSend sends what is left and ends the session.
		tracker.log("logout");
		tracker.forceSend(JRaltatecTracker.SESSION_RETURNING, true);
		// forceSend must send the last event and reset the session id to zero.
		Wait.until(() -> bodies.size() == 2 && tracker.getCurrentSessionId() == 0);
		assertEquals("logout", bodies.get(1).getJSONObject(bodies.get(1).length() - 1).getString("event"));
	}

	JRaltatecTracker tracker(String path, String file) {
		return new JRaltatecTracker(context, file, new JJsonLogFormatter(), 60, new JSequentialFileRotator(context, 5),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/track" + path, 7, "game", "u1", "id_ID");
	}

	@Test
	public void noEventIsLostToASlowOrRefusedSend() throws Exception {
		// Events that fill a file while the last one is still being sent go in the next send.
		JRaltatecTracker slow = tracker("/slow", "slow.log");
		slow.startSession();
		// Four events fill two pages; while the first send sleeps, the rest must go in a later
		// body of two events starting at value 3.
		for (int i = 1; i <= 4; i++) slow.log("level_up", i);
		Wait.until(() -> bodies.size() == 2);
		assertEquals(2, bodies.get(1).length());
		assertEquals(3.0, bodies.get(1).getJSONObject(0).getDouble("value"), 0);

		// A server that answers with an error keeps the rotated file for the next send.
		JRaltatecTracker refused = tracker("/refuse", "refused.log");
		refused.log("level_up", 1.0);
		refused.log("level_up", 2.0);
		// Waits for three error reports in the log; the refused rotated file must still be on
		// disk.
		Wait.until(() -> Wait.count("mHttpObserver::onComplete - error: ") == 3);
		assertEquals(1, NFileUtils.FilterFiles(context, "refused[\\.]log[\\.][0-9]+", null).length);
	}
}
