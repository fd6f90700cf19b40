// Stands in for the company API server's actions behind the new-house projects and reports:
// project detail, news and floor plans, reporting a customer to a project and the report lists,
// handling a report (status, level, sales staff), the sales-control table, talk scripts, posters
// and articles, and the QR scans. Records live in the Store (stubs/server/data.json): "Projects"
// (StartActions'), "ProjectInfo", "ProjectNews", "Reports", "Units", "Rooms", "Speeches", "Posters",
// "Articles".
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProjectActions {
	/** status (index of the app's NewHouseVerifyResultDict) -> the slot (status column) it belongs to */
	static final int[] SLOT_OF_STATUS = { 0, 0, 0, 1, 1, 2, 3, 4, 7, 6 };
	static final String[] STATUS_NAMES = { "待审核", "有效", "无效", "已到访", "未到访", "已认筹", "已认购", "已签约", "已退房", "已结佣" };
	/** the statuses each slot offers */
	static final int[][] SLOT_STATUSES = { { 0, 1, 2 }, { 3, 4 }, { 5 }, { 6 }, { 7 }, {}, { 9 }, { 8 } };
	/** the recommend state (NRS: 0 界定中, 1 有效推荐, 2 无效推荐, 7 到访, 18 无效到访, 11 认筹, ...) of each status */
	static final int[] NRS_OF_STATUS = { 0, 1, 2, 7, 18, 11, 13, 15, 5, 17 };

	public static void register(StubServer s) {
		// projects
		s.on("Home/NewHouseInfo", true, ProjectActions::projectInfo);
		s.on("Home/GetNewHouseRecommendation", true, (r, sv) -> {
			JsonObject p = project(sv, r.get("Id"));
			JsonObject o = new JsonObject();
			o.addProperty("IsCainRecommendation", p != null && p.get("Ce").getAsInt() == 1);
			return Reply.ok(o);
		});
		s.on("Home/NewHouseFollowList", true, ProjectActions::newsList);
		s.on("Home/NewHouseFollowInfo", true, (r, sv) -> {
			JsonObject n = sv.store().find("ProjectNews", "Id", r.get("Id"));
			// a project's 楼盘动态 heading asks with the project's Id: its latest news
			List<JsonObject> latest = news(sv, r.get("Id", ""));
			n = n == null && !latest.isEmpty() ? latest.get(0) : n;
			return n == null ? Reply.fail("该动态不存在") : Reply.ok(n.deepCopy());
		});
		// reports
		s.on("Home/AddNewHouseDemand", true, ProjectActions::addReport);
		s.on("Home/AddNewHouseDemandRe", true, ProjectActions::addReportAgain);
		s.on("Home/NewHouseDemandList", true, (r, sv) -> reportList(r, sv, true));
		s.on("Home/NewHouseDemandManagerList", true, (r, sv) -> reportList(r, sv, false));
		// handling a report
		s.on("Home/NewHouseDemandInfo", true, ProjectActions::reportInfo);
		s.on("Home/GetDemandNewFollowList", true, ProjectActions::reportFollows);
		s.on("Home/EditNewHouseRecommend", true, ProjectActions::editReport);
		s.on("Home/SetRecommendLevel", true, (r, sv) -> {
			JsonObject d = sv.store().find("Reports", "Id", r.get("id"));
			if (d == null) {
				return Reply.fail("该推荐不存在");
			}
			// the app sends the key of SyConstDict.Level (1 A .. 4 D) and reads the level's name back
			d.addProperty("Level", r.getInt("level", 0) >= 1 && r.getInt("level", 0) <= 4 ? "ABCD".substring(r.getInt("level", 0) - 1, r.getInt("level", 0)) : "");
			return Reply.ok("设置成功", null);
		});
		s.on("Home/AllotSalesManJson", true, ProjectActions::allotSalesMan);
		s.on("Home/GetSalesManNameOrTel", true, (r, sv) -> users(r, sv, project(sv, r.get("houseId"))));
		s.on("Home/GetBrokerNameOrTel", true, (r, sv) -> users(r, sv, null));
		s.on("Home/GetUserNameOrTel", true, ProjectActions::customers);
		// sales control
		s.on("Home/PlanningModeling", true, ProjectActions::units);
		s.on("Home/PinControlView", true, ProjectActions::unitTable);
		s.on("Home/PinControlDetail", true, (r, sv) -> {
			JsonObject room = sv.store().find("Rooms", "Id", r.get("Id"));
			return room == null ? Reply.fail("该房间不存在") : Reply.ok(room.deepCopy());
		});
		// talk scripts: the guide and the dialogue of a project
		s.on("Home/GetSpeech", true, (r, sv) -> speech(r, sv, "Guide"));
		s.on("Home/GetDialogue", true, (r, sv) -> speech(r, sv, "Dialogue"));
		// posters and articles
		s.on("Home/GetPosterList", true, (r, sv) -> pagedArray(r, sv, "Posters"));
		s.on("Home/GetAdvertorialList", true, (r, sv) -> pagedArray(r, sv, "Articles"));
		s.on("Home/GetAdvertorialInfo", true, (r, sv) -> {
			JsonObject a = sv.store().find("Articles", "Id", r.get("Id"));
			return a == null || !a.has("Info") ? Reply.fail("该软文不存在") : Reply.ok(a.get("Info").deepCopy());
		});
		// scans: a project's QR holds the project Id, a report's QR the report Id
		s.on("Home/QrCodeTakeLook", true, ProjectActions::scanReport);
		s.on("Home/QrCodeTuijian", true, ProjectActions::scanReport);
		s.on("Home/QrCodeRecommend", true, ProjectActions::scanProjectForReport);
		s.on("Home/QrCodeHome", true, ProjectActions::scanProjectForPhone);
	}

	static JsonObject project(StubServer s, String id) {
		return s.store().find("Projects", "Id", id);
	}

	static JsonArray strings(String... v) {
		JsonArray a = new JsonArray();
		for (String x : v) {
			a.add(x);
		}
		return a;
	}

	static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	static JsonObject page(List<JsonObject> rows, int cp, int ps) {
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i >= 0 && i < rows.size() && i < cp * ps; i++) {
			list.add(rows.get(i).deepCopy());
		}
		JsonObject o = new JsonObject();
		o.addProperty("Cp", cp);
		o.addProperty("Ic", rows.size());
		o.addProperty("Pc", (rows.size() + ps - 1) / ps);
		o.add("List", list);
		return o;
	}

	// ---------------------------------------------------------------- projects

	static Reply projectInfo(Req r, StubServer s) {
		JsonObject p = project(s, r.get("Id"));
		if (p == null) {
			return Reply.fail("该楼盘不存在");
		}
		JsonObject info = s.store().find("ProjectInfo", "Id", p.get("Id").getAsString());
		JsonObject vm = info != null ? info.deepCopy() : new JsonObject();
		vm.addProperty("Id", str(p, "Id"));
		vm.addProperty("Pn", str(p, "Lg"));
		for (String f : new String[] { "Stat", "Is", "Ce", "AutoTL" }) {
			vm.add(f, p.get(f));
		}
		vm.add("Fx", p.has("Fx") && p.get("Fx").isJsonObject() ? p.get("Fx").deepCopy() : new JsonObject());
		JsonArray pics = new JsonArray();
		if (str(p, "Pic").length() > 0) {
			JsonObject pic = new JsonObject();
			pic.addProperty("Pic", str(p, "Pic"));
			pics.add(pic);
		}
		vm.add("Pic", pics);
		List<JsonObject> news = news(s, str(p, "Id"));
		JsonArray fo = new JsonArray();
		for (int i = 0; i < news.size() && i < 2; i++) {
			fo.add(news.get(i).deepCopy());
		}
		vm.add("Fo", fo);
		vm.addProperty("Foc", news.size());
		return Reply.ok(vm);
	}

	static List<JsonObject> news(StubServer s, String projectId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("ProjectNews")) {
			if (projectId.equals(str(e.getAsJsonObject(), "Hid"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		rows.sort((a, b) -> str(b, "Ct").compareTo(str(a, "Ct")));
		return rows;
	}

	static Reply newsList(Req r, StubServer s) {
		return Reply.ok(page(news(s, r.get("Id", "")), r.getInt("Cp", 1), r.getInt("Ps", 10)));
	}

	// ---------------------------------------------------------------- reports

	static String mask(String tel) {
		return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
	}

	/** the report's current status: the one of its highest filled slot (report slot first) */
	static int status(JsonObject d) {
		int best = 0;
		int bestSlot = -1;
		for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("Sta").entrySet()) {
			int slot = Integer.parseInt(e.getKey());
			if (slot > bestSlot) {
				bestSlot = slot;
				best = e.getValue().getAsInt();
			}
		}
		return best;
	}

	static void log(JsonObject d, StubServer s, Req r, String what) {
		JsonObject b = s.broker(r);
		// newest first, "what happened|the status after it", as the report detail splits it
		JsonArray log = new JsonArray();
		log.add(Store.format(new Date()) + " " + (b == null ? "" : str(b, "Name")) + " " + what + "|" + STATUS_NAMES[status(d)]);
		log.addAll(d.getAsJsonArray("Log"));
		d.add("Log", log);
		d.addProperty("UT", Store.format(new Date()));
	}

	static JsonObject newReport(StubServer s, Req r, JsonObject p, String name, String tel) {
		JsonObject b = s.broker(r);
		JsonObject d = new JsonObject();
		d.addProperty("Id", UUID.randomUUID().toString());
		d.addProperty("Ver", 1);
		d.addProperty("IId", "TJ" + (s.store().list("Reports").size() + 1001));
		d.addProperty("Hid", str(p, "Id"));
		String cid = r.get("Cid", "");
		// the report forms send no customer id: the report joins the broker's customer of the phone
		for (JsonElement e : s.store().list("FCustomers")) {
			JsonObject c = e.getAsJsonObject();
			if (cid.length() == 0 && tel.equals(str(c, "Tel")) && str(b, "BrokerId").equals(str(c, "BrokerId"))) {
				cid = str(c, "Id");
			}
		}
		d.addProperty("Cid", cid);
		d.addProperty("Pn", str(p, "Lg"));
		d.addProperty("Name", name);
		d.addProperty("PlainTel", tel);
		d.addProperty("Tel", mask(tel));
		d.addProperty("BrokerId", str(b, "BrokerId"));
		d.addProperty("Db", str(b, "Name"));
		d.addProperty("Dp", str(b, "Phone"));
		d.addProperty("Dd", b.has("Department") && b.getAsJsonArray("Department").size() > 0
				? b.getAsJsonArray("Department").get(0).getAsString() : "");
		d.addProperty("Re", r.get("Re", ""));
		d.addProperty("Bt", r.get("Dt", ""));
		d.addProperty("Dt", Store.format(new Date()));
		d.addProperty("UT", Store.format(new Date()));
		JsonObject sta = new JsonObject();
		sta.addProperty("0", 0);
		d.add("Sta", sta);
		d.add("Log", new JsonArray());
		d.add("Follows", new JsonArray());
		d.addProperty("Level", "");
		log(d, s, r, "报备客户 " + name);
		return d;
	}

	/** a report of the same phone at the project that is not invalid */
	static JsonObject activeReport(StubServer s, String projectId, String tel) {
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			if (projectId.equals(str(d, "Hid")) && tel.equals(str(d, "PlainTel")) && status(d) != 2) {
				return d;
			}
		}
		return null;
	}

	static Reply addReport(Req r, StubServer s) {
		JsonObject p = project(s, r.get("Hid"));
		String name = r.get("Name", "").trim();
		String tel = r.get("Tel", "").trim();
		if (p == null) {
			return Reply.fail("请选择楼盘");
		}
		if (name.length() == 0 || tel.length() == 0) {
			return Reply.fail("请填写客户姓名和电话");
		}
		if (p.get("Ce").getAsInt() != 1) {
			return Reply.fail("该楼盘暂停推荐");
		}
		if (activeReport(s, str(p, "Id"), tel) != null) {
			return Reply.fail("该客户已报备过该楼盘，请勿重复报备");
		}
		JsonObject d = newReport(s, r, p, name, tel);
		s.store().list("Reports").add(d);
		return Reply.ok("报备成功", new JsonPrimitive(str(d, "Id")));
	}

	/** Reports the customer of an invalid (or lapsed) report again, as a new report. */
	static Reply addReportAgain(Req r, StubServer s) {
		JsonObject old = s.store().find("Reports", "Id", r.get("Id"));
		if (old == null) {
			return Reply.fail("原报备不存在");
		}
		JsonObject p = project(s, r.get("Hid", str(old, "Hid")));
		String tel = str(old, "PlainTel");
		if (p == null) {
			return Reply.fail("请选择楼盘");
		}
		if (activeReport(s, str(p, "Id"), tel) != null) {
			return Reply.fail("该客户已报备过该楼盘，请勿重复报备");
		}
		JsonObject d = newReport(s, r, p, str(old, "Name"), tel);
		s.store().list("Reports").add(d);
		return Reply.ok("报备成功", new JsonPrimitive(str(d, "Id")));
	}

	/** St/Et (yyyy-MM-dd), Ap (status), Tel (phone part), Q (project name part), Uid (customer); Cp pages. */
	static Reply reportList(Req r, StubServer s, boolean mine) {
		JsonObject me = s.broker(r);
		String brokerId = str(me, "BrokerId");
		String uid = r.get("Uid", "");
		String st = r.get("St");
		String et = r.get("Et");
		String ap = r.get("Ap");
		String tel = r.get("Tel");
		String q = r.get("Q");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			String day = str(d, "Dt").substring(0, 10);
			// mine: the caller's own; a customer's (Uid): a manager's subordinates' too
			boolean own = brokerId.equals(str(d, "BrokerId"))
					|| uid.length() > 0 && RecommendActions.isSubordinate(s, me, str(d, "BrokerId"));
			if ((!mine || own) && (uid.length() == 0 || uid.equals(str(d, "Cid")))
					&& (st == null || st.length() == 0 || day.compareTo(st) >= 0)
					&& (et == null || et.length() == 0 || day.compareTo(et) <= 0)
					&& (ap == null || ap.length() == 0 || String.valueOf(status(d)).equals(ap))
					&& (tel == null || str(d, "PlainTel").contains(tel))
					&& (q == null || str(d, "Pn").contains(q))) {
				// RecommendActions' rows read it as they read their own (Lg the customer, Rg the project); these
				// rows read Lg as a label, the Cn lines (the status the second) and Rg
				JsonObject vm = RecommendActions.row(d, status(d));
				vm.addProperty("Pic", "");
				vm.add("Cn", strings(str(d, "Name") + " " + str(d, "Tel"), STATUS_NAMES[status(d)], "报备时间：" + str(d, "Dt"),
						mine ? "" : "推荐人：" + str(d, "Db")));
				rows.add(vm);
			}
		}
		rows.sort((a, b) -> str(b, "Dt").compareTo(str(a, "Dt")));
		return Reply.ok(page(rows, r.getInt("Cp", 1), r.getInt("Ps", 10)));
	}

	// ---------------------------------------------------------------- handling a report

	static Reply reportInfo(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("Id"));
		if (d == null) {
			return Reply.fail("该推荐不存在");
		}
		JsonObject vm = d.deepCopy();
		vm.remove("BrokerId");
		vm.remove("Follows");
		if (str(d, "Level").length() == 0) {
			vm.remove("Level"); // no level yet: the menu reads 优先级 alone
		}
		int st = status(d);
		vm.add("Con1", strings(str(d, "Pn"), STATUS_NAMES[st]));
		vm.addProperty("As", st == 2 ? -2 : st);
		vm.addProperty("NRS", NRS_OF_STATUS[st]);
		vm.addProperty("Ice", false);
		vm.addProperty("Fc", d.getAsJsonArray("Follows").size());
		// a slot may be set once the slot before it is (the report slot always); an invalid report
		// can only be set valid again
		JsonObject rd = new JsonObject();
		JsonObject sta = d.getAsJsonObject("Sta");
		for (int slot = 0; slot < SLOT_STATUSES.length; slot++) {
			boolean open = slot == 0 || st != 2 && (sta.has(String.valueOf(slot)) || sta.has(String.valueOf(slot - 1)));
			if (open && SLOT_STATUSES[slot].length > 0) {
				JsonArray ids = new JsonArray();
				for (int id : SLOT_STATUSES[slot]) {
					ids.add(id);
				}
				rd.add(String.valueOf(slot), ids);
			}
		}
		vm.add("Rd", rd);
		JsonArray pl = new JsonArray();
		for (int i = 0; i < STATUS_NAMES.length; i++) {
			pl.add(i);
		}
		vm.add("Pl", pl);
		vm.addProperty("Lbtn", true);
		vm.addProperty("Sbtn", true);
		return Reply.ok(vm);
	}

	static Reply reportFollows(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("Id"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (d != null) {
			for (JsonElement e : d.getAsJsonArray("Follows")) {
				rows.add(0, e.getAsJsonObject());
			}
		} else {
			// an order's follow-ups (QGGenJinFragment asks with the order Id): those written on it
			for (JsonElement e : s.store().list("Follows")) {
				if (r.get("Id", "").equals(str(e.getAsJsonObject(), "Did"))) {
					rows.add(0, e.getAsJsonObject());
				}
			}
		}
		return Reply.ok(page(rows, r.getInt("Cp", 1), r.getInt("Ps", 10)));
	}

	/** Id, Ver (must be the current one), Sid (each status chosen, one per slot), Re, Pur, Channel... */
	static Reply editReport(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("Id"));
		if (d == null) {
			return Reply.fail("该推荐不存在");
		}
		if (r.getInt("Ver", -1) != d.get("Ver").getAsInt()) {
			return Reply.fail("该推荐已被他人修改，请刷新后再保存");
		}
		JsonObject sta = d.getAsJsonObject("Sta");
		for (String sid : r.all("Sid")) {
			if (sid.length() == 0 || "null".equals(sid)) {
				continue;
			}
			int status = Integer.parseInt(sid);
			if (status < 0 || status >= SLOT_OF_STATUS.length) {
				return Reply.fail("状态不正确");
			}
			String slot = String.valueOf(SLOT_OF_STATUS[status]);
			if (!sta.has(slot) || sta.get(slot).getAsInt() != status) {
				sta.addProperty(slot, status);
				log(d, s, r, "状态改为" + STATUS_NAMES[status]);
			}
		}
		if (r.get("Re") != null) {
			d.addProperty("Re", r.get("Re"));
		}
		String[][] fields = { { "Pur", "Pur" }, { "Channel", "Chn" }, { "WayToLearn", "Wtl" }, { "MajorConcern", "Mc" } };
		for (String[] f : fields) {
			if (r.get(f[0]) != null) {
				d.addProperty(f[1], r.getInt(f[0], 0));
			}
		}
		JsonArray pics = new JsonArray();
		for (String pid : r.all("Pid")) {
			if (pid.length() > 0 && !"null".equals(pid)) {
				JsonObject pic = new JsonObject();
				pic.addProperty("Id", pid);
				pics.add(pic);
			}
		}
		d.add("Pic", pics);
		d.addProperty("Ver", d.get("Ver").getAsInt() + 1);
		d.addProperty("UT", Store.format(new Date()));
		return Reply.ok("保存成功", null);
	}

	static Reply allotSalesMan(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("id"));
		JsonObject b = s.store().find("Brokers", "BrokerId", r.get("uId"));
		if (d == null) {
			return Reply.fail("该推荐不存在");
		}
		if (b == null) {
			return Reply.fail("请选择售楼员");
		}
		d.addProperty("Sb", str(b, "Name"));
		d.addProperty("Sp", str(b, "Phone"));
		d.addProperty("Sd", b.getAsJsonArray("Department").size() > 0 ? b.getAsJsonArray("Department").get(0).getAsString() : "");
		log(d, s, r, "分配售楼员 " + str(b, "Name"));
		return Reply.ok("分配成功", null);
	}

	/** Brokers whose name or phone holds q (the project's sales staff only, when it names them). */
	static Reply users(Req r, StubServer s, JsonObject project) {
		String q = r.get("q", "");
		int max = r.getInt("max", 20);
		JsonArray list = new JsonArray();
		for (JsonElement e : s.store().list("Brokers")) {
			JsonObject b = e.getAsJsonObject();
			boolean inProject = project == null || !project.has("SalesBrokers")
					|| project.getAsJsonArray("SalesBrokers").contains(b.get("BrokerId"));
			if (inProject && list.size() < max && (str(b, "Name").contains(q) || str(b, "Phone").contains(q))) {
				JsonObject u = new JsonObject();
				u.addProperty("Id", str(b, "BrokerId"));
				u.addProperty("Name", str(b, "Name"));
				u.addProperty("Phone", str(b, "Phone"));
				list.add(u);
			}
		}
		return Reply.ok(list);
	}

	/** The customers of the caller's reports whose name or phone holds q. */
	static Reply customers(Req r, StubServer s) {
		String q = r.get("q", "");
		int max = r.getInt("max", 20);
		String brokerId = str(s.broker(r), "BrokerId");
		JsonArray list = new JsonArray();
		List<String> seen = new ArrayList<String>();
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			String tel = str(d, "PlainTel");
			if (brokerId.equals(str(d, "BrokerId")) && !seen.contains(tel) && list.size() < max
					&& (str(d, "Name").contains(q) || tel.contains(q))) {
				seen.add(tel);
				JsonObject u = new JsonObject();
				u.addProperty("Id", str(d, "Cid"));
				u.addProperty("Name", str(d, "Name"));
				u.addProperty("Phone", tel);
				list.add(u);
			}
		}
		return Reply.ok(list);
	}

	// ---------------------------------------------------------------- sales control

	static Reply units(Req r, StubServer s) {
		String houseId = r.get("houseId", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Units")) {
			if (houseId.equals(str(e.getAsJsonObject(), "Hid"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return Reply.ok(page(rows, r.getInt("Cp", 1), r.getInt("Ps", 10)));
	}

	/** One unit's table: floors (Ls, top first), room numbers (Hs) and its rooms (HUs). */
	static Reply unitTable(Req r, StubServer s) {
		String unitId = r.get("unitNoId", "");
		JsonArray rooms = new JsonArray();
		List<String> floors = new ArrayList<String>();
		List<String> cols = new ArrayList<String>();
		for (JsonElement e : s.store().list("Rooms")) {
			JsonObject room = e.getAsJsonObject();
			if (unitId.equals(str(room, "Uid"))) {
				rooms.add(room.deepCopy());
				if (!floors.contains(str(room, "L"))) {
					floors.add(str(room, "L"));
				}
				if (!cols.contains(str(room, "H"))) {
					cols.add(str(room, "H"));
				}
			}
		}
		floors.sort((a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
		cols.sort(null);
		JsonObject info = new JsonObject();
		info.add("HUs", rooms);
		info.add("Ls", strings(floors.toArray(new String[0])));
		info.add("Hs", strings(cols.toArray(new String[0])));
		JsonArray a = new JsonArray();
		a.add(info);
		return Reply.ok(a);
	}

	// ---------------------------------------------------------------- talk scripts, posters and articles

	static Reply speech(Req r, StubServer s, String part) {
		JsonObject sp = s.store().find("Speeches", "Hid", r.get("houseId"));
		if (sp == null) {
			return Reply.ok(new JsonArray());
		}
		return Reply.ok(sp.get(part).deepCopy());
	}

	/** A page of a list of plain records (Cp, Ps), optionally of one project (Id). */
	static Reply pagedArray(Req r, StubServer s, String name) {
		String id = r.get("Id", "");
		int cp = r.getInt("Cp", 1);
		int ps = r.getInt("Ps", 10);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (id.length() == 0 || id.equals(str(o, "Hid"))) {
				rows.add(o);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i >= 0 && i < rows.size() && i < cp * ps; i++) {
			JsonObject o = rows.get(i).deepCopy();
			o.remove("Info");
			list.add(o);
		}
		return Reply.ok(list);
	}

	// ---------------------------------------------------------------- scans

	static void arrive(JsonObject d, StubServer s, Req r) {
		JsonObject sta = d.getAsJsonObject("Sta");
		if (!sta.has("0") || sta.get("0").getAsInt() == 0) {
			sta.addProperty("0", 1);
		}
		sta.addProperty("1", 3);
		JsonObject b = s.broker(r);
		d.addProperty("Zb", str(b, "Name"));
		d.addProperty("Zp", str(b, "Phone"));
		d.addProperty("Ver", d.get("Ver").getAsInt() + 1);
		log(d, s, r, "扫码确认到访");
	}

	/** tId: the scanned report QR (the report Id); the caller confirms the customer's visit. */
	static Reply scanReport(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("tId"));
		if (d == null) {
			return Reply.fail("无效的二维码");
		}
		if (status(d) == 2) {
			return Reply.fail("该推荐已无效");
		}
		arrive(d, s, r);
		JsonObject vm = new JsonObject();
		vm.addProperty("tId", str(d, "Id"));
		return Reply.ok("扫码带看成功", vm);
	}

	/** Id: the report, Q: the scanned project QR; the project must be the report's. */
	static Reply scanProjectForReport(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("Id"));
		if (d == null) {
			return Reply.fail("该推荐不存在");
		}
		if (!str(d, "Hid").equals(r.get("Q"))) {
			return Reply.fail("二维码与推荐楼盘不符");
		}
		arrive(d, s, r);
		return Reply.ok("推荐成功", null);
	}

	/** Tel: the customer's phone, Q: the scanned project QR; reports the customer (if need be) and confirms the visit. */
	static Reply scanProjectForPhone(Req r, StubServer s) {
		JsonObject p = project(s, r.get("Q"));
		String tel = r.get("Tel", "").trim();
		if (p == null) {
			return Reply.fail("无效的二维码");
		}
		if (tel.length() == 0) {
			return Reply.fail("请输入电话号码");
		}
		JsonObject d = activeReport(s, str(p, "Id"), tel);
		if (d == null) {
			String name = "客户" + tel.substring(Math.max(0, tel.length() - 4));
			for (JsonElement e : s.store().list("Reports")) {
				if (tel.equals(str(e.getAsJsonObject(), "PlainTel"))) {
					name = str(e.getAsJsonObject(), "Name");
				}
			}
			d = newReport(s, r, p, name, tel);
			s.store().list("Reports").add(d);
		}
		arrive(d, s, r);
		return Reply.ok("推荐成功", null);
	}
}
