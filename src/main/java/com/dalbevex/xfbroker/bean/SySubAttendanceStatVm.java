/*
 * Serializable holder of an id, a name, an icon string, a list of strings and two int values, all
 * through plain accessors. The list is stored and returned by reference and may be null; the ints
 * default to 0.
 */
package com.dalbevex.xfbroker.bean;

import java.io.Serializable;
import java.util.List;

public class SySubAttendanceStatVm implements Serializable {
	private static final long serialVersionUID = 1335567686574272195L;
	private String Id;
	private String Na;
	private List<String> Dep;
	private int Ti;
	private int Co;
	private String Icon;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		this.Na = na;
	}

	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		this.Dep = dep;
	}

	public int getTi() {
		return Ti;
	}

	public void setTi(int ti) {
		this.Ti = ti;
	}

	public int getCo() {
		return Co;
	}

	public void setCo(int co) {
		this.Co = co;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		this.Icon = icon;
	}

}
