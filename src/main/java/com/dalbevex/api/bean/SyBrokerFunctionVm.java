/*
 * Holds one boolean, isBrokerWashUser, that starts false; its accessors expose it as bean property
 * brokerWashUser.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人功能管理
 */
public class SyBrokerFunctionVm implements Serializable {

	private static final long serialVersionUID = -7322811337603365368L;

	//经纪人
	private boolean isBrokerWashUser;

	public boolean isBrokerWashUser() {
		return isBrokerWashUser;
	}
	public void setBrokerWashUser(boolean isBrokerWashUser) {
		this.isBrokerWashUser = isBrokerWashUser;
	}
}
