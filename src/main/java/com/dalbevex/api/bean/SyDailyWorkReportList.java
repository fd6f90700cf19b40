/*
 * One page of daily reports, with the current page Cp, the total item count Ic and the total page
 * count Pc, all read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日报分页列表
 */
public class SyDailyWorkReportList implements Serializable {

	private static final long serialVersionUID = 5414324109316764322L;

	/** 当前页 */
	private int Cp;
	/** 总条数 */
	private int Ic;
	/** 总页数 */
	private int Pc;
	/** 日报 */
	private List<SyDailyWorkReport> List;

	public int getCp() {
		return Cp;
	}

	public int getIc() {
		return Ic;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyDailyWorkReport> getList() {
		return List;
	}
}
