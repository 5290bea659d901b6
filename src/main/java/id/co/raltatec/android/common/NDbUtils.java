/*
 * Drops each SQLite table the database holds of its own: names come from sqlite_master, the cursor
 * is closed, and only then is each table dropped.
 */
package id.co.raltatec.android.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class NDbUtils {
	private NDbUtils() {
	}

	/** Drops every table of the database but Android's and SQLite's own. */
	public static void DropAllTables(SQLiteDatabase aDb) {
		List<String> tables = new ArrayList<String>();
		Cursor cursor = aDb.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (!name.equals("android_metadata") && !name.startsWith("sqlite_")) {
				tables.add(name);
			}
		}
		cursor.close();
		for (String name : tables) {
			// Doubling quotes keeps a name such as a"b one identifier, "a""b", inside the quoted
			// DROP.
			aDb.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
		}
	}
}
