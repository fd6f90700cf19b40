package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 协议内容的一节：标题和两组条文
 */
public class SyAgreementInfo implements Serializable {

	private static final long serialVersionUID = 1533914050505919692L;

	/** 标题 */
	private String Title;
	/** 条文（第一组） */
	private List<String> Con1;
	/** 条文（第二组） */
	private List<String> Con2;

	public String getTitle() {
		return Title;
	}

	public List<String> getCon1() {
		return Con1;
	}

	public List<String> getCon2() {
		return Con2;
	}
}
