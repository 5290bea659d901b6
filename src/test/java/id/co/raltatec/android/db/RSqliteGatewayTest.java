/*
 * Checks, under Robolectric, that opening an RSqliteGateway creates the tables it is given, and
 * that opening the same database file at a higher version leaves none of the old tables or rows.
 * Scores supplies one table's schema, and Gateway adds a row counter over the iDb handle. The test
 * writes through version 1, closes it, and then opens version 2 on the same context and file name.
 */
package id.co.raltatec.android.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import id.co.raltatec.android.common.TError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RSqliteGatewayTest {
	static class Scores extends RSqliteTable {
		Scores() { super("scores"); }
		@Override public String Schema() { return "CREATE TABLE IF NOT EXISTS scores (points INTEGER)"; }
	}

	static class Gateway extends RSqliteGateway {
		Gateway(Context context, int version) { super(context, "game.db", version, new RSqliteTable[] { new Scores() }); }
		int count(String table) {
			Cursor c = iDb.rawQuery("SELECT count(*) FROM " + table, null);
			// count(*) always yields exactly one row, so moveToFirst lands on it before getInt(0)
			// reads the count.
			c.moveToFirst();
			int n = c.getInt(0);
			c.close();
			return n;
		}
	}

	@Test
	public void openCreatesTheTablesAndAVersionChangeDropsEveryTable() {
		Context context = RuntimeEnvironment.getApplication();
		Gateway v1 = new Gateway(context, 1);
		assertEquals(TError.KErrNone, v1.Open());
		v1.iDb.execSQL("INSERT INTO scores VALUES (10)");
		// This table is not among the gateway's tables, so its absence after the version change
		// shows that every table is dropped, not only the declared ones.
		v1.iDb.execSQL("CREATE TABLE extra (x INTEGER)");
		assertEquals(1, v1.count("scores"));
		v1.Close();

		Gateway v2 = new Gateway(context, 2);
		assertEquals(TError.KErrNone, v2.Open());
		// Zero rows here means scores was recreated empty from its schema, not carried over.
		assertEquals(0, v2.count("scores"));
		Cursor extra = v2.iDb.rawQuery("SELECT name FROM sqlite_master WHERE name = 'extra'", null);
		assertEquals(0, extra.getCount());
		extra.close();
		v2.Close();
	}
}
