/*
 * Creates the local SQLite file and its four tables the first time a caller opens it through this
 * helper: person, Khealth (sixteen short text columns plus an autoincrement id), Knetwork and
 * Kstatus.
 */
package com.selnelin.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库总管类
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static String name = "Kinside.db"; // 数据库的名称
    private static int version = 1; // 数据库的版本

    public DBOpenHelper(Context context) {
        // SQLiteOpenHelper runs onCreate only when the file has no schema yet, so table changes
        // made here reach existing installs only if version is raised and onUpgrade handles the
        // change.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建订单信息表
        String sql = "create table person(id integer primary key autoincrement,corder"
                + " varchar(64),number varchar(8))";
        // SQLite does not enforce VARCHAR sizes; the declared lengths give these columns text
        // affinity but do not cap what is stored.
        db.execSQL(sql);
        //创建健康参数表
        String sqlhealth = "create table Khealth(id integer primary key autoincrement"
        		+ ",dsend varchar(8),dfail varchar(8),gsend varchar(8),gfail varchar(8)"
        		+ ",asend varchar(8),afail varchar(8),await varchar(8),alost varchar(8)"
        		+ ",csend varchar(8),cfail varchar(8),nsend varchar(8),nfail varchar(8)"
        		+ ",nwait varchar(8),nlost varchar(8),ctimestart varchar(8),ctimeend varchar(8))";
        db.execSQL(sqlhealth);
        //创建网络数据统计表
        String sqlnetwork = "create table Knetwork(id integer primary key autoincrement"
        		+ ",type varchar(8),count int,info varchar(50000))";
        db.execSQL(sqlnetwork);
        //创建状态统计表
        String sqlstaus = "create table Kstatus(id integer primary key autoincrement"
        		+ ",kid varchar(128),channel varchar(128), pakgever varchar(256)"
        		+ ",kstatus int,kcount it)";
        db.execSQL(sqlstaus);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
