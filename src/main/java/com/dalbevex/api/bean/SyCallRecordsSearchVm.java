/*
 * Holds search criteria for call records: a string, two dates and an int type. It is filled either
 * by the four-argument constructor or by setters, and nothing here checks one field against
 * another.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyCallRecordsSearchVm implements Serializable {

	private static final long serialVersionUID = 7074250480612597866L;
	/**
	 * 电话
	 */
	private String Te;
	/**
	 * 通话开始时间
	 */
	private Date Cas;
	/**
	 * 通话结束时间
	 */
	private Date Cae;
	/**
	 * 通话类型
	 */
	private int callType;
	
	public SyCallRecordsSearchVm(){
		
	}
	
	/**
	 * Both Date arguments are stored by reference, so a caller that later mutates its Date changes
	 * this object too. The end date is not checked against the start date.
	 */
	public SyCallRecordsSearchVm(
		String te,
		Date cas,
		Date cae,
		int callType){
		Te=te;
		Cas=cas;
		Cae=cae;
		this.callType=callType;
	}
	

    // ========================================= 属性方法 ================================================
	public String getTe(){
		return Te;
	}
	
	public void setTe(String te){
		Te=te;
	}
	
	public Date getCas(){
		return Cas;
	}
	
	public void setCas(Date cas){
		Cas=cas;
	}
	
	public Date getCae(){
		return Cae;
	}
	
	public void setCae(Date cae){
		Cae=cae;
	}
	
	public int getCallType(){
		return this.callType;
	}
	
	public void setCallType(int callType){
		this.callType=callType;
	}

}
