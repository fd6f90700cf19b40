// Stands in for the company API server's actions behind recommendations, take-looks, on-site and
// sales-office work and the customer dossier: subordinates' recommendations, revealing a
// hidden phone, take-look lists with approve/reject and reschedule, in-field broker search, and a
// customer's take-looks and intentions (the dossier's 意向: his want-to-buy demands, CustomerActions'
// "SalesDemands", and his visited recommendations). Recommendations are the "Reports" records (the
// report form adds them; their status tables are ProjectActions'); take-looks are the "TakeLooks" records
// of the data file.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RecommendActions {
	static final String[] TAKE_LOOK_STATUS = { "申请中", "有效带看", "无效带看" };

	public static void register(StubServer s) {
		s.on("Home/SubordinateNewHouseDemandList", true, (r, sv) -> reports(r, sv, false));
		s.on("Home/SubordinateNewHouseDemandManagerList", true, (r, sv) -> reports(r, sv, true));
		s.on("Home/GetNewHouseALLDemandNewList", true, (r, sv) -> reports(r, sv, false));
		s.on("Home/NewHouseDemandNewList", true, (r, sv) -> pending(r, sv, false));
		s.on("Home/NewHouseDemandMyNewList", true, (r, sv) -> pending(r, sv, true));
		s.on("Home/EditHidingPhoneToOpen", true, RecommendActions::revealPhone);
		s.on("Home/GetNewHouseDemandRecommendStatus", true, RecommendActions::bulkStatuses);
		s.on("Home/BatchEditNewHouseRecommendStatus", true, RecommendActions::bulkEdit);
		s.on("Home/GetTakeLookApprovalList", true, RecommendActions::takeLooks);
		s.on("Home/SubmitExamResult", true, RecommendActions::examine);
		s.on("Home/UpdateTakeLookTime", true, RecommendActions::reschedule);
		s.on("Home/TakeLookForView", true, RecommendActions::takeLooksOfReport);
		s.on("Home/GetInFieldBrokerNameOrTel", true, RecommendActions::inFieldBrokers);
		s.on("Home/NewHouseSalesList", true, (r, sv) -> salesOffice(r, sv, false));
		s.on("Home/SubordinateNewHouseSalesList", true, (r, sv) -> salesOffice(r, sv, true));
		s.on("Home/GetCustomerTakeLookList", true, RecommendActions::customerTakeLooks);
		s.on("Home/GetDemandArriveVisitList", true, RecommendActions::customerVisits);
	}

	static String str(JsonObject o, String f) {
		return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	static boolean empty(String v) {
		return v == null || v.length() == 0;
	}

	static boolean has(JsonObject o, String arrayField, String value) {
		if (o == null || !o.has(arrayField) || !o.get(arrayField).isJsonArray()) {
			return false;
		}
		for (JsonElement e : o.getAsJsonArray(arrayField)) {
			if (value.equals(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** A manager (a role naming 经理) leads the other brokers of his company and departments. */
	static boolean isSubordinate(StubServer s, JsonObject me, String brokerId) {
		JsonObject b = s.store().find("Brokers", "BrokerId", brokerId);
		if (me == null || b == null || str(me, "BrokerId").equals(brokerId)
				|| !str(me, "CompanyId").equals(str(b, "CompanyId")) || !me.get("Roles").toString().contains("经理")) {
			return false;
		}
		for (JsonElement d : me.getAsJsonArray("Department")) {
			if (has(b, "Department", d.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The recommendations of the broker's subordinates; active: without the invalid ones. Filters
	 * St/Et (yyyy-MM-dd), Ap (status), Tel (phone part), Q (project name part); Cp pages.
	 */
	static Reply reports(Req r, StubServer s, boolean active) {
		JsonObject me = s.broker(r);
		String st = r.get("St");
		String et = r.get("Et");
		String ap = r.get("Ap");
		String tel = r.get("Tel");
		String q = r.get("Q");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			String day = str(d, "Dt").length() >= 10 ? str(d, "Dt").substring(0, 10) : "";
			int sta = ProjectActions.status(d);
			if (isSubordinate(s, me, str(d, "BrokerId")) && (!active || sta != 2)
					&& (empty(st) || day.compareTo(st) >= 0) && (empty(et) || day.compareTo(et) <= 0)
					&& (empty(ap) || "100".equals(ap) || String.valueOf(sta).equals(ap))
					&& (empty(tel) || str(d, "PlainTel").contains(tel)) && (empty(q) || str(d, "Pn").contains(q))) {
				rows.add(row(d, sta));
			}
		}
		rows.sort((a, b) -> str(b, "Dt").compareTo(str(a, "Dt")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/** A recommendation as the list rows read it (SyListContentVm). */
	static JsonObject row(JsonObject d, int sta) {
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", str(d, "Id"));
		vm.addProperty("Lg", str(d, "Name"));
		vm.addProperty("Rg", str(d, "Pn"));
		vm.addProperty("C", str(d, "Pn"));
		vm.addProperty("Cid", str(d, "Cid"));
		vm.addProperty("Cp", str(d, "Tel"));
		vm.addProperty("PlainTel", str(d, "Tel").contains("*") ? "" : str(d, "PlainTel"));
		vm.addProperty("IId", str(d, "IId"));
		vm.addProperty("Dt", str(d, "Dt"));
		vm.addProperty("Ct", str(d, "Dt"));
		vm.addProperty("Ut", str(d, "UT"));
		vm.addProperty("NRS", ProjectActions.NRS_OF_STATUS[sta]);
		vm.addProperty("Sm", str(d, "Db"));
		vm.addProperty("Sp", str(d, "Dp"));
		if (d.has("Zb")) {
			// the on-site broker who confirmed the visit; without one the row hides its 主场 part
			vm.addProperty("Zc", str(d, "Zb"));
			vm.addProperty("Zp", str(d, "Zp"));
		}
		vm.addProperty("Ver", d.has("Ver") ? d.get("Ver").getAsInt() : 1);
		JsonArray cn = new JsonArray();
		cn.add(ProjectActions.STATUS_NAMES[sta]);
		vm.add("Cn", cn);
		return vm;
	}

	/**
	 * demandId, phone: the full number of a hidden one; it must keep the hidden number's first three
	 * and last four digits.
	 */
	static Reply revealPhone(Req r, StubServer s) {
		JsonObject d = s.store().find("Reports", "Id", r.get("demandId"));
		String phone = r.get("phone", "").trim();
		if (d == null) {
			return Reply.fail("该推荐不存在");
		}
		if (!phone.matches("\\d{11}")) {
			return Reply.fail("请输入正确11位号码");
		}
		String hidden = str(d, "Tel");
		if (hidden.length() != 11 || !phone.startsWith(hidden.substring(0, 3)) || !phone.endsWith(hidden.substring(7))) {
			return Reply.fail("号码与隐藏号码不符");
		}
		d.addProperty("PlainTel", phone);
		d.addProperty("Tel", phone);
		return Reply.ok("操作成功", null);
	}

	/**
	 * Ismy true: the broker's own take-looks; false: those he approves (of projects whose sales
	 * office he is in, or of his subordinates). As (status; the own list sends it as Ds), St/Et (yyyy-MM-dd of the take-look
	 * time), Cnt2 (phone part), C (project part), Uid (customer), Cid (the Id of the project's city or
	 * area); Cp pages.
	 */
	static Reply takeLooks(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		String myId = str(me, "BrokerId");
		boolean mine = !"false".equalsIgnoreCase(r.get("Ismy", "true"));
		String as = r.get("As", r.get("Ds"));
		String st = r.get("St");
		String et = r.get("Et");
		String tel = r.get("Cnt2");
		String c = r.get("C");
		String uid = r.get("Uid");
		String place = empty(r.get("Cid")) ? null : StartActions.placeName(s.store().list("Cities"), "Id", r.get("Cid"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("TakeLooks")) {
			JsonObject t = e.getAsJsonObject();
			String broker = str(t, "BrokerId");
			JsonObject p = s.store().find("Projects", "Id", str(t, "Hid"));
			boolean approver = has(p, "SalesBrokers", myId) || isSubordinate(s, me, broker);
			String day = str(t, "Dt").length() >= 10 ? str(t, "Dt").substring(0, 10) : "";
			if ((mine ? myId.equals(broker) : approver) && (empty(as) || str(t, "St").equals(as))
					&& (empty(st) || day.compareTo(st) >= 0) && (empty(et) || day.compareTo(et) <= 0)
					&& (empty(tel) || str(t, "PlainTel").contains(tel)) && (empty(c) || str(t, "Pj").contains(c))
					&& (empty(uid) || str(t, "Cid").equals(uid)) && (empty(r.get("Cid")) || place != null
							&& (place.equals(str(p, "City")) || place.equals(str(p, "SecondArea")) || place.equals(str(p, "Area"))))) {
				JsonObject vm = t.deepCopy();
				vm.remove("PlainTel");
				vm.remove("BrokerId");
				vm.addProperty("Stn", TAKE_LOOK_STATUS[t.get("St").getAsInt()]);
				vm.addProperty("TLCnt", count(s, str(t, "Rid"), str(t, "DId")));
				rows.add(vm);
			}
		}
		rows.sort((a, b) -> str(b, "Idt").compareTo(str(a, "Idt")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/** which take-look of its recommendation this one is (1 for the first) */
	static int count(StubServer s, String rid, String did) {
		int n = 0;
		for (JsonElement e : s.store().list("TakeLooks")) {
			JsonObject t = e.getAsJsonObject();
			if (rid.equals(str(t, "Rid")) && str(t, "Idt").compareTo(str(s.store().find("TakeLooks", "DId", did), "Idt")) <= 0) {
				n++;
			}
		}
		return n;
	}

	/** Fid, Res: the result (1 valid, 2 invalid) then the remark; only a pending take-look. */
	static Reply examine(Req r, StubServer s) {
		JsonObject t = s.store().find("TakeLooks", "Fid", r.get("Fid"));
		List<String> res = r.all("Res");
		if (t == null) {
			return Reply.fail("该带看不存在");
		}
		if (res.isEmpty() || !("1".equals(res.get(0)) || "2".equals(res.get(0)))) {
			return Reply.fail("请选择处理结果");
		}
		if (t.get("St").getAsInt() != 0) {
			return Reply.fail("该带看已处理");
		}
		JsonObject p = s.store().find("Projects", "Id", str(t, "Hid"));
		if (!has(p, "SalesBrokers", str(s.broker(r), "BrokerId")) && !isSubordinate(s, s.broker(r), str(t, "BrokerId"))) {
			return new Reply(3, "没有审批权限", null);
		}
		t.addProperty("St", Integer.parseInt(res.get(0)));
		t.addProperty("Res", res.size() > 1 ? res.get(1) : "");
		return Reply.ok("提交成功", null);
	}

	/** DId, Dt: a new take-look time for a pending take-look of the broker's own. */
	static Reply reschedule(Req r, StubServer s) {
		JsonObject t = s.store().find("TakeLooks", "DId", r.get("DId"));
		String dt = r.get("Dt", "").trim();
		if (t == null) {
			return Reply.fail("该带看不存在");
		}
		if (dt.length() == 0) {
			return Reply.fail("请选择带看时间");
		}
		if (t.get("St").getAsInt() != 0) {
			return Reply.fail("该带看已处理，不能修改时间");
		}
		if (!str(t, "BrokerId").equals(str(s.broker(r), "BrokerId"))) {
			return new Reply(3, "只能修改自己的带看", null);
		}
		t.addProperty("Dt", dt);
		return Reply.ok("修改成功", null);
	}

	/** houseId, q (name or phone part): the in-field brokers of a project (its sales office). */
	static Reply inFieldBrokers(Req r, StubServer s) {
		JsonObject p = s.store().find("Projects", "Id", r.get("houseId"));
		String q = r.get("q", "");
		JsonArray list = new JsonArray();
		if (p != null && p.has("SalesBrokers")) {
			for (JsonElement id : p.getAsJsonArray("SalesBrokers")) {
				JsonObject b = s.store().find("Brokers", "BrokerId", id.getAsString());
				if (b != null && (str(b, "Name").contains(q) || str(b, "Phone").contains(q))) {
					JsonObject vm = new JsonObject();
					vm.addProperty("Name", str(b, "Name"));
					vm.addProperty("Phone", str(b, "Phone"));
					vm.add("Departments", b.get("Department").deepCopy());
					list.add(vm);
				}
			}
		}
		return Reply.ok(list);
	}

	/** Id (customer): per recommendation of the customer, its project and take-look counts. */
	static Reply customerTakeLooks(Req r, StubServer s) {
		String cid = r.get("Id", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("TakeLooks")) {
			JsonObject t = e.getAsJsonObject();
			if (cid.length() == 0 || !cid.equals(str(t, "Cid"))) {
				continue;
			}
			JsonObject vm = null;
			for (JsonObject o : rows) {
				if (str(o, "Id").equals(str(t, "Rid"))) {
					vm = o;
				}
			}
			if (vm == null) {
				vm = new JsonObject();
				vm.addProperty("Id", str(t, "Rid"));
				vm.addProperty("C", str(t, "Pj"));
				vm.addProperty("IId", str(t, "IId"));
				vm.addProperty("AC", 0);
				vm.addProperty("VC", 0);
				vm.addProperty("IS", 0);
				rows.add(vm);
			}
			int st = t.get("St").getAsInt();
			vm.addProperty("IS", vm.get("IS").getAsInt() + 1);
			vm.addProperty("AC", vm.get("AC").getAsInt() + (st == 0 ? 1 : 0));
			vm.addProperty("VC", vm.get("VC").getAsInt() + (st == 1 ? 1 : 0));
		}
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/**
	 * demandId (the customer): his intentions as the dossier's 意向 rows read them (KRDetailInfo):
	 * his want-to-buy demands (Ft and S of their last arrival visit, as CustomerActions keeps them: 1 applied
	 * for, 2 done; else 0 planned; Os the place of their OpportunityState (kept as Os) in its dictionary, the first when unset)
	 * and his recommendations that reached 已到访 (done, at their last change).
	 */
	static Reply customerVisits(Req r, StubServer s) {
		String cid = r.get("demandId", "");
		JsonObject dict = s.store().find("Dicts", "Key", "1048C6EF-6A57-11E8-BAC1-D8CB8ACB9569");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("SalesDemands")) {
			JsonObject d = e.getAsJsonObject();
			if (cid.length() > 0 && cid.equals(str(d, "CustomerId"))) {
				JsonObject vm = intention(str(d, "Id"), str(d, "PId"), str(d, "C"), str(d, "Ft"), d.has("S") ? d.get("S").getAsInt() : 0);
				for (int i = 0; dict != null && i < dict.getAsJsonArray("List").size(); i++) {
					if (str(dict.getAsJsonArray("List").get(i).getAsJsonObject(), "Key").equals(str(d, "Os"))) {
						vm.addProperty("Os", i);
					}
				}
				rows.add(vm);
			}
		}
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject sta = d.getAsJsonObject("Sta");
			if (cid.length() > 0 && cid.equals(str(d, "Cid")) && sta != null && sta.has("1") && sta.get("1").getAsInt() == 3) {
				rows.add(intention(str(d, "Id"), str(d, "Hid"), str(d, "Pn"), str(d, "UT"), 2));
			}
		}
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	static JsonObject intention(String id, String projectId, String project, String visited, int state) {
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", id);
		vm.addProperty("PjId", projectId);
		vm.addProperty("C", project);
		vm.addProperty("Ft", visited);
		vm.addProperty("S", state);
		vm.addProperty("Os", 0);
		return vm;
	}

	/**
	 * Recommendations still to verify (status 0): all: of the projects whose sales office the broker
	 * is in; own: of his own reports. Cp pages.
	 */
	static Reply pending(Req r, StubServer s, boolean own) {
		String myId = str(s.broker(r), "BrokerId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject p = s.store().find("Projects", "Id", str(d, "Hid"));
			if (ProjectActions.status(d) == 0 && (own ? myId.equals(str(d, "BrokerId")) : has(p, "SalesBrokers", myId))) {
				rows.add(row(d, 0));
			}
		}
		rows.sort((a, b) -> str(b, "Dt").compareTo(str(a, "Dt")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/**
	 * Id (each selected recommendation): per status slot, the statuses that every one of them may
	 * take (a slot once the slot before it is filled; an invalid one none), and the rights (Pl).
	 */
	static Reply bulkStatuses(Req r, StubServer s) {
		List<String> ids = r.all("Id");
		if (ids.isEmpty()) {
			return Reply.fail("请选择推荐");
		}
		JsonObject rd = new JsonObject();
		for (int slot = 0; slot < ProjectActions.SLOT_STATUSES.length; slot++) {
			boolean open = ProjectActions.SLOT_STATUSES[slot].length > 0;
			for (String id : ids) {
				JsonObject d = s.store().find("Reports", "Id", id);
				if (d == null) {
					return Reply.fail("该推荐不存在");
				}
				JsonObject sta = d.getAsJsonObject("Sta");
				open &= slot == 0 || ProjectActions.status(d) != 2 && (sta.has(String.valueOf(slot)) || sta.has(String.valueOf(slot - 1)));
			}
			if (open) {
				JsonArray keys = new JsonArray();
				for (int st : ProjectActions.SLOT_STATUSES[slot]) {
					keys.add(st);
				}
				rd.add(String.valueOf(slot), keys);
			}
		}
		JsonArray pl = new JsonArray();
		for (int i = 0; i < ProjectActions.STATUS_NAMES.length; i++) {
			pl.add(i);
		}
		JsonObject vm = new JsonObject();
		vm.add("Pl", pl);
		vm.add("Rd", rd);
		return Reply.ok(vm);
	}

	/**
	 * Id and Ver of each recommendation (in pairs), Sid (the statuses to set): all of them change, or
	 * none when one was changed by someone else since it was read.
	 */
	static Reply bulkEdit(Req r, StubServer s) {
		List<String> ids = r.all("Id");
		List<String> vers = r.all("Ver");
		List<JsonObject> reports = new ArrayList<JsonObject>();
		for (int i = 0; i < ids.size(); i++) {
			JsonObject d = s.store().find("Reports", "Id", ids.get(i));
			if (d == null) {
				return Reply.fail("该推荐不存在");
			}
			if (i >= vers.size() || !vers.get(i).equals(str(d, "Ver"))) {
				return Reply.fail("推荐" + str(d, "IId") + "已被他人修改，请刷新后再保存");
			}
			reports.add(d);
		}
		List<Integer> statuses = new ArrayList<Integer>();
		for (String sid : r.all("Sid")) {
			int st = Integer.parseInt(sid);
			if (st < 0 || st >= ProjectActions.STATUS_NAMES.length) {
				return Reply.fail("状态不正确");
			}
			statuses.add(st);
		}
		if (reports.isEmpty() || statuses.isEmpty()) {
			return Reply.fail("请选择需要修改的状态!");
		}
		for (JsonObject d : reports) {
			for (int st : statuses) {
				d.getAsJsonObject("Sta").addProperty(String.valueOf(ProjectActions.SLOT_OF_STATUS[st]), st);
				ProjectActions.log(d, s, r, "状态改为" + ProjectActions.STATUS_NAMES[st]);
			}
			d.addProperty("Ver", d.get("Ver").getAsInt() + 1);
		}
		return Reply.ok("修改成功", null);
	}

	/** Id (recommendation): its take-looks, latest first; Cp pages. */
	static Reply takeLooksOfReport(Req r, StubServer s) {
		String id = r.get("Id", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("TakeLooks")) {
			JsonObject t = e.getAsJsonObject();
			if (id.equals(str(t, "Rid"))) {
				JsonObject vm = new JsonObject();
				vm.addProperty("Id", str(t, "DId"));
				vm.addProperty("As", t.get("St").getAsInt());
				vm.addProperty("C", str(t, "Pj"));
				vm.addProperty("Ct", str(t, "Dt"));
				vm.addProperty("T", str(t, "Idt"));
				vm.addProperty("Lg", str(t, "Cn"));
				vm.addProperty("Dt", str(t, "Dt"));
				rows.add(vm);
			}
		}
		rows.sort((a, b) -> str(b, "T").compareTo(str(a, "T")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/**
	 * The customers a sales office received: the recommendations of the projects whose sales office
	 * the broker (or, subordinates, one of his subordinates) is in. Filters Ap (status; 100 all),
	 * St/Et, Tel, Q as for the recommendation lists; Cp pages.
	 */
	static Reply salesOffice(Req r, StubServer s, boolean subordinates) {
		JsonObject me = s.broker(r);
		String myId = str(me, "BrokerId");
		String st = r.get("St");
		String et = r.get("Et");
		String ap = r.get("Ap");
		String tel = r.get("Tel");
		String q = r.get("Q");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject p = s.store().find("Projects", "Id", str(d, "Hid"));
			boolean office = false;
			if (p != null && p.has("SalesBrokers")) {
				for (JsonElement b : p.getAsJsonArray("SalesBrokers")) {
					office |= subordinates ? isSubordinate(s, me, b.getAsString()) : myId.equals(b.getAsString());
				}
			}
			String day = str(d, "Dt").length() >= 10 ? str(d, "Dt").substring(0, 10) : "";
			int sta = ProjectActions.status(d);
			if (office && (empty(st) || day.compareTo(st) >= 0) && (empty(et) || day.compareTo(et) <= 0)
					&& (empty(ap) || "100".equals(ap) || String.valueOf(sta).equals(ap))
					&& (empty(tel) || str(d, "PlainTel").contains(tel)) && (empty(q) || str(d, "Pn").contains(q))) {
				rows.add(row(d, sta));
			}
		}
		rows.sort((a, b) -> str(b, "Dt").compareTo(str(a, "Dt")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}
}
