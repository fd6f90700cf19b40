/*
 * Caches the last signed-in broker's session state in memory and mirrors it to a private
 * SharedPreferences file: the constructor loads every field once, setters only change memory, and
 * nothing reaches disk until save is called. Objects are stored as Gson JSON and dates as text in
 * the yyyy-MM-dd HH:mm:ss pattern, converted by StringUtils in both directions. A separate pair of
 * methods reads and writes a per-broker chat time straight to the file, bypassing the cached
 * fields. init must run before getInstance returns anything but null.
 */
package com.dalbevex.xfbroker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.Date;

/**
 * 经纪人配置类
 * [业务]
 * 保存一些基础配置数据
 * 无需做线程安全处理
 *
 */
public class BrokerConfig {
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// 本配置文件名.
	private static String CONFIG_NAME = "BrokerConfig";
	
	private static String ITEM_CURRENT_VERSION_CODE = "CurrentVersionCode";
	private static String ITEM_RUN_TIMES = "RunTimes";
	private static String ITEM_LAST_BROKER = "LastBroker";
	private static String ITEM_LAST_COMPANY = "LastCompany";
	private static String ITEM_LAST_CHAT_TIME = "LastChatTime";
	private static String ITEM_PASSWORD = "Password";
	private static String ITEM_CONTACTS_UPDATE_TIME = "ContactsUpdateTime";
	
	private static BrokerConfig instance;
	
	public static void init(Context context){
		instance = new BrokerConfig(context);
	}
	
	public static BrokerConfig getInstance(){
		return instance;
	}

	private Context context;
	
	public BrokerConfig(Context context){
		this.context = context;
		// Fields are populated here, so a fresh instance reflects whatever the last save
		// committed.
		load();
	}

	public void load(){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		
		currentVersionCode = sp.getInt(ITEM_CURRENT_VERSION_CODE, 0);
		
		runTimes = sp.getInt(ITEM_RUN_TIMES, 0);
		
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		String broker = sp.getString(ITEM_LAST_BROKER, "");
		// Gson returns null for the empty default, so with no saved broker lastBroker stays null;
		// malformed JSON is logged and leaves the field unchanged rather than failing the load.
		try {
			lastBroker = gson.fromJson(broker, SyBroker.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		String company = sp.getString(ITEM_LAST_COMPANY, "");
		try {
			lastCompany = gson.fromJson(company, AppInfoVm.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		password = sp.getString(ITEM_PASSWORD, "");


		String dateStr = sp.getString(ITEM_LAST_CHAT_TIME, "");
		lastChatTime = StringUtils.strToDate(dateStr, DEFAULT_DATE_FORMAT);
		dateStr = sp.getString(ITEM_CONTACTS_UPDATE_TIME, "");
		contactsUpdateTime = StringUtils.strToDate(dateStr, DEFAULT_DATE_FORMAT);
	}
	
	public boolean save(){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putInt(ITEM_CURRENT_VERSION_CODE, currentVersionCode);

		editor.putInt(ITEM_RUN_TIMES, runTimes);
		
		// Pretty printing only adds whitespace, which load's plain Gson reads back the same way; a
		// null object is written as the JSON literal null, which loads back as null.
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).setPrettyPrinting().create();
		editor.putString(ITEM_LAST_BROKER, gson.toJson(lastBroker));
		editor.putString(ITEM_LAST_COMPANY, gson.toJson(lastCompany));
		editor.putString(ITEM_PASSWORD, password);

		editor.putString(ITEM_LAST_CHAT_TIME, StringUtils.dateToString(lastChatTime, DEFAULT_DATE_FORMAT));
		editor.putString(ITEM_CONTACTS_UPDATE_TIME, StringUtils.dateToString(contactsUpdateTime, DEFAULT_DATE_FORMAT));

		// All fields go through one editor so they commit together; the return value is false if
		// the write failed.
		return editor.commit();
	}

	// 本程序版本号
	private int currentVersionCode;
	public int getCurrentVersionCode() {
		return currentVersionCode;
	}
	public void setCurrentVersionCode(int currentVersionCode) {
		this.currentVersionCode = currentVersionCode;
	}

	// 本程序运行次数
	private int runTimes;
	public int getRunTimes() {
		return runTimes;
	}
	public void setRunTimes(int runTimes) {
		this.runTimes = runTimes;
	}

	// 上一次登录经纪人
	private SyBroker lastBroker;
	public SyBroker getLastBroker() {
		return lastBroker;
	}
	public void setLastBroker(SyBroker lastBroker) {
		this.lastBroker = lastBroker;
	}
	/**
	 * True only when a broker is cached, has an id, and that id equals the argument; a null
	 * argument gives false.
	 */
	public boolean isSelf(String id){
		return lastBroker != null &&  lastBroker.getBrokerId() != null && lastBroker.getBrokerId().equals(id);
	}

	// 上一次登录公司
	private AppInfoVm lastCompany;
	public AppInfoVm getLastCompany() {
		return lastCompany;
	}
	public void setLastCompany(AppInfoVm lastCompany) {
		this.lastCompany = lastCompany;
	}

	/**
	 * The per-broker chat time lives under LastChatTime followed by the id, e.g. LastChatTime42,
	 * and is committed immediately; an empty id maps to the same key save uses for the cached
	 * lastChatTime field.
	 */
	public boolean saveLastChatTime(String brokerId, Date lastChatTime){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(ITEM_LAST_CHAT_TIME + brokerId, StringUtils.dateToString(lastChatTime, DEFAULT_DATE_FORMAT));

		return editor.commit();
	}
	/**
	 * Reads the file directly on each call, so it sees values committed by saveLastChatTime
	 * without a reload.
	 */
	public Date getLastChatTime(String brokerId) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		String dateStr = sp.getString(ITEM_LAST_CHAT_TIME + brokerId, "");
		Date lastChatTime = StringUtils.strToDate(dateStr, DEFAULT_DATE_FORMAT);

		return lastChatTime;
	}

	// 上一次聊天时间
	private Date lastChatTime;
	public Date getLastChatTime() {
		return lastChatTime;
	}
	public void setLastChatTime(Date lastChatTime) {
		this.lastChatTime = lastChatTime;
	}

	// 上一次登录密码
	private String password;
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	// 上一次联系人更新时间
	private Date contactsUpdateTime;
	public Date getContactsUpdateTime() {
		return contactsUpdateTime;
	}
	public void setContactsUpdateTime(Date contactsUpdateTime) {
		this.contactsUpdateTime = contactsUpdateTime;
	}
}
