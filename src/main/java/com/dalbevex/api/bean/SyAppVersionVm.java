package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * App版本信息
 */
public class SyAppVersionVm implements Serializable {

	private static final long serialVersionUID = 3222322784959890532L;

	/** 版本号 */
	private int Ver;
	/** 版本名称 */
	private String Vna;
	/** 更新内容 */
	private String Con;
	/** 下载地址 */
	private String Url;

	public int getVer() {
		return Ver;
	}

	public String getVna() {
		return Vna;
	}

	public String getCon() {
		return Con;
	}

	public String getUrl() {
		return Url;
	}
}
