/*
 * Holds one customer entry: an id, a start date, an int, three strings and a finish date. It is
 * built either empty or through the seven-argument constructor, and the accessors only store and
 * return values.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyCustomerWashVm implements Serializable {
	private static final long serialVersionUID = 1302213121973362260L;
	
	/**
	 * 客户编号
	 */
	private String Id;
	/**
	 * 起始时间 
	 */
	private Date Sd;
	/**
	 * 没访时间段
	 */
	private int Tm;
	/**
	 * 姓名称谓
	 */
	private String Gd;
	/**
	 * 名字
	 */
	private String Cn;
	/**
	 * 电话
	 */
	private String Ph;
	/**
	 * 洗客完成时间,判断客户是否被洗过完成即为洗过
	 */
	private Date Ft;
	
	public SyCustomerWashVm() {
	}
	
	/**
	 * Arguments map to fields in declaration order; gd, cn and ph are all Strings, so swapping two
	 * of them at a call site still compiles.
	 */
	public SyCustomerWashVm( 
			String id, 
			Date sd, 
			int tm, 
			String gd, 
			String cn,
			String ph, 
			Date ft) {
		Id = id;
		Sd = sd;
		Tm = tm;
		Gd = gd;
		Cn = cn;
		Ph = ph;
		Ft = ft;
	}

	// ======================= 属性访问方法 ==========================

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public Date getSd() {
		return Sd;
	}

	public void setSd(Date sd) {
		Sd = sd;
	}

	/**
	 * Tm is an int defaulting to 0, so an object built with the empty constructor reports 0 here.
	 */
	public int getTm() {
		return Tm;
	}

	public void setTm(int tm) {
		Tm = tm;
	}

	public String getGd() {
		return Gd;
	}

	public void setGd(String gd) {
		Gd = gd;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	public String getPh() {
		return Ph;
	}

	public void setPh(String ph) {
		Ph = ph;
	}

	public Date getFt() {
		return Ft;
	}

	public void setFt(Date ft) {
		Ft = ft;
	}
	
}
