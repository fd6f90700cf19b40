/*
 * Immutable outcome of one API call: its URL, a completion flag, the HTTP code and the raw
 * response text.
 */
package com.dalbevex.api;

public class ApiStatus {
	public final String url;
	/**
	 * 接口状态，是否完成
	 */
	public final boolean completed;
	/**
	 * 返回的httpcode
	 */
	public final int statusCode;
	/**
	 * 原始返回值
	 */
	public final String response;

	/**
	 * The shorter constructors default to completed, status 200 and no response text.
	 */
	public ApiStatus(String url) {
		this(url, true, 200, null);
	}

	public ApiStatus(String url, boolean completed) {
		this(url, completed, 200, null);
	}

	public ApiStatus(String url, boolean completed, int statusCode) {
		this(url, completed, statusCode, null);
	}

	public ApiStatus(String url, boolean completed, int statusCode,
			String response) {
		super();
		this.url = url;
		this.completed = completed;
		this.statusCode = statusCode;
		this.response = response;
	}

}
