/*
 * Pages a list of SyCustomerFollow records with three int counters, Cp, Ic and Pc; the class
 * neither derives them nor checks them against the list's size.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyCustomerFollowList implements Serializable{
	private static final long serialVersionUID = 3025209782027485242L;
	private int Cp;
	private int Ic;
	private int Pc;
	
	/**
	 * This field is named List, like its type; Java resolves the field and the type by context.
	 */
	private List<SyCustomerFollow> List;
	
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
	public List<SyCustomerFollow> getList() {
		return List;
	}
	public void setList(List<SyCustomerFollow> list) {
		List = list;
	}
}
