/*
 * Flat record of eleven fields, six Strings, one Date (DlTm) and four doubles (tbBrg, fsBrg,
 * AssAm, sumYeJi), each read and written through a plain getter and setter with no checks.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 协议实体
 */
public class SyAgreementVm implements Serializable {
	
	private static final long serialVersionUID = -1791042233884076550L;

	private String Id;
	
	private String SerNum;
	
	/**
	 * DlTm is returned as the same Date object that was set, so a caller that mutates it changes
	 * this bean too.
	 */
	private Date DlTm;
	
	/**
	 * Lower-case fields such as this one need "this." in their setters because the parameter has
	 * the same name; capitalised fields differ from their parameters by case.
	 */
	private double tbBrg;
	
	private double fsBrg;
	
	private double AssAm;
	
	private String DmdType;
	
	private String ProType;
	
	private String ProAddr;
	
	/**
	 * IsLock is a String, not a boolean, so its accessors are getIsLock and setIsLock and any text
	 * or null is accepted.
	 */
	private String IsLock;
	
	private double sumYeJi;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSerNum() {
		return SerNum;
	}

	public void setSerNum(String serNum) {
		SerNum = serNum;
	}

	public Date getDlTm() {
		return DlTm;
	}

	public void setDlTm(Date dlTm) {
		DlTm = dlTm;
	}

	public double getTbBrg() {
		return tbBrg;
	}

	public void setTbBrg(double tbBrg) {
		this.tbBrg = tbBrg;
	}

	public double getFsBrg() {
		return fsBrg;
	}

	public void setFsBrg(double fsBrg) {
		this.fsBrg = fsBrg;
	}

	public double getAssAm() {
		return AssAm;
	}

	public void setAssAm(double assAm) {
		AssAm = assAm;
	}

	public String getDmdType() {
		return DmdType;
	}

	public void setDmdType(String dmdType) {
		DmdType = dmdType;
	}

	public String getProType() {
		return ProType;
	}

	public void setProType(String proType) {
		ProType = proType;
	}

	public String getProAddr() {
		return ProAddr;
	}

	public void setProAddr(String proAddr) {
		ProAddr = proAddr;
	}

	public String getIsLock() {
		return IsLock;
	}

	public void setIsLock(String isLock) {
		IsLock = isLock;
	}

	public double getSumYeJi() {
		return sumYeJi;
	}

	public void setSumYeJi(double sumYeJi) {
		this.sumYeJi = sumYeJi;
	}
}
