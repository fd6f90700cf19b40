package com.dalbevex.xfbroker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.xfbroker.BrokerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The UnReadAddressBook table: ids of newly added contacts whose badge has not been seen yet.
 */
public class UnReadAddressBook {

	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;

	public UnReadAddressBook() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}

	/** The ids of all unseen new contacts. */
	public List<String> getUnRead() {
		List<String> ret = new ArrayList<String>();
		Cursor cr = db.rawQuery("SELECT Id FROM UnReadAddressBook", null);
		while (cr.moveToNext()) {
			ret.add(cr.getString(0));
		}
		cr.close();
		return ret;
	}

	public void delete(String id) {
		db.delete("UnReadAddressBook", "Id=?", new String[] { id });
	}

	public void clear() {
		db.execSQL("DELETE FROM UnReadAddressBook");
	}
}
