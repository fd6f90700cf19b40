package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class SyAdVm implements Serializable {

	private static final long serialVersionUID = 1957223798873777280L;

	/** 标题 */
	private String Name;
	/** 图片地址 */
	private String File;
	/** 链接类型，-1 表示不跳转 */
	private int Type;
	/** 链接的资源Id */
	private String Rid;
	/** 网页链接 */
	private String Link;

	public String getName() {
		return Name;
	}

	public String getFile() {
		return File;
	}

	public int getType() {
		return Type;
	}

	public String getRid() {
		return Rid;
	}

	public String getLink() {
		return Link;
	}
}
