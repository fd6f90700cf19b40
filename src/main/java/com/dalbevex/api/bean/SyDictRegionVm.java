/*
 * An immutable filter range with inclusive start and end values and its display text.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区间字典项：起止值（含）和显示文字，如总价、面积、房龄的筛选区间
 */
public class SyDictRegionVm implements Serializable {

	private static final long serialVersionUID = -6059330135426740211L;

	private int Start;

	private int End;

	private String Value;

	/**
	 * Callers must pass a Start no greater than End, because both are stored exactly as given.
	 */
	public SyDictRegionVm(int start, int end, String value) {
		Start = start;
		End = end;
		Value = value;
	}

	public int getStart() {
		return Start;
	}

	public int getEnd() {
		return End;
	}

	public String getValue() {
		return Value;
	}
}
