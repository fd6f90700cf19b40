/*
 * A dictionary entry keyed by a double, such as a rate, paired with its display text. Both values
 * can be changed through setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 字典项：小数键（如利率）和显示文字
 */
public class SyDictDoubleVm implements Serializable {

	private static final long serialVersionUID = 4820361770591325018L;

	private double Key;

	private String Value;

	/**
	 * Leaves Key at 0.0 and Value null until the setters run.
	 */
	public SyDictDoubleVm() {
	}

	public SyDictDoubleVm(double key, String value) {
		Key = key;
		Value = value;
	}

	public double getKey() {
		return Key;
	}

	public void setKey(double key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
