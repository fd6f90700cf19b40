/*
 * One page of listing or demand rows, with the current page, the total item count and the total
 * page count.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源/客源分页列表
 */
public class SyDemandList implements Serializable {

	private static final long serialVersionUID = -8356264823363539617L;

	/**
	 * 当前页
	 */
	private int Cp;

	/**
	 * 总条数
	 */
	private int Ic;

	/**
	 * 总页数
	 */
	private int Pc;

	/**
	 * Holds the rows of the current page only.
	 */
	private List<SyDemandVm> List;

	public int getCp() {
		return Cp;
	}

	public int getIc() {
		return Ic;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyDemandVm> getList() {
		return List;
	}
}
