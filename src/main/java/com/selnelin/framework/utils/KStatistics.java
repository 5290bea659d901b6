/*
 * Keeps the statistics state in SQLite through the DAOs and builds the JSON pieces of each upload.
 * The health counters are read through getHealth, which creates the row on first use, then each
 * up* method adds one and writes the new value back through a fresh KHealthDAO. Records that fail
 * to upload go into Knetwork through addNetwork. After a resend attempt they are either counted up
 * by updateNetwork or removed by deleteNetwork, matched by their id. Times are epoch seconds held
 * as strings.
 */
package com.selnelin.framework.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.selnelin.framework.db.KHealthDAO;
import com.selnelin.framework.db.KHealthService;
import com.selnelin.framework.db.KNetworkDAO;
import com.selnelin.framework.db.KNetworkService;
import com.selnelin.framework.db.PersonDao;
import com.selnelin.framework.platform.bean.KRechargeInfo;
import com.selnelin.framework.platform.bean.KTGuserInfo;
import com.selnelin.framework.platform.bean.KappInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics side of SelneLin: the health counters (Khealth row 1), the records kept for a
 * later upload (Knetwork), the unpaid orders (person), and the JSON pieces of each upload.
 */
public class KStatistics {
	private static final String TAG = "KStatistics";
	/**
	 * The id of the single health row that every read and update here targets.
	 */
	private static final String HEALTH_ID = "1";

	/**
	 * The health row as JSON, made with every counter at 0 and both times now when it is missing.
	 */
	public static JSONObject getHealth(Context context) {
		KHealthService service = new KHealthDAO(context);
		// An empty map means the row does not exist yet, which triggers the insert below.
		Map<String, String> row = service.viewHealth(new String[] { HEALTH_ID });
		if (row.isEmpty()) {
			String now = now();
			// Fourteen zero counters followed by two timestamps, in the column order KHealthDAO's
			// insert takes.
			service.addHealth(new Object[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, now, now });
			// Read back rather than built by hand, so the JSON holds exactly what the table
			// stores.
			row = service.viewHealth(new String[] { HEALTH_ID });
		}
		return new JSONObject(row);
	}

	/**
	 * Whether time (epoch seconds) falls on a later day than ctimeend.
	 */
	public static boolean isLaterDay(String ctimeend, String time) {
		// Formats in the device's default time zone, so day boundaries follow local midnight;
		// fixed-width yyyyMMdd strings compare in calendar order.
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// Seconds times 1000 gives the milliseconds Date wants; text that is not a number throws
		// NumberFormatException.
		String end = day.format(new Date(Long.parseLong(ctimeend) * 1000));
		String current = day.format(new Date(Long.parseLong(time) * 1000));
		// True only for a strictly later day; the same day or an earlier one gives false.
		return current.compareTo(end) > 0;
	}

	public static void upCtimeend(Context context) {
		// Overwrites the stored end time with the current time; no counter changes.
		new KHealthDAO(context).updateCtimeend(new Object[] { now(), HEALTH_ID });
	}

	public static void upDsend(Context context) {
		// Example: with dsend stored as 4, next returns 5 and 5 is written; on a fresh install
		// getHealth first creates the row, so the first call stores 1.
		new KHealthDAO(context).updateDsend(new Object[] { next(context, "dsend"), HEALTH_ID });
	}

	public static void upDfail(Context context) {
		new KHealthDAO(context).updateDfail(new Object[] { next(context, "dfail"), HEALTH_ID });
	}

	public static void upGsend(Context context) {
		new KHealthDAO(context).updateGsend(new Object[] { next(context, "gsend"), HEALTH_ID });
	}

	public static void upGfail(Context context) {
		new KHealthDAO(context).updateGfail(new Object[] { next(context, "gfail"), HEALTH_ID });
	}

	public static void upAsend(Context context) {
		new KHealthDAO(context).updateAsend(new Object[] { next(context, "asend"), HEALTH_ID });
	}

	public static void upAfail(Context context) {
		new KHealthDAO(context).updateAfail(new Object[] { next(context, "afail"), HEALTH_ID });
	}

	public static void upNsend(Context context) {
		new KHealthDAO(context).updateNsend(new Object[] { next(context, "nsend"), HEALTH_ID });
	}

	public static void upNfail(Context context) {
		new KHealthDAO(context).updateNfail(new Object[] { next(context, "nfail"), HEALTH_ID });
	}

	/**
	 * Keeps a statistics report that could not be sent; type is 1 device, 2 game, 3 app, 4 crash.
	 */
	public static void addNetwork(Context context, String type, String info) {
		// A new record starts with a retry count of 0; the boolean from the DAO is only logged,
		// and a failed insert is not retried.
		boolean flag = new KNetworkDAO(context).addNetwork(new Object[] { type, 0, info });
		Log.i(TAG, "addNetwork " + type + ": " + flag);
	}

