package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 项目列表中的一项：项目Id和名称
 */
public class AllXMList implements Serializable {

	private static final long serialVersionUID = 7862049058245868810L;

	/** 项目Id */
	private String Id;
	/** 项目名称 */
	private String C;

	public String getId() {
		return Id;
	}

	public String getC() {
		return C;
	}
}
