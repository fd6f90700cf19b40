/*
 * Pairs a string id with a string name, both null until set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyCustomerFollowDecide implements Serializable{
	private static final long serialVersionUID = 3346483951526754129L;
	/**
	 * 决策编号
	 */
	private String Id;
	/**
	 * 名字
	 */
	private String Na;
	
	public String getId() {
		return Id;
	}
	
	public void setId(String id) {
		Id = id;
	}
	
	public String getNa() {
		return Na;
	}
	
	public void setNa(String na) {
		Na = na;
	}
	
}
