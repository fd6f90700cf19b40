/*
 * Holds six String fields behind getters and setters. Every value is kept as text, so sorting or
 * arithmetic on it needs parsing first, and a null or empty string passes straight through.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class YongJinListVm implements Serializable {
	private String proj;
	private String kh;
	private String jst;
	private String yj;
	private String yfy;
	private String wfy;

	public String getProj() {
		return proj;
	}

	public void setProj(String proj) {
		this.proj = proj;
	}

	public String getKh() {
		return kh;
	}

	public void setKh(String kh) {
		this.kh = kh;
	}

	public String getJst() {
		return jst;
	}

	public void setJst(String jst) {
		this.jst = jst;
	}

	public String getYj() {
		return yj;
	}

	public void setYj(String yj) {
		this.yj = yj;
	}

	public String getYfy() {
		return yfy;
	}

	public void setYfy(String yfy) {
		this.yfy = yfy;
	}

	public String getWfy() {
		return wfy;
	}

	public void setWfy(String wfy) {
		this.wfy = wfy;
	}
}
