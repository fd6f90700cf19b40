/*
 * Carries a list of string ids with two int codes; unlike the sibling beans it does not implement
 * Serializable, so it cannot be written with Java object serialization.
 */
package com.dalbevex.api.bean;

import java.util.List;

public class SyCommonPushVm {
	/**
	 * 跟进实体对应Id
	 */
	private List<String> Id;
	
	/**
	 * 跟进实体二级类型
	 */
	private int Extra;
	/**
	 * 跟进实体类型
	 */
	private int Type;
	
	public List<String> getId() {
		return Id;
	}
	public void setId(List<String> id) {
		Id = id;
	}
	
	public int getExtra() {
		return Extra;
	}
	public void setExtra(int extra) {
		Extra = extra;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setType(int type) {
		Type = type;
	}
}
