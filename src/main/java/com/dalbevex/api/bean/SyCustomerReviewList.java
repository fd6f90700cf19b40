/*
 * Has the same shape as SyCustomerList, three int counters and a list, here of
 * SyCustomerFollowReview, plus one string Id; nothing relates the counters to the list size.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyCustomerReviewList implements Serializable{
	private static final long serialVersionUID = -7982017592646831520L;
	
	private int Cp;
	private int Ic;
	private int Pc;
	/**
	 * Id sits beside the counters, not on any list element, and is null until setId is called.
	 */
	private String Id;
	
	private List<SyCustomerFollowReview> List;
	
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
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<SyCustomerFollowReview> getList() {
		return List;
	}
	public void setList(List<SyCustomerFollowReview> list) {
		List = list;
	}
}
