// Stands in for the company API server's actions behind the app's start and main screens:
// company config, login and logout, registration switches, common config, operation guide,
// upgrade, areas and dictionaries, home ads, the new-house list and the brokers' online state.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StartActions {
	static final int PAGE_SIZE = 10;

	public static void register(StubServer s) {
		s.on("Home/GetXfAppInfo", false, StartActions::appInfo);
		s.on("Account/Login", false, StartActions::login);
		s.on("Account/Logout", false, StartActions::logout);
		s.on("Account/IsOpenRegComOrInvite", false, (r, sv) -> Reply.ok(company(r, sv).get("RegComOrInvite")));
		s.on("Home/GetCommonConfig", false, (r, sv) -> Reply.ok(company(r, sv).get("CommonConfig")));
		s.on("Account/GetAppOperatioGuide", false, (r, sv) -> Reply.ok(company(r, sv).get("OperationGuide")));
		s.on("Home/GetAppUpgrade", false, StartActions::upgrade);
		s.on("Common/GetAllArea", false, (r, sv) -> Reply.ok(sv.store().list("Cities").deepCopy()));
		s.on("Common/GetCommonDict", false, (r, sv) -> Reply.ok(sv.store().list("Dicts").deepCopy()));
		s.on("Home/IndexAd", true, (r, sv) -> Reply.ok(sv.store().list("Ads").deepCopy()));
		s.on("Home/NewHouseList", true, StartActions::newHouseList);
		s.on("Home/GetBrokerOnline", true, StartActions::brokerOnline);
	}

	/** The company of the request's roots, else of the logged-in broker, else the first one. */
	static JsonObject company(Req r, StubServer s) {
		String id = r.company;
		if (id == null && s.broker(r) != null) {
			id = s.broker(r).get("CompanyId").getAsString();
		}
		JsonObject c = s.store().find("Companies", "Id", id);
		return c != null ? c : s.store().list("Companies").get(0).getAsJsonObject();
	}

	/** Company config by "id"; its server roots point back at this server. */
	static Reply appInfo(Req r, StubServer s) {
		// an empty id (the registration forms ask before their company field is filled) is the
		// app's own company, the first one
		String id = r.get("id", "");
		JsonObject c = id.length() == 0 ? s.store().list("Companies").get(0).getAsJsonObject()
				: s.store().find("Companies", "Id", id);
		if (c == null) {
			return Reply.fail("公司编号不存在，请检查公司编号是否正确!");
		}
		JsonObject vm = new JsonObject();
		for (String f : new String[] { "Id", "Name", "Abbrev", "Website", "CopyrightCn", "CopyrightEn", "AppName",
				"AppFullName", "PrefixVersion", "LogoUrl" }) {
			vm.add(f, c.get(f));
		}
		String root = s.url() + "c/" + c.get("Id").getAsString() + "/";
		vm.addProperty("AppCommonUrl", root);
		vm.addProperty("AppUrl", root + "xf/");
		vm.addProperty("UploadUrl", root + "upload/");
		vm.addProperty("DownloadUrl", s.url() + "files/");
		return Reply.ok(vm);
	}

	/** account + MD5 of the password (hex, either case); the broker without its password. */
	static Reply login(Req r, StubServer s) throws Exception {
		String account = r.get("account", "");
		String md5 = r.get("password", "");
		JsonObject b = s.store().find("Brokers", "Account", account);
		if (b != null && r.company != null && !r.company.equals(b.get("CompanyId").getAsString())) {
			b = null;
		}
		if (b == null || !AccountActions.passwordMd5(b).equalsIgnoreCase(md5)) {
			return Reply.fail("用户名或密码错误!");
		}
		b.addProperty("LastLoginTime", Store.format(new Date()));
		s.startSession(r, b);
		JsonObject vm = b.deepCopy();
		vm.remove("Password");
		vm.remove("CompanyId");
		return Reply.ok("登录成功", vm);
	}

	static Reply logout(Req r, StubServer s) {
		s.endSession(r);
		return Reply.ok("已退出", null);
	}

	/** The latest version; the app compares its Ver with its own ("V"). */
	static Reply upgrade(Req r, StubServer s) {
		JsonObject v = s.store().object("AppVersion");
		boolean newer = v.get("Ver").getAsInt() > r.getInt("V", 0);
		JsonObject vm = v.deepCopy();
		vm.addProperty("Url", s.url() + "files/" + vm.get("Url").getAsString().replaceAll("^/+", ""));
		return Reply.ok(newer ? "发现新版本" : "已是最新版本", vm);
	}

	/**
	 * Filters: Q (name part), Cs (city), Sar/Ar (areas), Ce (recommend state), sl=1 (projects whose
	 * sales office the broker belongs to); Sf sorts (1 latest, 2 price up, 3 price down); Cp pages.
	 */
	static Reply newHouseList(Req r, StubServer s) {
		String q = r.get("Q");
		String brokerId = s.broker(r).get("BrokerId").getAsString();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Projects")) {
			JsonObject p = e.getAsJsonObject();
			if ((q == null || p.get("Lg").getAsString().contains(q))
					&& matches(p, "City", placeName(s.store().list("Cities"), r.get("Cs")))
					&& matches(p, "SecondArea", placeName(s.store().list("Cities"), r.get("Sar")))
					&& matches(p, "Area", placeName(s.store().list("Cities"), r.get("Ar"))) && matches(p, "Ce", r.get("Ce"))
					&& (r.getInt("sl", 0) != 1 || p.has("SalesBrokers")
							&& p.getAsJsonArray("SalesBrokers").toString().contains("\"" + brokerId + "\""))) {
				// the list beans read Fx as a share object {Ti, Con}; the record keeps its text
				JsonObject row = p.deepCopy();
				if (row.has("Fx") && row.get("Fx").isJsonPrimitive()) {
					JsonObject fx = new JsonObject();
					fx.addProperty("Ti", row.get("Lg").getAsString());
					fx.addProperty("Con", row.get("Fx").getAsString());
					row.add("Fx", fx);
				}
				rows.add(row);
			}
		}
		int sort = r.getInt("Sf", 1);
		Comparator<JsonObject> byTime = Comparator.comparing(p -> p.get("Time").getAsString());
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("Price").getAsDouble());
		Comparator<JsonObject> byTuiJian = Comparator.comparingInt(p -> p.getAsJsonObject("Stat").get("Yc").getAsInt());
		rows.sort(sort == 4 ? byPrice : sort == 5 ? byPrice.reversed() : sort == 7 ? byTuiJian.reversed() : byTime.reversed());
		return Reply.ok(page(rows, r.getInt("Cp", 1)));
	}

	/** The name of the city or area whose Value the app sends (Cs, Sar, Ar), or null. */
	static String placeName(JsonArray places, String value) {
		return placeName(places, "Value", value);
	}

	/** The name of the city or area whose field (Value or Id) is the one given, or null. */
	static String placeName(JsonArray places, String field, String value) {
		for (JsonElement e : places) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(field).getAsString().equals(value)) {
				return o.get("Name").getAsString();
			}
			for (String inner : new String[] {"SecondAreas", "Areas"}) {
				String name = o.has(inner) ? placeName(o.getAsJsonArray(inner), field, value) : null;
				if (name != null) {
					return name;
				}
			}
		}
		return null;
	}

	static boolean matches(JsonObject p, String field, String want) {
		return want == null || want.length() == 0 || p.has(field) && want.equals(p.get(field).getAsString());
	}

	/** A page as the app's list beans read it: {Cp, Ic (items), Pc (pages), List}. */
	static JsonObject page(List<JsonObject> rows, int cp) {
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < cp * PAGE_SIZE; i++) {
			list.add(rows.get(i).deepCopy());
		}
		JsonObject o = new JsonObject();
		o.addProperty("Cp", cp);
		o.addProperty("Ic", rows.size());
		o.addProperty("Pc", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		o.add("List", list);
		return o;
	}

	static Reply brokerOnline(Req r, StubServer s) {
		JsonArray list = new JsonArray();
		for (String id : r.all("Ids")) {
			JsonObject o = new JsonObject();
			o.addProperty("Id", id);
			o.addProperty("Ol", s.isOnline(id) ? 1 : 0);
			list.add(o);
		}
		return Reply.ok(list);
	}

	public static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
