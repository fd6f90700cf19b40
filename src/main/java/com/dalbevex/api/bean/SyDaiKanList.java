/*
 * Holds one page of SyTakeLookAppVm rows with three int counters; the class stores them as given
 * and derives none of them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyDaiKanList implements Serializable{
	private static final long serialVersionUID = 8236454015574791030L;
	/**
	 * 当前页数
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
	 * 带看列表数据
	 */
	private List<SyTakeLookAppVm> List;
	public int getCp() {
		return Cp;
	}

	public void setCp(int cp) {
		Cp = cp;
	}

	public int getIc() {
		return Ic;
	}

	public void setIc(int ic) {
		Ic = ic;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	
	/**
	 * Returns the stored list itself, or null until setList is called.
	 */
	public List<SyTakeLookAppVm> getList() {
		return List;
	}

	public void setList(List<SyTakeLookAppVm> list) {
		List = list;
	}
}
