/*
 * One page of broadcast posts with the paging values Cp and Pc. getList returns only the current
 * page.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广播分页列表
 */
public class SyGuangBoList implements Serializable {

	private static final long serialVersionUID = -113451245925379450L;

	private int Cp;

	private int Pc;

	private List<SyGuangBo> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyGuangBo> getList() {
		return List;
	}
}
