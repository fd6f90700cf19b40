// Stands in for the company API server's reply envelope, the one api.ApiBaseReturn reads:
// {StatusCode, Title, Content, Extend, AreaUpdateTime, DictUpdateTime, BussinessTongJi}.
package com.dalbevex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Reply {
	/** 1 success, 0 refused (Title says why), 2 session lost, 3 no permission */
	public int statusCode;
	public String title;
	public String content;
	public JsonElement extend;
	/** a body sent as is (e.g. an image) instead of the envelope, with its content type */
	public byte[] raw;
	public String rawType;

	public Reply(int statusCode, String title, JsonElement extend) {
		this.statusCode = statusCode;
		this.title = title;
		this.extend = extend;
	}

	public static Reply ok(JsonElement extend) {
		return new Reply(1, null, extend);
	}

	public static Reply ok(String title, JsonElement extend) {
		return new Reply(1, title, extend);
	}

	public static Reply ok(String text) {
		return new Reply(1, null, text == null ? JsonNull.INSTANCE : new JsonPrimitive(text));
	}

	public static Reply raw(String type, byte[] body) {
		Reply r = new Reply(1, null, null);
		r.rawType = type;
		r.raw = body;
		return r;
	}

	public static Reply fail(String title) {
		return new Reply(0, title, null);
	}

	JsonObject toJson(Store store, boolean tongJi) {
		JsonObject o = new JsonObject();
		o.addProperty("StatusCode", statusCode);
		o.addProperty("Title", title);
		o.addProperty("Content", content);
		o.add("Extend", extend == null ? JsonNull.INSTANCE : extend);
		o.addProperty("AreaUpdateTime", store.string("AreaUpdateTime"));
		o.addProperty("DictUpdateTime", store.string("DictUpdateTime"));
		o.addProperty("BussinessTongJi", tongJi);
		return o;
	}
}
