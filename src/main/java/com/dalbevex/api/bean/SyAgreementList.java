/*
 * Holds a list of SyAgreementVm rows beside three int values, Cp, Ic and Pc, in the same shape as
 * the other pager beans; the ints read 0 and the list null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 协议列表实体
 */
public class SyAgreementList implements Serializable {

	private static final long serialVersionUID = 8491692130849434134L;

	private int Cp;
	
	private int Ic;
	
	private int Pc;
	
	private List<SyAgreementVm> List;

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

	public List<SyAgreementVm> getList() {
		return List;
	}

	public void setList(List<SyAgreementVm> list) {
		List = list;
	}
}
