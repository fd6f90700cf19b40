/*
 * Holds a list of SyCallCenterRecordVm beside three int values, Cp, Ic and Pc, set one by one or
 * all at once through the four-argument constructor.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyCallCenterRecordVmList implements Serializable {

	private static final long serialVersionUID = 8236454015574791110L;

	private int Cp;

	private int Ic;

	private int Pc;

	private List<SyCallCenterRecordVm> List;

	/**
	 * Needed because the four-argument constructor removes the implicit no-argument one.
	 */
	public SyCallCenterRecordVmList() {
		super();
	}

	public SyCallCenterRecordVmList(int cp, int ic, int pc, List<SyCallCenterRecordVm> list) {
		super();
		Cp = cp;
		Ic = ic;
		Pc = pc;
		// The list is stored as given, not copied, so later changes through the caller's reference
		// show up here.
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

	public List<SyCallCenterRecordVm> getList() {
		return List;
	}

	public void setList(List<SyCallCenterRecordVm> list) {
		List = list;
	}
}
