package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 三级区域（片区）
 */
public class SyAreaVm implements Serializable {

	private static final long serialVersionUID = 1786390164233702281L;

	private String Id;

	/**
	 * 名称
	 */
	private String Name;

	/**
	 * 值
	 */
	private int Value;

	public SyAreaVm() {
	}

	public SyAreaVm(String id, String name, int value) {
		Id = id;
		Name = name;
		Value = value;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}
}
