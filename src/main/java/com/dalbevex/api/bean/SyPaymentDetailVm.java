/*
 * Serializable payment record holding an id, a payment type code, the paid and recharged amounts,
 * a user id, a time, a review status code, a rejection reason and a remark.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 缴费明细实体
 */
public class SyPaymentDetailVm implements Serializable{

	private String Id;
	/**
	 * Pt and Szt are boxed Integers, so an unset code is null. The setters also accept values
	 * outside the documented ranges of 1 to 4 and 1 to 3.
	 */
	private Integer Pt;//付款类型：1：注册费，2:服务费，3:保证金，4：其他缴费
	private Double Pay;//付款额
	private Double Amt;//充值额
	private String Uid;//公司的用户id
	/**
	 * Dt is a String, not a Date, so any time format is passed through as given.
	 */
	private String Dt;//充值时间
	private Integer Szt;//审核状态：1：待审核，2：审核通过，3：审核不通过
	private String Re;//审核不通过原因
	private String Rt;//备注

	public SyPaymentDetailVm() {
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public Integer getPt() {
		return Pt;
	}

	public void setPt(Integer pt) {
		Pt = pt;
	}

	public Double getPay() {
		return Pay;
	}

	public void setPay(Double pay) {
		Pay = pay;
	}

	public Double getAmt() {
		return Amt;
	}

	public void setAmt(Double amt) {
		this.Amt = amt;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getDt() {
		return Dt;
	}

	public void setDt(String dt) {
		Dt = dt;
	}

	public Integer getSzt() {
		return Szt;
	}

	public void setSzt(Integer szt) {
		Szt = szt;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		Re = re;
	}

	public String getRt() {
		return Rt;
	}

	public void setRt(String rt) {
		Rt = rt;
	}
}
