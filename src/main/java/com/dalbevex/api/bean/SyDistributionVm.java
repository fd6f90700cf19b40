/*
 * One line of a deal's performance split: the recipient, their department and role, percentage
 * shares, performance amount, commission points, commission due, commission already paid, and a
 * remark. The numeric fields are boxed Double, so each may be null when absent. Unboxing a null
 * value without a check throws NullPointerException.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 交易业绩拆分
 */
public class SyDistributionVm implements Serializable {

	private static final long serialVersionUID = -6651156215748752043L;

	/**
	 * 分配对象
	 */
	private String Pna;

	/**
	 * 所属部门
	 */
	private String Dep;

	/**
	 * 角色
	 */
	private String Ro;

	/**
	 * 占类型百分比
	 */
	private Double Tpt;

	/**
	 * 占提成百分比
	 */
	private Double Ept;

	/**
	 * 业绩（元）
	 */
	private Double Amt;

	/**
	 * 佣金点数
	 */
	private Double Cpt;

	/**
	 * 应发提成（元）
	 */
	private Double Pam;

	/**
	 * 已发提成（元）
	 */
	private Double Apay;

	/**
	 * 备注
	 */
	private String Re;

	public String getPna() {
		return Pna;
	}

	public String getDep() {
		return Dep;
	}

	public String getRo() {
		return Ro;
	}

	public Double getTpt() {
		return Tpt;
	}

	public Double getEpt() {
		return Ept;
	}

	public Double getAmt() {
		return Amt;
	}

	public Double getCpt() {
		return Cpt;
	}

	public Double getPam() {
		return Pam;
	}

	public Double getApay() {
		return Apay;
	}

	public String getRe() {
		return Re;
	}
}
