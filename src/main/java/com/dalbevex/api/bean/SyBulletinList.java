/*
 * Holds a list of SyBulletinVm beside three int values, Cp, Ic and Pc, each behind a plain getter
 * and setter; the ints read 0 and the list null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表实体
 */
public class SyBulletinList implements Serializable {

	private static final long serialVersionUID = -208521342211416838L;

	private int Cp;
	
	private int Ic;
	
	private int Pc;
	
	private List<SyBulletinVm> List;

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

	public List<SyBulletinVm> getList() {
		return List;
	}

	public void setList(List<SyBulletinVm> list) {
		List = list;
	}
}
