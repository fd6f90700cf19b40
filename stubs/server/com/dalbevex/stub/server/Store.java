// Stands in for the company API server's database: the records of stubs/server/data.json, held in
// memory, changed by the actions and read back by later requests.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Store {
	/** the date format of the replies, the one ApiBaseReturn reads */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final JsonObject data;

	public Store(JsonObject data) {
		this.data = data;
	}

	/** Reads the data file: the path given, else stubs/server/data.json, else the class path copy. */
	public static Store load(String path) throws IOException {
		Path p = Paths.get(path != null ? path : "stubs/server/data.json");
		Reader r;
		if (Files.exists(p)) {
			r = Files.newBufferedReader(p, StandardCharsets.UTF_8);
		} else {
			r = new InputStreamReader(Store.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8);
		}
		try {
			return new Store(JsonParser.parseReader(r).getAsJsonObject());
		} finally {
			r.close();
		}
	}

	public synchronized JsonArray list(String name) {
		JsonElement e = data.get(name);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			data.add(name, e);
		}
		return e.getAsJsonArray();
	}

	/** A copy of the list, taken under the lock the server's actions run under, to read while it writes. */
	public synchronized JsonArray snapshot(String name) {
		JsonArray copy = new JsonArray();
		copy.addAll(list(name));
		return copy;
	}

	public synchronized JsonObject object(String name) {
		JsonElement e = data.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/** The first record of the list whose field equals the value (case kept), or null. */
	public synchronized JsonObject find(String list, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	public synchronized String string(String name) {
		JsonElement e = data.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Sets a top-level value, e.g. a new AreaUpdateTime after the areas changed. */
	public synchronized void put(String name, JsonElement value) {
		data.add(name, value);
	}

	/** Marks a data set (AreaUpdateTime, DictUpdateTime) as changed now. */
	public synchronized String touch(String name) {
		String now = format(new Date());
		data.addProperty(name, now);
		return now;
	}

	public static String format(Date d) {
		return new SimpleDateFormat(DATE_FORMAT).format(d);
	}
}
