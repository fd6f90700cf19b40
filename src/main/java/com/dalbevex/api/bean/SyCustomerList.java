/*
 * Holds one page of SyListContentVm rows with three int counters, built either empty or all at
 * once through the four-argument constructor.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客源列表实体
 */
public class SyCustomerList implements Serializable {
	private static final long serialVersionUID = -7185391567550943484L;
	/**
	 * 当前页数
	 */
	private int Cp;
	/**
	 * 总条数
	 */
	private int Ic;
	/**
	 * 总页数
	 */
	private int Pc;
	/**
	 * 客源列表数据
	 */
	private List<SyListContentVm> List ;

	public SyCustomerList() {
	}

	/**
	 * Stores all four values as given. Pc is not derived from Ic, and Cp is not checked to lie
	 * between 1 and Pc, so callers must keep them consistent.
	 */
	public SyCustomerList( 
			int cp, 
			int ic, 
			int pc, 
			List<SyListContentVm> list) {
		Cp = cp;
		Ic = ic;
		Pc = pc;
		this.List = list;
	}

	// ======================= 属性访问方法 ==========================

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
