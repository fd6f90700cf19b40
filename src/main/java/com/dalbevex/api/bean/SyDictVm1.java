/*
 * A dictionary entry with a string key and display text, filled through its setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 字符串键的字典项
 */
public class SyDictVm1 implements Serializable {

	private static final long serialVersionUID = 3131562817123163190L;

	private String Key;

	private String Value;

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
