/*
 * Reads and writes rows of the Khealth table that DBOpenHelper creates. Each method opens a
 * connection from the shared helper, runs one SQL statement with the caller's array bound to its ?
 * placeholders by position, and closes the connection in finally. Write methods return true when
 * execSQL returns without throwing, and print the stack trace and return false otherwise. Read
 * methods return whatever they collected before any exception. Because every call opens and closes
 * its own connection, the methods need no particular call order.
 */
package com.selnelin.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康参数表(Khealth)的数据库访问类
 */
public class KHealthDAO implements KHealthService {
	/**
	 * One helper per DAO instance; methods open a database from it on each call and close it
	 * before returning, so no connection is held between calls.
	 */
	private DBOpenHelper helper = null; // 声明数据库管理帮助类

	/**
	 * 创建数据库访问类
	 * 
	 * @param context 上下文句柄
	 */
	public KHealthDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * 
	 * 添加数据到数据库
	 * 
	 * @param param 参数列表,16个参数
	 * @return true添加成功, false 失败
	 */
	@Override
	public boolean addHealth(Object[] param) {
		// Stays null until opened, so finally can tell whether there is anything to close when
		// getWritableDatabase itself throws.
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Values bind by position: param[0] fills dsend and param[15] fills ctimeend, so the
			// array must follow exactly this column order. id is not passed because autoincrement
			// assigns it.
			sql = "insert into Khealth(dsend,dfail,gsend,gfail"
					+ ",asend,afail,await,alost,csend,cfail"
					+ ",nsend,nfail,nwait,nlost,ctimestart,ctimeend) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			// True only means execSQL did not throw; no inserted row id or row count is checked.
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 删除数据库数据
	 * 
	 * @param strings 删除条件[id]
	 * @return 是否删除成功
	 */
	@Override
	public boolean deleteHealth(Object[] strings) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// strings[0] is matched against the integer primary key. Deleting an id that does not
			// exist raises no error, so the method still returns true.
			sql = "delete from Khealth where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, strings);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新数据库的数据(dsend字段)
	 * 
	 * @param param 参数列表[dsend,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateHealth(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Runs the same statement as updateDsend: param[0] is the new dsend value and param[1]
			// the row id, so {"5", 3} sets dsend to "5" on row 3.
			sql = "update Khealth set dsend = ? where id = ? ";
			database = helper.getWritableDatabase();
			// execSQL reports nothing about affected rows, so an id with no matching row still
			// yields true.
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新dsend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateDsend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Binding order is [new value, id], the same order every single-column update below
			// uses.
			sql = "update Khealth set dsend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 根据id查找健康参数表的数据
	 * 
	 * @param strings id
	 * @return map{列名,值}
	 */
	@Override
	public Map<String, String> viewHealth(String[] strings) {
		SQLiteDatabase database = null;
		String sql = null;
		Cursor cursor = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			sql = "select * from Khealth where id = ? ";
			database = helper.getReadableDatabase();
			cursor = database.rawQuery(sql, strings);
			// The column count is read once. select * yields id plus the sixteen Khealth columns,
			// so one matching row gives seventeen map entries.
			int cols_len = cursor.getColumnCount();
			// 开始查找
			while (cursor.moveToNext()) {
				for (int i = 0; i < cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					// SQL NULL becomes an empty string, so callers get "" instead of null for
					// unset fields; a row with id 3 and no dsend gives {"id":"3","dsend":"",...}.
					if (cols_value == null) {
						cols_value = "";
					}
					map.put(cols_name, cols_value);
				}
			}
		} catch (Exception e) {
			// The exception is only printed. The returned map may be partly filled or empty, so an
			// empty result does not tell a missing row from a failed query.
			e.printStackTrace();
		} finally {
			// The cursor reads through this connection, so it is closed before the database.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return map;
	}

	/**
	 * 查找健康参数表的全部数据
	 * 
	 * @param strings 查询参数
	 * @return List<map<列名,值>>
	 */
	@Override
	public List<Map<String, String>> listHealthMaps(String[] strings) {
		SQLiteDatabase database = null;
		String sql = null;
		Cursor cursor = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			// The statement has no ? placeholders, so strings has nothing to bind to; every row of
			// the table is read.
			sql = "select * from Khealth";
			database = helper.getReadableDatabase();
			cursor = database.rawQuery(sql, strings);
			int cols_len = cursor.getColumnCount();
			while (cursor.moveToNext()) { // 开始查找
				// A fresh map per row, so each list element holds one row's columns keyed by name.
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					map.put(cols_name, cols_value);
				}
				// Rows are appended in cursor order. With no rows the list is returned empty, and
				// it is never null.
				list.add(map);
			}
		} catch (Exception e) {
			// As in viewHealth, a failure part-way through returns the rows collected so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}

	/**
	 * 更新dfail字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateDfail(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// param[0] is the new dfail value and param[1] the id; {"2", 7} writes "2" into dfail
			// of row 7.
			sql = "update Khealth set dfail = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新gsend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateGsend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to gsend.
			sql = "update Khealth set gsend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新gfail字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateGfail(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to gfail.
			sql = "update Khealth set gfail = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新asend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateAsend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// The column has text affinity, so an Integer such as 12 bound here is stored as the
			// text "12" and read back as "12".
			sql = "update Khealth set asend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新afail字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateAfail(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to afail; any earlier afail value on that row is
			// replaced, not added to.
			sql = "update Khealth set afail = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新await字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateAwait(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to await.
			sql = "update Khealth set await = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新alost字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateAlost(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to alost.
			sql = "update Khealth set alost = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新csend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateCsend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to csend.
			sql = "update Khealth set csend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新cfail字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateCfail(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to cfail.
			sql = "update Khealth set cfail = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新nsend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateNsend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to nsend.
			sql = "update Khealth set nsend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新nfail字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateNfail(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to nfail.
			sql = "update Khealth set nfail = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新nwait字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateNwait(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to nwait.
			sql = "update Khealth set nwait = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新nlost字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateNlost(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order, applied to nlost.
			sql = "update Khealth set nlost = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新ctimestart字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateCtimestart(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// param[0] is written as given into ctimestart for the row whose id is param[1]; no
			// format is checked here.
			sql = "update Khealth set ctimestart = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}

	/**
	 * 更新ctimeend字段
	 * 
	 * @param param 参数列表[数量,id]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateCtimeend(Object[] param) {
		SQLiteDatabase database = null;
		String sql = null;
		boolean istrue = false;
		try {
			// Same [value, id] order as ctimestart, applied to ctimeend; the value is stored
			// exactly as passed.
			sql = "update Khealth set ctimeend = ? where id = ? ";
			database = helper.getWritableDatabase();
			database.execSQL(sql, param);
			istrue = true;
		} catch (Exception e) {
			e.printStackTrace();
			istrue = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return istrue;
	}
}
