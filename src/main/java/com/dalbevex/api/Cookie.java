/*
 * Parses semicolon-separated name=value text into an insertion-ordered map and writes it back in
 * the same form. A later merge overwrites an existing name's value and keeps its first position.
 */
package com.dalbevex.api;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cookie {
	private LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

	public Cookie() {
		super();
	}

	public Cookie(String arg) {
		this();
		merge(arg);
	}

	public void merge(String arg) {
		if (arg == null || arg.length() == 0)
			return;

		String[] ss = arg.split(";");
		if (ss != null && ss.length > 0) {
			for (String str : ss) {
				String[] s = str.split("=");
				if (s != null && s.length > 0) {
					String key = s[0];
					String value = s.length > 1 ? s[1] : "";
					fields.put(key, value);
				}
			}
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			// An empty value writes just the name. For example, merge("a=1;b") stores a="1" and
			// b="", and toString returns "a=1;b".
			if (TextUtils.isEmpty(e.getValue())) {
				sb.append(e.getKey() + ";");
			} else {
				sb.append(e.getKey() + "=" + e.getValue() + ";");
			}
		}
		String str = sb.toString();
		if (str.endsWith(";")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
}