	/**
	 * Counts one more failed resend for each stored record in json.
	 */
	public static void updateNetwork(Context context, JSONArray json) {
		KNetworkService service = new KNetworkDAO(context);
		// Every element must be a JSON object; any other entry makes optJSONObject return null and
		// the next line throw NullPointerException.
		for (int i = 0; i < json.length(); i++) {
			JSONObject record = json.optJSONObject(i);
			// A record with count 2 is stored as 3; a missing count reads as 0 and becomes 1.
			service.updateNetwork(new Object[] { record.optInt("count") + 1, record.optString("id") });
		}
	}

	/**
	 * Drops each stored record in json once it has been sent.
	 */
	public static void deleteNetwork(Context context, JSONArray json) {
		KNetworkService service = new KNetworkDAO(context);
		for (int i = 0; i < json.length(); i++) {
			// One delete per element, keyed by the record's id as text.
			service.deleteNetwork(new Object[] { json.optJSONObject(i).optString("id") });
		}
	}

	public static void deletePerson(Context context, String corder) {
		// Removes every person row with this corder, since the delete matches on corder and not on
		// id.
		new PersonDao(context).deletePerson(new Object[] { corder });
	}

	public static JSONObject getDevice(Context context) {
		JSONObject device = new JSONObject();
		try {
			device.put("brand", Build.BRAND);
			device.put("model", Build.MODEL);
			device.put("os", "android");
			device.put("osver", Build.VERSION.RELEASE);
			// The only number here; the other device values are strings.
			device.put("sdk", Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			KLog.w(e);
		}
		return device;
	}

	/**
	 * The package and its version, with the channel's app info when there is one.
	 */
	public static JSONObject getApp(Context context, KappInfo kapp) {
		JSONObject app = new JSONObject();
		try {
			app.put("package", context.getPackageName());
			// Empty when the version lookup fails.
			app.put("appver", getAppVersionName(context));
			// Without channel info the object holds only package and appver.
			if (kapp != null) {
				app.put("appid", kapp.getApp_ID());
				app.put("channel", kapp.getChannel());
				app.put("channelver", kapp.getChannel_version());
				app.put("kinsidever", kapp.getKinside_version());
				// org.json's put with a null value removes the key, so any null channel field is
				// left out rather than sent as null.
				app.put("ext", kapp.getExt());
			}
		} catch (JSONException e) {
			KLog.w(e);
		}
		return app;
	}

	/**
	 * The player, or an empty object before one entered the game.
	 */
	public static JSONObject getUser(KTGuserInfo user, Context context) {
		JSONObject json = new JSONObject();
		// A null user gives {}; within a user, null values are likewise omitted by put.
		if (user != null) {
			try {
				json.put("uid", user.getUser_ID());
				json.put("rolename", user.getRole_name());
				json.put("roleid", user.getRole_ID());
				json.put("level", user.getRole_level());
				json.put("server", user.getServer_name());
			} catch (JSONException e) {
				KLog.w(e);
			}
		}
		return json;
	}

	public static JSONObject getOther(String type) {
		JSONObject other = new JSONObject();
		try {
			other.put("type", type);
			// Epoch seconds as text, the same format as the health times.
			other.put("time", now());
		} catch (JSONException e) {
			KLog.w(e);
		}
		return other;
	}

	public static JSONObject getCrash(String type, Throwable error) {
		JSONObject crash = new JSONObject();
		try {
			crash.put("type", type);
			// A null error gives the text "null" rather than throwing.
			crash.put("msg", String.valueOf(error));
			crash.put("stack", Log.getStackTraceString(error));
		} catch (JSONException e) {
			KLog.w(e);
		}
		return crash;
	}

	public static JSONObject getRecharge(KRechargeInfo info) {
		JSONObject recharge = new JSONObject();
		try {
			// The JSON keys differ from the getter names, for example getOrder becomes corder.
			recharge.put("corder", info.getOrder());
			recharge.put("porder", info.getPorder());
			recharge.put("amount", info.getAmount());
			recharge.put("pstatus", info.getPstatus());
			recharge.put("ptime", info.getPtime());
			recharge.put("gstatus", info.getGstatus());
			recharge.put("gtime", info.getGtime());
		} catch (JSONException e) {
			KLog.w(e);
		}
		return recharge;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			KLog.w(e);
			// An empty string, not null, so callers can put it into JSON without a check.
			return "";
		}
	}

	private static String now() {
		// Integer division drops the milliseconds, for example 1234567 ms gives "1234".
		return System.currentTimeMillis() / 1000 + "";
	}

	/**
	 * The health counter column plus one.
	 */
	private static int next(Context context, String column) {
		// A missing column reads as "0"; an empty value is treated as 0 below, and any other
		// non-numeric text throws NumberFormatException.
		String value = getHealth(context).optString(column, "0");
		return (value.length() == 0 ? 0 : Integer.parseInt(value)) + 1;
	}
}
