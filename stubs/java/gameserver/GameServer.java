/*
 * Stand-in for the game's server and its statistics server, which can't be had here: a small
 * HTTP server on 127.0.0.1 at the port of the app's config asset. Every reply is computed from the
 * request, with the project's own Security cipher keyed by the config's signKeyClient. It checks
 * logins, issues order ids, takes pay notifications, reports order status (unpaid unless a test's
 * own call marks an order paid), refuses every licence, and takes the statistics uploads.
 */
package gameserver;

import android.content.Context;

import com.selnelin.framework.AbsSelneLin;
import com.selnelin.framework.security.Security;
import com.selnelin.framework.utils.SelneLinParamUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	private final HttpServer mServer;
	private final String mHostUrl;
	private final String mKey;
	private final AtomicInteger mNextOrder = new AtomicInteger(1);
	/** Issued order id to its state: amount, and whether it is paid. */
	private final Map<String, String> mAmounts = new HashMap<String, String>();
	private final Map<String, Boolean> mPaid = new HashMap<String, Boolean>();

	private GameServer(String hostUrl, String key) throws Exception {
		URI uri = new URI(hostUrl);
		mHostUrl = hostUrl.endsWith("/") ? hostUrl : hostUrl + "/";
		mKey = key;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	/** Starts the server where the app's config asset points hostUrl. */
	public static GameServer start(Context context) throws Exception {
		InputStream in = context.getAssets().open(AbsSelneLin.CONFIG_ASSET);
		JSONObject root = SelneLinParamUtil.getRootObject(in);
		in.close();
		return new GameServer(SelneLinParamUtil.getHostUrl(root), SelneLinParamUtil.getKKEY(root));
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The server's base address; the statistics endpoints are under it too. */
	public String getUrl() {
		return mHostUrl;
	}

	/** A test's own call: the order counts as paid from now on. */
	public synchronized void markPaid(String order) {
		mPaid.put(order, true);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			Map<String, String> form = parseForm(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			String reply = path.startsWith("/syn/api/") ? statistics(path, form) : game(path, form);
			byte[] body = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized String game(String path, Map<String, String> form) throws Exception {
		if (path.endsWith("/" + SelneLinParamUtil.CONFVERIFY)) {
			return reply(0, "licence refused", null);
		}
		String plain = Security.decryption(mKey, form.get("data"), null);
		String pid = form.get("pid");
		if (plain == null || pid == null || pid.length() == 0) {
			return reply(0, "bad request", null);
		}
		JSONObject request = new JSONObject(plain);
		if (path.endsWith("/accountverify.php")) {
			JSONObject user = new JSONObject();
			for (String field : new String[] { "uid", "username", "nickname", "token", "email", "avatar" }) {
				user.put(field, request.optString(field));
			}
			return reply(1, "ok", Security.encryption(mKey, user.toString(), null));
		} else if (path.endsWith("/ordercreate.php")) {
			if (request.optString("uid").length() == 0) {
				return reply(0, "no uid", null);
			}
			String order = "O" + System.currentTimeMillis() + "-" + mNextOrder.getAndIncrement();
			mAmounts.put(order, "0");
			mPaid.put(order, false);
			JSONObject data = new JSONObject().put("order", order).put("paycallback", mHostUrl + "ordercallback.php");
			return reply(1, "ok", Security.encryption(mKey, data.toString(), null));
		} else if (path.endsWith("/ordercallback.php")) {
			String order = request.optString("order");
			if (!mPaid.containsKey(order)) {
				return reply(0, "unknown order " + order, null);
			}
			mAmounts.put(order, request.optString("amount", "0"));
			return reply(1, "received " + order, null);
		} else if (path.endsWith("/orderstatus.php")) {
			String order = request.optString("order");
			boolean paid = Boolean.TRUE.equals(mPaid.get(order));
			String now = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			JSONObject data = new JSONObject().put("order", order).put("porder", order)
					.put("amount", mAmounts.containsKey(order) ? mAmounts.get(order) : "0")
					.put("pstatus", paid ? "1" : "0").put("ptime", paid ? now : "null")
					.put("gstatus", paid ? "1" : "0").put("gtime", now);
			return reply(1, "ok", Security.encryption_tg(mKey, data.toString(), null));
		}
		return reply(0, "no such page " + path, null);
	}

	/** {"status":"1"} when an upload carries what its kind needs, else {"status":"0"}. */
	private String statistics(String path, Map<String, String> form) throws Exception {
		String kind = path.substring("/syn/api/".length(), path.lastIndexOf('/'));
		boolean ok;
		if (kind.equals("status")) {
			ok = notEmpty(form.get("id")) && notEmpty(form.get("channel")) && notEmpty(form.get("pakgever"));
		} else {
			String plain = Security.decryption(mKey, form.get("data"), null);
			if (plain == null) {
				plain = Security.decryption_tg(mKey, form.get("data"), null);
			}
			if (plain == null) {
				ok = false;
			} else if (kind.equals("network")) {
				ok = new JSONArray(plain).length() > 0;
			} else {
				String needs = kind.equals("device") ? "device" : kind.equals("game") ? "user"
						: kind.equals("app") ? "recharge" : kind.equals("health") ? "health" : null;
				ok = needs != null && new JSONObject(plain).has(needs);
			}
		}
		return new JSONObject().put("status", ok ? "1" : "0").toString();
	}

	private static boolean notEmpty(String value) {
		return value != null && value.length() > 0;
	}

	private static String reply(int code, String msg, String data) throws Exception {
		JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
		if (data != null) {
			reply.put("data", data);
		}
		return reply.toString();
	}

	private static Map<String, String> parseForm(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
