/*
 * Carries four values, one int and three strings, through plain accessors with no logic tying them
 * together; the int defaults to 0 and the strings to null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 查重结果
 */
public class SyCheckRepeateResult implements Serializable {
	private static final long serialVersionUID = 1821997234154615136L;
	/**
	 * 重复标记
	 */
	private int K;
	/**
	 * 重复类型
	 */
	private String Kd;
	
	private String C;
	
	private String Ct;
	
	public int getK() {
		return K;
	}

	public void setK(int k) {
		K = k;
	}

	public String getKd() {
		return Kd;
	}

	public void setKd(String kd) {
		Kd = kd;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public String getCt() {
		return Ct;
	}

	public void setCt(String ct) {
		Ct = ct;
	}

	
}
