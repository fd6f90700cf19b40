/*
 * Plain holder of two Strings with accessors. Unlike most other beans here, it does not implement
 * Serializable.
 */
package com.dalbevex.api.bean;

public class HeTongVm {
	/**
	 * 编号
	 */
	private String Id;
	/**
	 * 合同文件请求地址
	 */
	private String htUrl;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getHtUrl() {
		return htUrl;
	}
	public void setHtUrl(String htUrl) {
		this.htUrl = htUrl;
	}


}
