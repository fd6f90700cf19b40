/*
 * Serializable page wrapper that pairs three int counters, Cp, Ic and Pc, with a list of
 * SyListContentVm entries. Values pass through the accessors unchanged, and the list is held by
 * reference.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘中心 列表
 */
public class SyLouPanList implements Serializable {
	private static final long serialVersionUID = 8236454015574791030L;
	private int Cp;
	private int Ic;
	private int Pc;
	private List<SyListContentVm> List;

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
	public List<SyListContentVm> getList() {
		return List;
	}
	public void setList(List<SyListContentVm> list) {
		List = list;
	}
	
	
}
