/*
 * Maps BrokerInfo rows to SyBrokerInfoVm objects and back, using the writable database from the
 * shared BrokerDbHelper. Department and role lists are stored as JSON text through strListToStr
 * and read back with strToStrList, and dates are stored as epoch milliseconds. Full writes use an
 * update-then-insert pattern keyed on Id. The narrow update methods each change only their own
 * columns and return whether a row with that Id was updated.
 */
package com.dalbevex.xfbroker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.xfbroker.BrokerApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrokerInfoDao {
	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;

	public BrokerInfoDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Reads columns by name. CareerTime and LastLoginTime become Date values built from
	 * milliseconds, and FangYuanNum and KeYuanNum go into setSr and setBr.
	 */
	private SyBrokerInfoVm readBrokerInfo(Cursor cr) {
		SyBrokerInfoVm bi = new SyBrokerInfoVm();
		bi.setId(cr.getString(cr.getColumnIndex("Id")));
		bi.setAn(cr.getString(cr.getColumnIndex("Account")));
		bi.setNa(cr.getString(cr.getColumnIndex("Name")));
		bi.setSex(cr.getInt(cr.getColumnIndex("Sex")));
		bi.setIcon(cr.getString(cr.getColumnIndex("Icon")));
		bi.setTel1(cr.getString(cr.getColumnIndex("Tel1")));
		bi.setTel2(cr.getString(cr.getColumnIndex("Tel2")));
		bi.setTel3(cr.getString(cr.getColumnIndex("Tel3")));
		bi.setEm(cr.getString(cr.getColumnIndex("Email")));

		String dep = cr.getString(cr.getColumnIndex("Department"));
		bi.setDep(strToStrList(dep));

		String rol = cr.getString(cr.getColumnIndex("Role"));
		bi.setRo(strToStrList(rol));

		bi.setDel(cr.getInt(cr.getColumnIndex("Deleted")));
		bi.setOl(cr.getInt(cr.getColumnIndex("Online")));

		bi.setCt(new Date(cr.getLong(cr.getColumnIndex("CareerTime"))));
		bi.setLt(new Date(cr.getLong(cr.getColumnIndex("LastLoginTime"))));

		bi.setSr(cr.getInt(cr.getColumnIndex("FangYuanNum")));
		bi.setBr(cr.getInt(cr.getColumnIndex("KeYuanNum")));
		return bi;
	}

	/**
	 * Returns null for a null or empty list, so an empty list is stored as NULL and later read
	 * back as null instead of an empty list.
	 */
	private String strListToStr(List<String> strList) {
		if (strList == null || strList.size() == 0) {
			return null;
		} else {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			return gson.toJson(strList);
		}
	}

	/**
	 * Decodes into a raw ArrayList, so Gson fills it with its default element types; a JSON array
	 * of strings comes back as String elements. Blank input returns null. Malformed JSON leaves
	 * ret as the fresh empty list, so the caller gets an empty list.
	 */
	private List<String> strToStrList(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		} else {
			List<String> ret = null;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			ret = new ArrayList<String>();
			try {
				ret = gson.fromJson(str, ret.getClass());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return ret;
		}
	}

	public SyBrokerInfoVm getBrokerInfo(String id) {
		SyBrokerInfoVm ret = null;
		Cursor cr = db.rawQuery("SELECT * FROM BrokerInfo WHERE Id=?", new String[] { id });
		if (cr.moveToFirst()) {
			ret = readBrokerInfo(cr);
		}
		cr.close();
		return ret;
	}

	/**
	 * Builds one ? per id: three ids give IN (?,?,?), with args in the same order. Returns null
	 * when ids is null or empty. Otherwise the list can be shorter than ids when some ids have no
	 * row, and because there is no ORDER BY, row order is not tied to the order of ids.
	 */
	public List<SyBrokerInfoVm> getBrokerInfo(List<String> ids) {
		List<SyBrokerInfoVm> list = null;
		if (ids != null && ids.size() != 0) {
			// one bound placeholder per id
			String strIds = "?";
			String[] args = new String[ids.size()];
			args[0] = String.valueOf(ids.get(0));
			for (int i = 1; i < ids.size(); i++) {
				strIds += ",?";
				args[i] = String.valueOf(ids.get(i));
			}
			Cursor cr = db.rawQuery("SELECT * FROM BrokerInfo WHERE Id IN (" + strIds + ")", args);
			list = new ArrayList<SyBrokerInfoVm>();
			while (cr.moveToNext()) {
				list.add(readBrokerInfo(cr));
			}
			cr.close();
		}
		return list;
	}

	/**
	 * Updates first and inserts only when no row matched; true means that either step succeeded.
	 */
	public boolean saveOrUpdate(SyBrokerInfoVm bi) {
		boolean ok = false;
		ContentValues cv = new ContentValues();

		cv.put("Id", bi.getId()); // 经纪人ID
		cv.put("Account", bi.getAn()); // 登录名
		cv.put("Name", bi.getNa()); // 姓名
		cv.put("Sex", bi.getSex()); // 性别
		cv.put("Icon", bi.getIcon()); // 头像

		cv.put("Tel1", bi.getTel1()); // 手机号1
		cv.put("Tel2", bi.getTel2()); // 手机号2
		cv.put("Tel3", bi.getTel3()); // 手机号3
		cv.put("Email", bi.getEm()); // 邮箱

		cv.put("Department", strListToStr(bi.getDep())); // 所属部门
		cv.put("Role", strListToStr(bi.getRo())); // 所属角色

		cv.put("Deleted", bi.getDel()); // 是否删除
		cv.put("Online", bi.getOl()); // 是否在线

		// A null date leaves that column out of cv, so an update keeps the stored value and an
		// insert leaves the column NULL.
		if (bi.getCt() != null)
			cv.put("CareerTime", bi.getCt().getTime()); // 从业时间
		if (bi.getLt() != null)
			cv.put("LastLoginTime", bi.getLt().getTime()); // 最近登录时间

		cv.put("FangYuanNum", bi.getSr()); // 房源数量
		cv.put("KeYuanNum", bi.getBr()); // 客源数量

		ok = (db.update("BrokerInfo", cv, "Id=?", new String[] { bi.getId() }) > 0);
		if (!ok) {
			ok = db.insert("BrokerInfo", null, cv) != -1;
		}
		return ok;
	}

	public boolean updateOnline(SyBrokerOnlineVm bo) {
		ContentValues cv = new ContentValues();
		cv.put("Online", bo.getOl());
		return db.update("BrokerInfo", cv, "Id=?", new String[] { bo.getId() }) > 0;
	}

	public boolean updateIcon(String id, String icon) {
		ContentValues cv = new ContentValues();
		cv.put("Icon", icon);
		return db.update("BrokerInfo", cv, "Id=?", new String[] { id }) > 0;
	}

	/**
	 * An index of 1, 2 or 3 picks Tel1, Tel2 or Tel3; any other index writes Tel1.
	 */
	public boolean updateTel(String mId, String phone, int index) {
		ContentValues cv = new ContentValues();
		if(index == 1){
			cv.put("Tel1", phone);
		}else if(index == 2){
			cv.put("Tel2", phone);
		}else if(index == 3){
			cv.put("Tel3", phone);
		}else{
			cv.put("Tel1", phone);
		}
		return db.update("BrokerInfo", cv, "Id=?", new String[] { mId }) > 0;
	}

	public void clear() {
		db.execSQL("DELETE FROM BrokerInfo");
	}

	/**
	 * Deletes by the Id of bi only; the other fields of bi are ignored.
	 */
	public void delete(SyBrokerInfoVm bi) {
		db.delete("BrokerInfo", "Id=?", new String[] { bi.getId() });
	}
}
