/*
 * Holds a list of SyAddressBook entries beside three int values, Cp, Ic and Pc, each with a plain
 * getter and setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录分页实体
 */
public class SyAddressBookPager implements Serializable {

	private static final long serialVersionUID = -3703544369219699318L;

	private int Cp;
	
	private int Ic;
	
	private int Pc;
	
	/**
	 * In an expression, List names this field; as a type, it names java.util.List, which is why
	 * the setter's assignment reaches the field.
	 */
	private List<SyAddressBook> List;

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

	public List<SyAddressBook> getList() {
		return List;
	}

	public void setList(List<SyAddressBook> list) {
		List = list;
	}
}
