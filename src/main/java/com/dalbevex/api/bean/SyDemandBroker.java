/*
 * Describes one broker attached to a listing or a client demand: id, name, avatar, phone,
 * departments and tags, all read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源/客源的经纪人
 */
public class SyDemandBroker implements Serializable {

	private static final long serialVersionUID = -8911800363369907020L;

	private String Id;

	/**
	 * 姓名
	 */
	private String Na;

	/**
	 * 头像地址
	 */
	private String Icon;

	/**
	 * 电话
	 */
	private String Te;

	/**
	 * 所属部门，界面只显示第一个
	 */
	private List<String> Dep;

	/**
	 * Display tags for the broker, using the same SyDemandTag style codes as listings.
	 */
	private List<SyDemandTag> Tag;

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public String getIcon() {
		return Icon;
	}

	public String getTe() {
		return Te;
	}

	public List<String> getDep() {
		return Dep;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}
}
