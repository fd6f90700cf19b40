/*
 * Reads and writes AddressBook rows in the shared database from BrokerDbHelper, mapping each row
 * to a SyAddressBook through readAddressBook. The Department and Role columns hold lists encoded
 * by StringUtils and are decoded again on read. Paged reads depend on num, which starts at 0 and
 * must be set through setNum before getAddressBookByTen or getPageCount is called.
 */
package com.dalbevex.xfbroker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.util.StringUtils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AddressBookDao {

	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;
	private int num = 0;

	public AddressBookDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Looks columns up by name, so it works with the SELECT * queries below whatever the column
	 * order.
	 */
	private SyAddressBook readAddressBook(Cursor cr) {
		SyAddressBook ab = new SyAddressBook();
		ab.setId(cr.getString(cr.getColumnIndex("Id")));
		ab.setNa(cr.getString(cr.getColumnIndex("Name")));
		ab.setFsp(cr.getString(cr.getColumnIndex("PinYinInitial")));
		ab.setSp(cr.getString(cr.getColumnIndex("PinYin")));
		ab.setIcon(cr.getString(cr.getColumnIndex("Icon")));
		ab.setDep(StringUtils.strToStrList(cr.getString(cr.getColumnIndex("Department"))));
		ab.setRo(StringUtils.strToStrList(cr.getString(cr.getColumnIndex("Role"))));
		return ab;
	}

	public List<SyAddressBook> searchAddressBook(String content) {
		// Wraps the text in % so it matches anywhere in the name, the initials or the full pinyin;
		// the same bound value fills all three placeholders.
		content = "%" + content + "%";
		ArrayList<SyAddressBook> ret = new ArrayList<SyAddressBook>();
		Cursor cr = db.rawQuery("SELECT * FROM AddressBook WHERE Name LIKE ? OR PinYinInitial LIKE ? OR PinYin LIKE ?",
				new String[] { content, content, content });
		while (cr.moveToNext()) {
			ret.add(readAddressBook(cr));
		}
		cr.close();
		return ret;
	}

	public List<SyAddressBook> getAllAddressBook() {
		ArrayList<SyAddressBook> ret = new ArrayList<SyAddressBook>();
		Cursor cr = db.rawQuery("SELECT * FROM AddressBook", null);
		while (cr.moveToNext()) {
			ret.add(readAddressBook(cr));
		}
		cr.close();
		return ret;
	}

	public SyAddressBook getAddressBook(String id) {
		SyAddressBook ret = null;
		Cursor cr = db.rawQuery("SELECT * FROM AddressBook WHERE Id=?", new String[] { id });
		if (cr.moveToFirst()) {
			ret = readAddressBook(cr);
		}
		cr.close();
		return ret;
	}

	/**
	 * Tries an update by Id first and inserts only when no row changed. It returns true for either
	 * a changed row or a successful insert; insert returns -1 on failure.
	 */
	public boolean saveOrUpdate(SyAddressBook ab) {
		boolean ok = false;
		ContentValues cv = new ContentValues();

		cv.put("Id", ab.getId());
		cv.put("Name", ab.getNa());
		cv.put("PinYinInitial", ab.getFsp());
		cv.put("PinYin", ab.getSp());
		cv.put("Icon", ab.getIcon());
		cv.put("Department", StringUtils.strListToStr(ab.getDep()));
		cv.put("Role", StringUtils.strListToStr(ab.getRo()));

		ok = (db.update("AddressBook", cv, "Id=?", new String[] { ab.getId() }) > 0);
		if (!ok) {
			ok = db.insert("AddressBook", null, cv) != -1;
		}
		return ok;
	}

	public boolean updateIcon(String id, String icon) {
		ContentValues cv = new ContentValues();
		cv.put("Icon", icon);
		return db.update("AddressBook", cv, "Id=?", new String[] { id }) > 0;
	}

	public void clear() {
		db.execSQL("DELETE FROM AddressBook");
	}

	public void delete(String id) {
		db.delete("AddressBook", "Id=?", new String[] { id });
	}

	public List<SyAddressBook> getAddressBookByTen(int n) {
		ArrayList<SyAddressBook> ret = new ArrayList<SyAddressBook>();
		// SQLite reads LIMIT a, b as offset a and count b, so this returns rows n to n+num-1.
		// While num is still 0, no rows come back.
		Cursor cr = db.rawQuery("SELECT * FROM AddressBook LIMIT " + n + ", " + num, null);
		while (cr.moveToNext()) {
			ret.add(readAddressBook(cr));
		}
		cr.close();
		return ret;
	}

	/**
	 * Counts the pages after the first 30 rows at num rows per page, rounding up; a table of 30
	 * rows or fewer gives 1. Example: 55 rows with num 10 leave 25, and 25 % 10 = 5, so the result
	 * is 2 + 1 = 3. With num 0 and more than 30 rows, the modulo throws ArithmeticException.
	 */
	public int getPageCount() {
		int page = 1;
		Cursor cr = db.rawQuery("SELECT count(*) FROM AddressBook", null);
		if (cr.moveToNext()) {
			if (cr.getInt(0) > 30) {
				int c = (cr.getInt(0) - 30);
				Log.v("co = " + cr.getInt(0));
				if ((c % num) == 0) {
					page = c / num;
				} else {
					page = c / num + 1;
				}
				Log.v("page = " + page);
			}
		}
		cr.close();
		return page;
	}

	public int getCount() {
		int count = 0;
		Cursor cr = db.rawQuery("SELECT count(*) FROM AddressBook", null);
		if (cr.moveToNext()) {
			count = cr.getInt(0);
		}
		cr.close();
		
		return count;
	}
	
	public void setNum(int num) {
		this.num = num;
	}

}
