package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 话术/动态中的一段对话：标题和内容
 */
public class DuiHuaInfo implements Serializable {

	private static final long serialVersionUID = 8715913970275290935L;

	/** 标题 */
	private String T;
	/** 内容 */
	private String C;

	public String getT() {
		return T;
	}

	public String getC() {
		return C;
	}
}
