/*
 * Serializable wrapper of three int counters and a list of KRDetailInfo that stays null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class KRDetailList implements Serializable {

	private static final long serialVersionUID = 8236454015574791030L;
	private int Cp;
	private int Ic;
	private int Pc;
	/**
	 * Because a field is named List, an unqualified List in an expression resolves to this field
	 * rather than to java.util.List.
	 */
	private List<KRDetailInfo> List;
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
	public List<KRDetailInfo> getList() {
		return List;
	}
	public void setList(List<KRDetailInfo> list) {
		List = list;
	}
	
	
	
	
}
