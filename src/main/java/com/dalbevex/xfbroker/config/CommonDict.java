/*
 * Keeps the shared dictionary, an array of keyed lists, and its update time in memory. Both load
 * from a private SharedPreferences file at construction and are written back only when save is
 * called, the array as Gson JSON and the time as yyyy-MM-dd HH:mm:ss text. init must precede
 * getInstance.
 */
package com.dalbevex.xfbroker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 公共字典表
 * [业务]
 * 保存公共字典信息
 * 无需做线程安全处理
 *
 */
public class CommonDict {
private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	//公共字典.
	private static String FILE_NAME = "CommonDict";
	
	private static String ITEM_COMMON_DICT = "CommonDict";
	private static String ITEM_UPDATE_TIME = "UpdateTime";
	
	private static CommonDict instance;
	
	public static void init(Context context){
		instance = new CommonDict(context);
	}
	
	public static CommonDict getInstance(){
		return instance;
	}

	private Context context;
	
	public CommonDict(Context context){
		this.context = context;
		load();
	}
		
	// 公共字典更新时间
	private Date updateTime;
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}	

	// 公共字典
	private SyCommonDictVm[] commonDict;
	public SyCommonDictVm[] getCommonDict() {
		return commonDict;
	}
	public void setCommonDict(SyCommonDictVm[] commonDict) {
		this.commonDict = commonDict;
	}
	
	/**
	 * Scans the array in order and returns the list of the first entry whose key matches
	 * case-insensitively, so key city finds CITY. The array and key must both be non-null, and no
	 * match gives null.
	 */
	public List<SyDictVm> getCommonDict(String key){
		for(SyCommonDictVm dict : commonDict){
			if (key.equalsIgnoreCase(dict.getKey())){
				return dict.getList();
			}
		}
		return null;
	}
	
	public void load(){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		String dateStr = sp.getString(ITEM_UPDATE_TIME, "");
		updateTime = StringUtils.strToDate(dateStr, DEFAULT_DATE_FORMAT);
		
		String dictStr = sp.getString(ITEM_COMMON_DICT, "");
		Gson gson = new GsonBuilder().create();
		try {
			// An empty stored string yields null; malformed JSON is logged and leaves the previous
			// array in place.
			commonDict = gson.fromJson(dictStr, SyCommonDictVm[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	public boolean save(){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(ITEM_UPDATE_TIME, StringUtils.dateToString(updateTime, DEFAULT_DATE_FORMAT));

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		editor.putString(ITEM_COMMON_DICT, gson.toJson(commonDict));

		// The time and the JSON commit together; false means the write failed.
		return editor.commit();
	}
}
