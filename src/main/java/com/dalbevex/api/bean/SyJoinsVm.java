/*
 * Mutable holder for one participant: a boxed Integer Btp plus three strings, each with a plain
 * getter and setter. Because Btp is an Integer it can be null, and unboxing it to int without a
 * check throws NullPointerException.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 交易参与人
 */
public class SyJoinsVm implements Serializable {

	private static final long serialVersionUID = 8521954045057660835L;

	/**
	 * 业绩归属类型
	 */
	private Integer Btp;

	/**
	 * 人员
	 */
	private String Pna;

	/**
	 * 角色
	 */
	private String Ro;

	/**
	 * 所属部门
	 */
	private String Dep;

	public Integer getBtp() {
		return Btp;
	}

	public String getPna() {
		return Pna;
	}

	public String getRo() {
		return Ro;
	}

	public String getDep() {
		return Dep;
	}
	public void setBtp(Integer btp) {
		Btp = btp;
	}
	public void setPna(String pna) {
		Pna = pna;
	}
	public void setRo(String ro) {
		Ro = ro;
	}
	public void setDep(String dep) {
		Dep = dep;
	}
}
