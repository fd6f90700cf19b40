package com.dalbevex.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * 接口返回的数据信封：{StatusCode, Title, Content, Extend, AreaUpdateTime, DictUpdateTime,
 * BussinessTongJi}。StatusCode 为 1 表示成功，2 表示掉线，3 表示无权限，-1 表示请求失败。
 * Extend 保存原始数据，由 fromExtend 按需要的类型读出。
 */
public class ApiBaseReturn {
	/** 日期格式，与本地配置保存的格式一致 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	/** 返回码 */
	private int StatusCode;
	/** 提示标题 */
	private String Title;
	/** 提示内容 */
	private String Content;
	/** 数据 */
	private JsonElement Extend;
	/** 区域数据的最后更新时间 */
	private Date AreaUpdateTime;
	/** 字典数据的最后更新时间 */
	private Date DictUpdateTime;
	/** 是否有业务统计权限 */
	private boolean BussinessTongJi;
	/** 请求状态，由 ApiRequest 解析时填入，随结果交给回调 */
	transient ApiStatus status;

	/**
	 * 解析接口返回的JSON文本；不是JSON对象时抛出 JsonParseException，空文本返回 null。
	 */
	public static ApiBaseReturn fromJson(String json) throws JsonParseException {
		return gson.fromJson(json, ApiBaseReturn.class);
	}

	/**
	 * 将 Extend 读成指定的类型（实体、数组、字符串或Map）。没有数据或数据与类型不符时返回 null。
	 */
	public <T> T fromExtend(Class<T> cls) {
		if (Extend == null || Extend.isJsonNull()) {
			return null;
		}
		if (cls == String.class) {
			return cls.cast(getExtend());
		}
		try {
			return gson.fromJson(Extend, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 原始数据：字符串值不带引号，其余为JSON文本；没有数据时为 null。
	 */
	public String getExtend() {
		if (Extend == null || Extend.isJsonNull()) {
			return null;
		}
		if (Extend.isJsonPrimitive()) {
			return Extend.getAsString();
		}
		return Extend.toString();
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public Date getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public Date getDictUpdateTime() {
		return DictUpdateTime;
	}

	public boolean isBussinessTongJi() {
		return BussinessTongJi;
	}
}
