/*
 * Adapts a Volley error to IApiCallback. It builds an ApiStatus from the HTTP code and the decoded
 * body, pairs it with an ApiBaseReturn whose status code is -1, and passes both through
 * onApiResponse.
 */
package com.dalbevex.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class ApiResponse implements Response.Listener<ApiBaseReturn>, Response.ErrorListener {
	/**
	 * 请求的URL
	 */
	private String url;
	/**
	 * 接口回调对象
	 */
	private IApiCallback callback;

	public ApiResponse(String url, IApiCallback callback) {
		super();
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The code stays 0 and the body stays null when the error carries no network response.
		int statusCode = 0;
		String respString = null;
		if (error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
			if (error.networkResponse.data != null
					&& error.networkResponse.data.length > 0) {
				try {
					// Decodes with the charset named in the response headers. If that name is
					// unsupported, it falls back to the platform default charset.
					respString = new String(error.networkResponse.data,
							HttpHeaderParser
									.parseCharset(error.networkResponse.headers));
				} catch (UnsupportedEncodingException e) {
					respString = new String(error.networkResponse.data);
				}
			}
		}
		ApiStatus status = new ApiStatus(url, true, statusCode, respString);
		ApiBaseReturn data = new ApiBaseReturn();
		data.setStatusCode(-1);
		onApiResponse(status, data);
	}

	@Override
	public void onResponse(ApiBaseReturn response) {

	}

	/**
	 * With a null callback the result is dropped.
	 */
	public void onApiResponse(ApiStatus status, ApiBaseReturn data) {
		if (callback != null) {
			callback.onApiResult(status, data);
		}
	}

}
