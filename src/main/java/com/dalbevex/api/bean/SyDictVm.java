/*
 * An immutable dictionary entry with an int key and display text, plus a static linear lookup over
 * a list of entries.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典项：整数键和显示文字
 */
public class SyDictVm implements Serializable {

	private static final long serialVersionUID = -3418852087314519706L;

	private int Key;

	private String Value;

	public SyDictVm(int key, String value) {
		Key = key;
		Value = value;
	}

	/**
	 * 在字典列表中查找键为 key 的项；列表为空、key 为 null 或没有该键时返回 null。
	 */
	public static SyDictVm findDict(List<SyDictVm> dicts, Integer key) {
		if (dicts == null || key == null) {
			return null;
		}
		for (SyDictVm dict : dicts) {
			// Null entries are skipped, and with duplicate keys the first match wins. For example,
			// keys [2, 5, 5] searched with key 5 return the entry at index 1.
			if (dict != null && dict.Key == key.intValue()) {
				return dict;
			}
		}
		return null;
	}

	public int getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}
}
