/*
 * Pairs a String Id with an int Ol, set through the two-argument constructor or through setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人在线状态
 */
public class SyBrokerOnlineVm implements Serializable {
   
	private static final long serialVersionUID = 8203486425351540579L;

	//主键
	private String Id;
	
	//在线状态
	private int Ol;
	
	/**
	 * Needed because the two-argument constructor removes the implicit no-argument one.
	 */
	public SyBrokerOnlineVm() {
		super();
	}
	
	public SyBrokerOnlineVm(String id, int ol) {
		super();
		Id = id;
		Ol = ol;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getOl() {
		return Ol;
	}

	public void setOl(int ol) {
		Ol = ol;
	}
}
