/*
 * Reads and writes rows of the Knetwork SQLite table for the KNetworkService contract. Each method
 * opens a database from the shared helper, runs one statement with the caller's bind arguments and
 * closes the database in finally. Errors are printed, never thrown: writes then return false, row
 * reads return an empty map or list, and counts return null.
 */
package com.selnelin.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KNetworkDAO implements KNetworkService{
	
	private DBOpenHelper helper = null;
	
	public KNetworkDAO(Context ctx){
		helper = new DBOpenHelper(ctx);
	}

	@Override
	public boolean addNetwork(Object[] bindargs) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			String sql = "insert into Knetwork(type,count,info) values(?,?,?)";
			db = helper.getWritableDatabase();
			db.execSQL(sql, bindargs);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return flag;
	}

	@Override
	public boolean deleteNetwork(Object[] bindargs) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			String sql = "delete from Knetwork where id = ?";
			db = helper.getWritableDatabase();
			db.execSQL(sql, bindargs);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return flag;
	}

	@Override
	public boolean updateNetwork(Object[] bindargs) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			String sql = "update Knetwork set count = ? where id = ? ";
			db = helper.getWritableDatabase();
			db.execSQL(sql,bindargs);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return flag;
	}

	@Override
public Map<String, String> viewNetwork(String[] bindargs) {
		
		Map<String, String> object = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try{
			String sql = "select * from Knetwork where id = ? ";
			db = helper.getReadableDatabase();
			// bindargs holds the one id of the record.
			Cursor cursor = db.rawQuery(sql, bindargs);
			int colums = cursor.getColumnCount();
			// Every column lands in one flat map; if several rows match, later rows overwrite
			// earlier values, and with no match the map stays empty.
			while(cursor.moveToNext()){
				
				for(int i=0;i<colums;i++){
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					// NULL becomes an empty string, so map values are never null.
					if(cols_value == null)
						cols_value = "";
					object.put(cols_name, cols_value);	
				}
				
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return object;
	}

	@Override
	public List<Map<String, String>> listNetworkMaps(String[] bindargs) {
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Map<String, String> object = null;
		
		SQLiteDatabase db = null;
		try{
			// The offset keeps only the final ten rows in SQLite's scan order: with 25 rows it is
			// 15, returning rows 16 to 25; SQLite treats a negative offset, as with 4 rows, as
			// zero, returning all 4.
			String sql = "select * from Knetwork limit 10 offset (select count(*) - 10  from Knetwork)";
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, bindargs);
			int colums = cursor.getColumnCount();
			while(cursor.moveToNext()){
				object = new HashMap<String, String>();
				for(int i=0;i<colums;i++){
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					if(cols_value == null)
						cols_value = "";
					object.put(cols_name, cols_value);	
				}
				list.add(object);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return list;
	}
	@Override
	public String list(String[] bindargs) {
		String list = null;
		SQLiteDatabase db = null;
		try{
			// The count comes back as text, such as "3"; null means the query failed.
			String sql = "select count(*) from Knetwork where count<=5 ";
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, bindargs);
			if(cursor.moveToFirst())
				list = cursor.getString(0);
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return list;
	}

	@Override
	public String list1(String[] bindargs) {
		String list1 = null;
		SQLiteDatabase db = null;
		try{
			// With list, this splits rows at a count of 5; rows whose count is NULL fall in
			// neither result.
			String sql = "select count(*) from Knetwork where count>5 ";
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, bindargs);
			if(cursor.moveToFirst())
				list1 = cursor.getString(0);
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return list1;
	}

}
