package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 扫码得到的推荐
 */
public class SyCodeTuijianVm implements Serializable {

	private static final long serialVersionUID = 5101589292889654851L;

	/** 推荐Id */
	private String tId;

	public String gettId() {
		return tId;
	}
}
