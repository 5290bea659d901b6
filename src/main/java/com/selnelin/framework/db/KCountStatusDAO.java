package com.selnelin.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Kstatus table: whether statistics are on (kstatus) and how often the app has asked (kcount).
 * Each method opens the database, runs one statement and closes it again.
 */
public class KCountStatusDAO implements KCountStatusService {

	private DBOpenHelper helper = null;

	public KCountStatusDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * @param objects [kid, channel, pakgever, kstatus, kcount]
	 */
	@Override
	public boolean addPerson(Object[] objects) {
		// id is not set here. objects must hold exactly five values in the listed order.
		return execute(helper, "insert into Kstatus(kid,channel,pakgever,kstatus,kcount) values(?,?,?,?,?)", objects);
	}

	/**
	 * @param strings [id]
	 */
	@Override
	public Map<String, String> viewPerson(String[] strings) {
		List<Map<String, String>> rows = query(helper, "select * from Kstatus where id = ?", strings);
		// Never null: an empty map when no row has this id.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listPersonMaps(String[] strings) {
		// The SQL has no placeholders, so strings should be null.
		return query(helper, "select * from Kstatus", strings);
	}

	/**
	 * @param objects [kstatus, kcount, id]
	 */
	@Override
	public boolean updatePerson(Object[] objects) {
		return execute(helper, "update Kstatus set kstatus = ?, kcount = ? where id = ?", objects);
	}

	/**
	 * @param objects [id]
	 */
	@Override
	public boolean deletePerson(Object[] objects) {
		return execute(helper, "delete from Kstatus where id = ?", objects);
	}

	/**
	 * Runs one write statement; false when it throws.
	 */
	static boolean execute(DBOpenHelper helper, String sql, Object[] bindargs) {
		SQLiteDatabase db = null;
		try {
			// Opened and closed for each call, so no connection is held between statements.
			db = helper.getWritableDatabase();
			db.execSQL(sql, bindargs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Failure only shows as false. The exception is printed, not rethrown.
			return false;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Every row as a map of column name to text, SQL NULL as ""; empty when the query throws.
	 */
	static List<Map<String, String>> query(DBOpenHelper helper, String sql, String[] bindargs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, bindargs);
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column type is read as text. NULL becomes "", so a NULL can't be told
					// apart from an empty string.
					String value = cursor.getString(i);
					row.put(cursor.getColumnName(i), value == null ? "" : value);
				}
				list.add(row);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		// Rows read before a failure are still returned.
		return list;
	}
}
