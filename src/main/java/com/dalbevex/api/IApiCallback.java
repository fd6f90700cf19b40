package com.dalbevex.api;

/**
 * 网络请求回调接口
 */
public interface IApiCallback {
	/**
	 * 网络请求成功或失败的回调方法
	 * 
	 * @param status
	 *            状态
	 * @param data
	 *            数据
	 */
	public void onApiResult(ApiStatus status, ApiBaseReturn data);
}
