package com.dalbevex.xfbroker.yuntongxun.bean;

import java.io.Serializable;

/**
 * 云通讯当前用户：呼出时用的账号和显示名。
 */
public class ClientUser implements Serializable {
	private String userId;
	private String userName;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
