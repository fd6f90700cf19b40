/*
 * A department entry in the address book, with its id, name and name pinyin Fsp. The first letter
 * of Fsp groups departments alphabetically.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 通讯录中的部门
 */
public class SyDepartmentVm implements Serializable {

	private static final long serialVersionUID = 5957098339204731030L;

	private String Id;

	private String Name;

	/**
	 * 名称拼音，首字母用于分组
	 */
	private String Fsp;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getFsp() {
		return Fsp;
	}
}
