package com.dalbevex.xfbroker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.xfbroker.BrokerApplication;

/**
 * The UnReadRelatedMe table: one row per broker with the unread counts shown as badges. A broker
 * without a row reads 0 everywhere.
 */
public class UnReadRelatedMeDao {

	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;

	public UnReadRelatedMeDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}

	/** Makes sure the broker has a row, with every count at 0 when it is new. */
	public void init(String id) {
		Cursor cr = db.rawQuery("SELECT Id FROM UnReadRelatedMe WHERE Id=?", new String[] { id });
		boolean exists = cr.moveToFirst();
		cr.close();
		if (!exists) {
			ContentValues cv = new ContentValues();
			cv.put("Id", id);
			cv.put("Review", 0);
			cv.put("GuangBo", 0);
			cv.put("WgGuangBo", 0);
			cv.put("Integral", 0);
			cv.put("Bulletin", 0);
			cv.put("NewHouseDemand", 0);
			cv.put("AddressBook", 0);
			cv.put("AttendanceConfig", 0);
			db.insert("UnReadRelatedMe", null, cv);
		}
	}

	/** column is one of this class's fixed column names, never user input. */
	private int get(String id, String column) {
		int value = 0;
		Cursor cr = db.rawQuery("SELECT " + column + " FROM UnReadRelatedMe WHERE Id=?", new String[] { id });
		if (cr.moveToFirst() && !cr.isNull(0)) {
			value = cr.getInt(0);
		}
		cr.close();
		return value;
	}

	private void set(String id, String column, int value) {
		init(id);
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		db.update("UnReadRelatedMe", cv, "Id=?", new String[] { id });
	}

	public int getReview(String id) {
		return get(id, "Review");
	}

	public void setReview(String id, int count) {
		set(id, "Review", count);
	}

	public int getGuangBo(String id) {
		return get(id, "GuangBo");
	}

	public void setGuangBo(String id, int count) {
		set(id, "GuangBo", count);
	}

	public int getWgGuangBo(String id) {
		return get(id, "WgGuangBo");
	}

	public void setWgGuangBo(String id, int count) {
		set(id, "WgGuangBo", count);
	}

	public int getIntegral(String id) {
		return get(id, "Integral");
	}

	public void setIntegral(String id, int count) {
		set(id, "Integral", count);
	}

	public int getBulletin(String id) {
		return get(id, "Bulletin");
	}

	public void setBulletin(String id, int count) {
		set(id, "Bulletin", count);
	}

	public int getNewHouseDemand(String id) {
		return get(id, "NewHouseDemand");
	}

	public void setNewHouseDemand(String id, int count) {
		set(id, "NewHouseDemand", count);
	}

	public void setAddressBook(String id, int count) {
		set(id, "AddressBook", count);
	}
}
