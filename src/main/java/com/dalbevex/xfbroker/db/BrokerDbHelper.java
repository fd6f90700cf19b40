/*
 * Defines the SQLite schema of SyBroker.db and hands out one shared helper through getInstance,
 * which the DAOs use to open a writable database. onCreate builds all six tables for a fresh
 * install at VERSION 2. onUpgrade brings a version-1 database to the same schema by adding the
 * three unread-tracking tables. The Department and Role columns are plain text, so they can hold
 * list values that the DAOs encode as strings.
 */
package com.dalbevex.xfbroker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrokerDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "SyBroker.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each increase
	 * needs a matching case there for the old version number.
	 */
	private static final int VERSION = 2;

	private static BrokerDbHelper instance;

	public BrokerDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Id is the primary key of BrokerInfo, ChatMessage, AddressBook and UnReadRelatedMe, which
		// lets the DAOs' update-then-insert keep one row per id.
		db.execSQL("CREATE TABLE BrokerInfo ("
				+ "Id text NOT NULL," // 经纪人ID
				+ "Account text,"// 登录名
				+ "Name text,"// 姓名
				+ "Sex integer,"// 性别
				+ "Icon text,"// 头像
				+ "Tel1 text,"// 手机号1
				+ "Tel2 text,"// 手机号2
				+ "Tel3 text,"// 手机号3
				+ "Email text,"// 邮箱
				+ "Department text," // 所属部门
				+ "Role text,"// 所属角色
				+ "Deleted integer," // 是否删除
				+ "Online integer," // 是否在线
				+ "CareerTime bigint," // 从业时间
				+ "LastLoginTime bigint," // 最近登录时间
				+ "FangYuanNum integer," // 房源数量
				+ "KeYuanNum integer," // 客源数量
				+ "PRIMARY KEY(\"Id\")" + ")");

		db.execSQL("CREATE TABLE ChatMessage (" + 
		        "Id text NOT NULL,"+
		        "Send text,"+
		        "Receive text," +
		        "Content text," +
		        "SendTime bigint," +
		        "Readed integer," +
		        "Status integer," +
		        "PRIMARY KEY(\"Id\")" + ")");
		db.execSQL("CREATE TABLE AddressBook ("+
		        "Id text NOT NULL," +
                "Name text,"+// 姓名
                "PinYinInitial text,"+//首字母拼音
                "PinYin text,"+//全部拼音
                "Icon text,"+// 头像
                "Department text,"+// 所在部门列表
                "Role text," +//角色列表
                "PRIMARY KEY(\"Id\")" + ")");

		// 未读消息提示
		db.execSQL("CREATE TABLE UnReadRelatedMe ("+
		        "Id text NOT NULL," +//当前经纪人ID
                "Review Int," +//看房评价
                "GuangBo Int," +//公司广播
                "WgGuangBo Int,"+//看房广播
                "Integral Int," +//积分
                "Bulletin Int," +//公告
                "NewHouseDemand Int,"+//新房需求提醒
                "AddressBook Int,"+//新增联系人
                "AttendanceConfig Int," +//考勤配置
                "PRIMARY KEY(\"Id\")" + ")");
		
		// UnReadAddressBook and UnReadSixin declare no primary key, so the same Id can be stored
		// more than once.
		db.execSQL("CREATE TABLE UnReadAddressBook (" +
		        "Id text NOT NULL," + //当前经纪人ID
                "CompanyId text" +//公司ID
                ")");
		
		db.execSQL("CREATE TABLE UnReadSixin (" +
                "Id text NOT NULL" + //六信的ID
                ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 is handled. The three CREATE statements repeat the ones in
		// onCreate, so an upgraded database ends up with the same tables as a fresh one.
		switch (oldVersion) {
		case 1:
			// 未读消息提示
			db.execSQL("CREATE TABLE UnReadRelatedMe (" +
	                 "Id text NOT NULL," +//当前经纪人ID
	                 "Review Int," +//看房评价
	                 "GuangBo Int," +//公司广播
	                 "WgGuangBo Int," +//看房广播
	                 "Integral Int,"+//积分
	                 "Bulletin Int,"+//公告
	                 "NewHouseDemand Int," +//新房需求提醒
	                 "AddressBook Int," +//新增联系人
	                 "AttendanceConfig Int," +//考勤配置
	                 "PRIMARY KEY(\"Id\")" + ")");
			
	         db.execSQL("CREATE TABLE UnReadAddressBook (" +
	                 "Id text NOT NULL," + //当前经纪人ID
	                 "CompanyId text" +//公司ID
	                 ")");
	         
	         db.execSQL("CREATE TABLE UnReadSixin (" +
	                 "Id text NOT NULL" + //六信ID
	                 ")");
			break;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper; the Context passed in
	 * the first call is the one kept.
	 */
	public static synchronized BrokerDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BrokerDbHelper(context);
		}
		return instance;
	}

}
