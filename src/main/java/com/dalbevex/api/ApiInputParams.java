/*
 * Ordered list of key/value pairs used as request parameters. put appends and returns this, so a
 * key can appear more than once and insertion order is kept. get(String) returns the first match,
 * and isMultiPart reports whether any value is file-like content.
 */
package com.dalbevex.api;

import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class ApiInputParams extends ArrayList<Pair<String, Object>> {
	private static final long serialVersionUID = -7143088325166494006L;

	public ApiInputParams() {
		super();
	}

	public ApiInputParams(String key, Object value) {
		super();
		put(key, value);
	}

	/**
	 * Linear scan. Returns null both for a missing key and for a key stored with a null value.
	 */
	public Object get(String k) {
		Object obj = null;
		for (int i = 0; i < size(); i++) {
			Pair<String, Object> pair = get(i);
			if (pair.first.equals(k)) {
				obj = pair.second;
				break;
			}
		}
		return obj;
	}

	public boolean isMultiPart() {
		boolean isMulti = false;
		if (size() > 0) {
			for (int i = 0; i < size(); i++) {
				Pair<String, Object> p = get(i);
				// Pairs with a null key or a null value are skipped.
				if (p.first != null && p.second != null) {
					if (p.second instanceof File
							|| p.second instanceof byte[]
							|| p.second instanceof InputStream) {
						isMulti = true;
						break;
					}
				}
			}
		}
		return isMulti;
	}

	/**
	 * 返回自身引用，可连续调用
	 */
	public ApiInputParams put(String key, Object value) {
		add(new Pair<String, Object>(key, value));
		return this;
	}
}
