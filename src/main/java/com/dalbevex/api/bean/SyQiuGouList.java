/*
 * Serializable page wrapper with the ints Cp, Ic and Pc and a list of QGListContentVm entries,
 * with each accessor storing or returning its field as is.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 求购列表实体
 */
public class SyQiuGouList  implements Serializable{
	/**
	 * This matches SyLouPanList's serialVersionUID, which has no effect because the two classes
	 * differ.
	 */
	private static final long serialVersionUID = 8236454015574791030L;
	
	private int Cp;
	private int Ic;
	private int Pc;
	private List<QGListContentVm> List;//同SyListContentVm 
	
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
	public List<QGListContentVm> getList() {
		return List;
	}
	public void setList(List<QGListContentVm> list) {
		List = list;
	}
	
	

}
