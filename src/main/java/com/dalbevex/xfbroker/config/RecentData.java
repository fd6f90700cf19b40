/*
 * Keeps six most-recently-used lists (contacts, two lists of SyAutomaticHouseRepository, demands,
 * cities and SyUserInfo) in memory and stores them as JSON strings in a private SharedPreferences
 * file. init builds the single instance, and its constructor calls load, so getInstance returns
 * null until init has run. Callers push entries with the add methods, which move an item to the
 * front and trim the tail. Nothing is written until save is called, and save writes all six lists
 * at once. The getters hand out the live lists, so changes made through them are also written by
 * the next save.
 */
package com.dalbevex.xfbroker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.api.bean.SyUserInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentData {

	/**
	 * Cap for every list except the SyUserInfo one, which uses its own limit of 5 inside
	 * addRecentSyUserInfo.
	 */
	private static final int RECENT_MAX_NUMBER = 10;
	private static RecentData instance;

	public static void init(Context context) {
		instance = new RecentData(context);
	}

	public static RecentData getInstance() {
		return instance;
	}

	/**
	 * Shared by load and save so that Date fields in the beans are written and parsed with the
	 * same pattern; dates saved under one pattern do not parse under another.
	 */
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Preference file name, plus the six keys under which each list's JSON is stored; load and
	 * save must use the same keys.
	 */
	private static String FILE_NAME = "RecentData";
	private static String ITEM_RECENT_CONTACTS = "RecentContacts";
	private static String ITEM_RECENT_XIAOQU = "RecentXiaoQu";
	private static String ITEM_RECENT_LOUPAN = "RecentLouPan";
	private static String ITEM_RECENT_DEMAND = "RecentDemand";
	private static String ITEM_RECENT_CITY = "RecentCity";
	private static String ITEM_RECENT_SYUSERINFO = "SyUserInfo";

	private List<SyAddressBook> mRecentContacts;
	private List<SyAutomaticHouseRepository> mRecentXiaoQu;
	private List<SyAutomaticHouseRepository> mRecentLouPan;
	private List<SySingleDemand> mRecentDemand;
	private List<SyCityVm> mRecentCity;
	private List<SyUserInfo> mRecentSyUserInfo;

	private Context context;

	/**
	 * Starts every list empty before load runs, so a list whose stored JSON fails to parse stays
	 * an empty list.
	 */
	private RecentData(Context context) {
		mRecentContacts = new ArrayList<SyAddressBook>();
		mRecentXiaoQu = new ArrayList<SyAutomaticHouseRepository>();
		mRecentLouPan = new ArrayList<SyAutomaticHouseRepository>();
		mRecentDemand = new ArrayList<SySingleDemand>();
		mRecentCity = new ArrayList<SyCityVm>();
		mRecentSyUserInfo = new ArrayList<SyUserInfo>();
		this.context = context;
		load();
	}

	/**
	 * Replaces each list from its stored JSON. A missing key yields the empty string, for which
	 * Gson returns null, so on a first run the fields become null; the add methods recreate a list
	 * in that case. On a JsonSyntaxException the assignment is skipped and the field keeps its
	 * previous value.
	 */
	@SuppressWarnings("unchecked")
	public void load() {
		SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// No pretty printing is needed to read what save writes, since JSON ignores whitespace
		// between tokens.
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		String js_RecentContacts = prefs.getString(ITEM_RECENT_CONTACTS, "");
		try {
			mRecentContacts = gson.fromJson(js_RecentContacts, new TypeToken<ArrayList<SyAddressBook>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		String js_RecentXiaoQu = prefs.getString(ITEM_RECENT_XIAOQU, "");
		try {
			mRecentXiaoQu = gson.fromJson(js_RecentXiaoQu, new TypeToken<ArrayList<SyAutomaticHouseRepository>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		String js_RecentLouPan = prefs.getString(ITEM_RECENT_LOUPAN, "");
		try {
			mRecentLouPan = gson.fromJson(js_RecentLouPan, new TypeToken<ArrayList<SyAutomaticHouseRepository>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		String js_RecentDemand = prefs.getString(ITEM_RECENT_DEMAND, "");
		try {
			mRecentDemand = gson.fromJson(js_RecentDemand, new TypeToken<ArrayList<SySingleDemand>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		String js_RecentCity = prefs.getString(ITEM_RECENT_CITY, "");
		try {
			mRecentCity = gson.fromJson(js_RecentCity, new TypeToken<ArrayList<SyCityVm>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		String js_RecentSyUserInfo = prefs.getString(ITEM_RECENT_SYUSERINFO, "");
		try {
			mRecentSyUserInfo = gson.fromJson(js_RecentSyUserInfo, new TypeToken<ArrayList<SyUserInfo>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialises all six lists into one editor and commits synchronously, returning whether the
	 * write succeeded. A null list is written as the JSON text null, which load reads back as
	 * null.
	 */
	public boolean save() {
		SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor preFsViewLocationEdit = prefs.edit();
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).setPrettyPrinting().create();
		preFsViewLocationEdit.putString(ITEM_RECENT_CONTACTS, gson.toJson(mRecentContacts));
		preFsViewLocationEdit.putString(ITEM_RECENT_XIAOQU, gson.toJson(mRecentXiaoQu));
		preFsViewLocationEdit.putString(ITEM_RECENT_LOUPAN, gson.toJson(mRecentLouPan));
		preFsViewLocationEdit.putString(ITEM_RECENT_DEMAND, gson.toJson(mRecentDemand));
		preFsViewLocationEdit.putString(ITEM_RECENT_CITY, gson.toJson(mRecentCity));
		preFsViewLocationEdit.putString(ITEM_RECENT_SYUSERINFO, gson.toJson(mRecentSyUserInfo));
		return preFsViewLocationEdit.commit();
	}

	/**
	 * Returns the live list, which may be null after load; edits made through it are stored by the
	 * next save.
	 */
	public List<SyAddressBook> getRecentContacts() {
		return mRecentContacts;
	}

	/**
	 * Replaces the list outright; no cap or de-duplication applies until one of the add methods
	 * runs on it.
	 */
	public void setRecentContacts(List<SyAddressBook> mRecentContacts) {
		this.mRecentContacts = mRecentContacts;
	}

	public List<SyAutomaticHouseRepository> getRecentXiaoQu() {
		return mRecentXiaoQu;
	}

	public void setRecentXiaoQu(List<SyAutomaticHouseRepository> mRecentXiaoQu) {
		this.mRecentXiaoQu = mRecentXiaoQu;
	}

	public List<SyAutomaticHouseRepository> getRecentLouPan() {
		return mRecentLouPan;
	}

	public void setRecentLouPan(List<SyAutomaticHouseRepository> mRecentLouPan) {
		this.mRecentLouPan = mRecentLouPan;
	}

	public List<SySingleDemand> getRecentDemand() {
		return mRecentDemand;
	}

	public void setRecentDemand(List<SySingleDemand> mRecentDemand) {
		this.mRecentDemand = mRecentDemand;
	}

	public List<SyCityVm> getRecentCity() {
		return mRecentCity;
	}

	public void setRecentCity(List<SyCityVm> mRecentCity) {
		this.mRecentCity = mRecentCity;
	}

	public List<SyUserInfo> getRecentSyUserInfo() {
		return mRecentSyUserInfo;
	}

	public void setRecentSyUserInfo(List<SyUserInfo> mRecentSyUserInfo) {
		this.mRecentSyUserInfo = mRecentSyUserInfo;
	}

	/**
	 * Adds each element to the front in turn, so the last element of the argument ends up first:
	 * adding [A, B, C] puts C, B, A at the head. A null argument throws NullPointerException from
	 * the loop.
	 */
	public void addRecentContacts(List<SyAddressBook> addressBook) {
		for (SyAddressBook a : addressBook) {
			addRecentContacts(a);
		}
	}

	/**
	 * Moves a to the front and drops an earlier equal entry (as judged by the bean's equals), so
	 * each item appears only once. It then trims from the tail down to RECENT_MAX_NUMBER. Example:
	 * with ten entries A..J, adding a new K gives K, A..I and drops J. Adding E again gives E,
	 * A..D, F..J, and the size stays the same. A null argument is ignored.
	 */
	public void addRecentContacts(SyAddressBook a) {
		if (a != null) {
			if (mRecentContacts == null) {
				mRecentContacts = new ArrayList<SyAddressBook>();
			}
			int idx = mRecentContacts.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentContacts.remove(idx);
			}
			mRecentContacts.add(0, a);
			while (mRecentContacts.size() > RECENT_MAX_NUMBER) {
				mRecentContacts.remove(mRecentContacts.size() - 1);
			}
		}
	}

	/**
	 * Same move-to-front, de-duplication and trim rules as addRecentContacts, applied to the
	 * XiaoQu list.
	 */
	public void addRecentXiaoQu(SyAutomaticHouseRepository a) {
		if (a != null) {
			if (mRecentXiaoQu == null) {
				mRecentXiaoQu = new ArrayList<SyAutomaticHouseRepository>();
			}
			int idx = mRecentXiaoQu.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentXiaoQu.remove(idx);
			}
			mRecentXiaoQu.add(0, a);
			while (mRecentXiaoQu.size() > RECENT_MAX_NUMBER) {
				mRecentXiaoQu.remove(mRecentXiaoQu.size() - 1);
			}
		}
	}

	/**
	 * Same rules as addRecentContacts, applied to the LouPan list.
	 */
	public void addRecentLouPan(SyAutomaticHouseRepository a) {
		if (a != null) {
			if (mRecentLouPan == null) {
				mRecentLouPan = new ArrayList<SyAutomaticHouseRepository>();
			}
			int idx = mRecentLouPan.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentLouPan.remove(idx);
			}
			mRecentLouPan.add(0, a);
			while (mRecentLouPan.size() > RECENT_MAX_NUMBER) {
				mRecentLouPan.remove(mRecentLouPan.size() - 1);
			}
		}
	}

	/**
	 * Same rules as addRecentContacts, applied to the demand list.
	 */
	public void addRecentDemand(SySingleDemand a) {
		if (a != null) {
			if (mRecentDemand == null) {
				mRecentDemand = new ArrayList<SySingleDemand>();
			}
			int idx = mRecentDemand.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentDemand.remove(idx);
			}
			mRecentDemand.add(0, a);
			while (mRecentDemand.size() > RECENT_MAX_NUMBER) {
				mRecentDemand.remove(mRecentDemand.size() - 1);
			}
		}
	}

	/**
	 * Same rules as addRecentContacts, applied to the city list.
	 */
	public void addRecentCity(SyCityVm a) {
		if (a != null) {
			if (mRecentCity == null) {
				mRecentCity = new ArrayList<SyCityVm>();
			}
			int idx = mRecentCity.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentCity.remove(idx);
			}
			mRecentCity.add(0, a);
			while (mRecentCity.size() > RECENT_MAX_NUMBER) {
				mRecentCity.remove(mRecentCity.size() - 1);
			}
		}
	}

	/**
	 * Same rules as addRecentContacts, but capped at 5 entries: a sixth distinct entry pushes out
	 * the oldest one.
	 */
	public void addRecentSyUserInfo(SyUserInfo a) {
		if (a != null) {
			if (mRecentSyUserInfo == null) {
				mRecentSyUserInfo = new ArrayList<SyUserInfo>();
			}
			int idx = mRecentSyUserInfo.indexOf(a);
			if (idx >= 0) {// remove old(same as new).
				mRecentSyUserInfo.remove(idx);
			}
			mRecentSyUserInfo.add(0, a);
			final int KEHU_RECENT_MAX_NUMBER = 5;
			while (mRecentSyUserInfo.size() > KEHU_RECENT_MAX_NUMBER) {
				mRecentSyUserInfo.remove(mRecentSyUserInfo.size() - 1);
			}
		}
	}
}
