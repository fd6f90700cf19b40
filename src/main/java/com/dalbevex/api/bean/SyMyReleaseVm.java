/*
 * Serializable item that tags one of three payloads with a type code in Rt: 1 for Fo, 2 for Gb and
 * 3 for Re. Each typed constructor and setter sets Rt to match, so the payload assigned last
 * decides Rt.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 我的发布实体类
 */
public class SyMyReleaseVm implements Serializable{
	private static final long serialVersionUID = -8660962324391921966L;
	
	private String Id;//实体ID
	private int Rt;//类型：1：跟进，2广播，3点评
	private SyCustomerFollow Fo;//跟进
	private SyGuangBo Gb;//广播
	private SyCustomerFollowReview Re;//点评
	
	public SyMyReleaseVm(){}
	
	public SyMyReleaseVm(SyCustomerFollow fo){
		this.Rt=1;
		this.Fo=fo;
	}
	
	public SyMyReleaseVm(SyGuangBo gb){
		this.Rt=2;
		this.Gb=gb;
	}
	
	public SyMyReleaseVm(SyCustomerFollowReview re){
		this.Rt=3;
		this.Re=re;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getRt() {
		return Rt;
	}
	/**
	 * setRt changes only the code, never a payload field. Setting a payload never clears the other
	 * two, so more than one payload can be non-null at once.
	 */
	public void setRt(int rt) {
		Rt = rt;
	}
	public SyCustomerFollow getFo() {
		return Fo;
	}
	public void setFo(SyCustomerFollow fo) {
		Rt=1;
		Fo = fo;
	}
	public SyGuangBo getGb() {
		return Gb;
	}
	public void setGb(SyGuangBo gb) {
		Rt=2;
		Gb = gb;
	}
	public SyCustomerFollowReview getRe() {
		return Re;
	}
	public void setRe(SyCustomerFollowReview re) {
		Rt=3;
		Re = re;
	}
	
	
}
