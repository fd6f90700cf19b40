/*
 * Pairs a Title string with a list of content strings, Con; the list is stored and returned by
 * reference, so changes made through either side are shared.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 协议通用内容实体
 */
public class SyAgreementCommonVm implements Serializable {

	private static final long serialVersionUID = 7257873332714710884L;

	private String Title;
	
	private List<String> Con;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<String> getCon() {
		return Con;
	}

	public void setCon(List<String> con) {
		Con = con;
	}
}
