/*
 * Builds one shared instance from a SyBroker through init and answers permission checks by
 * scanning the broker's function list for a fixed code string. Calling getInstance before init
 * returns null, and each call to init replaces the shared instance. Every check returns false when
 * the list is null or empty, and true on the first exact match.
 */
package com.dalbevex.xfbroker.bean;

import android.content.Context;

import com.dalbevex.api.bean.SyBroker;

import java.util.List;

public class SyBrokerFunction {
	/**
	 * Static, so the last init call decides the answer for every caller of getInstance.
	 */
	private static SyBrokerFunction instance;
	private Context context;
	private SyBroker broker;
	private List<String> functions;

	public SyBrokerFunction(Context context, SyBroker broker) {
		this.context = context;
		this.broker = broker;
		// load dereferences broker, so the constructor needs a non-null SyBroker.
		load(this.broker);
	}

	public static void init(Context context, SyBroker broker) {
		instance = new SyBrokerFunction(context, broker);
	}

	public static SyBrokerFunction getInstance() {
		return instance;
	}

	private void load(SyBroker broker) {
		functions = broker.getFunction();
	}

	public boolean iSRiBaoGuangLi() {
		// The scan calls equals on the constant, so a null list entry is skipped instead of
		// throwing; here the code searched for is "30009".
		boolean index = false;
		if (functions == null || functions.size() == 0) {
			return index;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("30009".equals(function)) {
				index = true;
				break;
			}
		}
		return index;
	}

	/**
	 * 业绩统计
	 * 
	 * @return
	 */
	public boolean isBussinessTongJi() {
		// Same scan as iSRiBaoGuangLi with the code "100001"; only an exact string match counts.
		boolean index = false;
		if (functions == null || functions.size() == 0) {
			return index;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("100001".equals(function)) {
				index = true;
				break;
			}
		}
		return index;
	}

	/**
	 * 签到考情统计
	 * 
	 * @return
	 */
	public boolean isSubKaoQinGuangLi() {
		// Same scan with the code "40005".
		boolean index = false;
		if (functions == null || functions.size() == 0) {
			return index;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("40005".equals(function)) {
				index = true;
				break;
			}
		}
		return index;
	}

	/**
	 * 分公司通讯录管理权限
	 * 
	 * @return
	 */
	public boolean isAddressBookPermissions() {
		// Same scan with the code "30010".
		boolean index = false;
		if (functions == null || functions.size() == 0) {
			return index;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("30010".equals(function)) {
				index = true;
				break;
			}
		}
		return index;
	}

	/**
	 * 开发新楼盘权限
	 * @return
	 */
	public boolean isDevelopedNewHousPermissions() {
		// Same scan with the code "140009".
		boolean index = false;
		if (functions == null || functions.size() == 0) {
			return index;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("140009".equals(function)) {
				index = true;
				break;
			}
		}
		return index;
	}
	
}
