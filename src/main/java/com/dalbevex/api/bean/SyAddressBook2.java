/*
 * Serializable wrapper of three int counters and a list of SyAddressBook entries, each with plain
 * accessors; the list is null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyAddressBook2 implements Serializable {

	private static final long serialVersionUID = -3696899202637014172L;


	/**
	 * Because a field is named List, an unqualified List in an expression resolves to this field
	 * rather than to java.util.List.
	 */
	private List<SyAddressBook> List;

	private int Cp;

	private int Ic;

	private int Pc;

	public List<SyAddressBook> getList() {
		return List;
	}

	public void setList(List<SyAddressBook> list) {
		List = list;
	}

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
	
	

}
