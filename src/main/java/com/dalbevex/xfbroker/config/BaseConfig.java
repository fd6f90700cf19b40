/*
 * Persists a few boolean flags in a private SharedPreferences file named BaseConfig, reading and
 * writing the file on every call rather than caching values. Two flags are global switches, and
 * the other two are kept per id by appending the id to a fixed key prefix. The static init must
 * run before getInstance, which otherwise returns null. Each save commits synchronously and
 * reports whether the write succeeded.
 */
package com.dalbevex.xfbroker.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfig {

	/**
	 * 基础配置类 [业务] 保存一些基础配置数据 无需做线程安全处理
	 */

	private String FILE_NAME = "BaseConfig";
	/**
	 * Key prefixes: the per-id methods append the caller's id directly, with no separator.
	 */
	private String ITEM_CALLCENTER_STATUS = "IsOpenYunTongXun";
	private String ITEM_NEWHOUSE = "NewHouse";
	private String ITEM_BROKERWASHUSER = "BrokerWashUser";
	private String ITEM_CALLCENTER_STATUS_ALIYUN = "IsALiYunTongXun";

	/**
	 * Each init call replaces this; holders of an earlier instance keep their own context.
	 */
	private static BaseConfig instance;

	private Context context;

	public BaseConfig(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new BaseConfig(context);
	}

	public static BaseConfig getInstance() {
		return instance;
	}

	// 云通讯状态
	public boolean saveYunTongXunStatus(boolean IsOpenYunTongXun) {

		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 用putBoolean的方法保存数据
		editor.putBoolean(ITEM_CALLCENTER_STATUS, IsOpenYunTongXun);

		// commit writes synchronously and returns false if the write failed, so callers can detect
		// a lost save.
		return editor.commit();
	}

	public boolean getYunTongXunStatus() {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		// An absent key yields false, so a flag that was never saved reads as off.
		boolean IsOpenYunTongXun = mySharedPreferences.getBoolean(
				ITEM_CALLCENTER_STATUS, false);

		return IsOpenYunTongXun;
	}

	// 新房推荐
	public boolean saveNewHouseRecommendation(String newHouse_id,
			boolean IsCainRecommendation) {

		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 用putBoolean的方法保存数据
		editor.putBoolean(ITEM_NEWHOUSE + newHouse_id, IsCainRecommendation);

		return editor.commit();
	}

	/**
	 * The key is the prefix plus the id, so id 123 reads NewHouse123; a null id becomes the text
	 * null through string concatenation.
	 */
	public boolean getNewHouseRecommendation(String newHouse_id) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		boolean IsCainRecommendation = mySharedPreferences.getBoolean(
				ITEM_NEWHOUSE + newHouse_id, false);

		return IsCainRecommendation;
	}

	/**
	 * Stores one flag per broker id under BrokerWashUser plus the id, so flags for different
	 * brokers sit side by side in the same file.
	 */
	public boolean saveIsBrokerWashUser(String brokerId, boolean IsBrokerWashUser) {

		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 用putBoolean的方法保存数据
		editor.putBoolean(ITEM_BROKERWASHUSER + brokerId, IsBrokerWashUser);

		return editor.commit();
	}

	public boolean getIsBrokerWashUser(String brokerId) {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		boolean IsCainRecommendation = mySharedPreferences.getBoolean(
				ITEM_BROKERWASHUSER + brokerId, false);

		return IsCainRecommendation;
	}

	/**
	 * Second global switch, stored under its own key so it is read and written independently of
	 * the YunTongXun flag; both default to false.
	 */
	public boolean saveAliYunStatus(boolean IsOpenYunTongXun) {

		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		// 实例化SharedPreferences.Editor对象（第二步）
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 用putBoolean的方法保存数据
		editor.putBoolean(ITEM_CALLCENTER_STATUS_ALIYUN, IsOpenYunTongXun);

		return editor.commit();
	}

	public boolean getAliYunStatus() {
		// 实例化SharedPreferences对象（第一步）
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		boolean IsOpenYunTongXun = mySharedPreferences.getBoolean(
				ITEM_CALLCENTER_STATUS_ALIYUN, false);

		return IsOpenYunTongXun;
	}
}
