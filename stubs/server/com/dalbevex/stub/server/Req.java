// Stands in for the company API server's request handling: one request's parameters (query string
// and form or multipart body, keys compared ignoring case as the server's model binding does) and
// the caller's session.
package com.dalbevex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public final String action;
	public final String method;
	public final HttpExchange exchange;
	/** the session key: the session cookie if the client sent one, else "" */
	public final String session;
	/** the company whose roots the request came through ("c/<id>/..."), or null */
	public String company;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	Req(String action, HttpExchange ex) throws IOException {
		this.action = action;
		this.exchange = ex;
		this.method = ex.getRequestMethod();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
		this.session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
	}

	static String sessionOf(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(StubServer.SESSION_COOKIE)) {
					return kv[1];
				}
			}
		}
		return "";
	}

	public String get(String key) {
		List<String> l = all(key);
		return l.isEmpty() ? null : l.get(0);
	}

	public String get(String key, String def) {
		String v = get(key);
		return v == null || v.length() == 0 ? def : v;
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public List<String> all(String key) {
		List<String> l = params.get(key.toLowerCase());
		return l == null ? new ArrayList<String>() : l;
	}

	public byte[] file(String key) {
		return files.get(key.toLowerCase());
	}

	private void add(String k, String v) {
		String key = k.toLowerCase();
		if (!params.containsKey(key)) {
			params.put(key, new ArrayList<String>());
		}
		params.get(key).add(v);
	}

	private void parseForm(String s) throws UnsupportedEncodingException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			add(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			int n = headers.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=\"")) {
				files.put(name.toLowerCase(), bytes);
			} else {
				add(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
