/*
 * Serializable page wrapper holding the ints Cp, Ic and Pc and a list of SyMyReleaseVm items, each
 * of which may carry a different kind of release. Values are stored as given.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发布列表实体类
 */
public class SyMyReleaseList implements Serializable{
	private static final long serialVersionUID = -6433121191835184240L;
	
	private int Cp;
	private int Ic;
	private int Pc;
	private List<SyMyReleaseVm> List;
	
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
	public List<SyMyReleaseVm> getList() {
		return List;
	}
	public void setList(List<SyMyReleaseVm> list) {
		List = list;
	}
	
	
}
