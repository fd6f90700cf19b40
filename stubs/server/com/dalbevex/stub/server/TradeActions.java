// Stands in for the company API server's actions behind trades and approvals: the order
// lists by stage, an order's detail, approval steps and flow steps, processing a flow step, saving
// an order's sections and participants, good news, commissions and the broker's deals. Orders are
// the "Tradings" of data.json: the list fields of SyJiaoYiVm, the stage Ctp (1 reservation,
// 2 subscription, 3 contract, 4 deal, 5 after-sale; Ast picks the after-sale list), the Detail
// (SyEditTradingVm), Csn and Steps (SyStepLineListVm) and Flows (SyTradingFlowVm). Prices (Pr, the
// sections' Tot, the mortgage's Lamt/Famt, the deposit Ym) are in 万, as the app prints them.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeActions {
	/** The flow steps (Ft 1..5) and the Detail sections of the first three stages. */
	static final String[] FLOWS = { "认筹", "定购", "签约", "成交", "售后" };
	static final String[] SECTIONS = { "Rc", "Dg", "Ns" };
	static final String[] LIST_FIELDS = { "Id", "Tc", "Ctm", "Prn", "Sta", "TSta", "Ttp", "Cna", "Ph", "Pr", "Rtm",
			"Itm", "Otm", "Stm", "Ttm", "Sl", "Crna", "Fp", "Tel", "Ctl", "Stl", "Ftl", "Crt" };

	public static void register(StubServer s) {
		s.on("Home/TradingManageList", true, (r, sv) -> orders(r, sv, 0, -1));
		s.on("Home/AppointmentList", true, (r, sv) -> orders(r, sv, 1, -1));
		s.on("Home/HouseOrderList", true, (r, sv) -> orders(r, sv, 2, -1));
		s.on("Home/NetSignList", true, (r, sv) -> orders(r, sv, 3, -1));
		s.on("Home/AgreementList", true, (r, sv) -> orders(r, sv, 4, -1));
		s.on("Home/NHTicketFiling", true, (r, sv) -> orders(r, sv, 5, 0));
		s.on("Home/NHMortgageList", true, (r, sv) -> orders(r, sv, 5, 1));
		s.on("Home/NHOneOffPaymentList", true, (r, sv) -> orders(r, sv, 5, 2));
		s.on("Home/NHHirePurchaseList", true, (r, sv) -> orders(r, sv, 5, 3));
		s.on("Home/SyViewTradingManage", true, TradeActions::view);
		s.on("Home/SyAddTradingManage", true, TradeActions::add);
		s.on("Home/SyGetStepLine", true, TradeActions::steps);
		s.on("Home/TradingFlowList", true, TradeActions::flows);
		s.on("Home/SyTradingDispose", true, TradeActions::dispose);
		s.on("Home/SyEditTradingPersons", true, (r, sv) -> saveSection(r, sv, "Id", "join", "Joins"));
		s.on("Home/SyAddAppointment", true, (r, sv) -> saveSection(r, sv, "Jid", "rc", "Rc"));
		s.on("Home/SyAddHouseOrder", true, (r, sv) -> saveSection(r, sv, "Jid", "dg", "Dg"));
		s.on("Home/SyEditNetSign", true, (r, sv) -> saveSection(r, sv, "Jid", "ns", "Ns"));
		s.on("Home/SyEditAfterSale", true, TradeActions::afterSale);
		s.on("Account/GetALLHappyNewsPaperList", true, TradeActions::happyNewsList);
		s.on("Account/GetHappyNewspaperList", true, TradeActions::happyNews);
		s.on("Home/GetNewHouseCommissionList", true, TradeActions::commissions);
		s.on("Home/MyAgreement", true, TradeActions::myAgreement);
		s.on("Home/GetAgreementList", true, TradeActions::agreementList);
		s.on("Home/AgreementDetail", true, TradeActions::agreementDetail);
	}

	/** The order of the id, else the newest made from the demand of that id (a new order's saves send it). */
	static JsonObject order(StubServer s, String id) {
		JsonObject o = s.store().find("Tradings", "Id", id);
		JsonArray list = s.store().list("Tradings");
		for (int i = list.size() - 1; o == null && id != null && i >= 0; i--) {
			JsonObject t = list.get(i).getAsJsonObject();
			o = id.equals(str(t.getAsJsonObject("Detail"), "Did")) ? t : null;
		}
		return o;
	}

	static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	static String first(JsonObject o, String f) {
		return o.has(f) && o.getAsJsonArray(f).size() > 0 ? o.getAsJsonArray(f).get(0).getAsString() : "";
	}

	static double num(JsonObject o, String f) {
		return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsDouble() : 0;
	}

	/** The order's price (Pr, in 万) in yuan, for the screens that print 元. */
	static long yuan(JsonObject o) {
		return Math.round(num(o, "Pr") * 10000);
	}

	/**
	 * Orders of a stage (0 all), newest first; "st" filters the status (Sta), or, when it is not a
	 * number, for the after-sale lists (ast 0..3) the project name.
	 */
	static Reply orders(Req r, StubServer s, int stage, int ast) {
		String st = r.get("st");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Tradings")) {
			JsonObject o = e.getAsJsonObject();
			if (stage > 0 && o.get("Ctp").getAsInt() != stage || ast >= 0 && o.get("Ast").getAsInt() != ast) {
				continue;
			}
			if (st != null && st.length() > 0 && !st.equals(str(o, ast >= 0 && !st.matches("\\d+") ? "Prn" : "Sta"))) {
				continue;
			}
			JsonObject vm = new JsonObject();
			for (String f : LIST_FIELDS) {
				if (o.has(f)) {
					vm.add(f, o.get(f));
				}
			}
			// the numbers the row dials, where the order keeps none: the customer's (his first), and the
			// initiator's, sales staff's and follower's (the brokers of those names)
			if (!vm.has("Ctl")) {
				vm.addProperty("Ctl", first(o, "Tel"));
			}
			phoneOf(s, vm, "Crt", str(o, "Crna"));
			phoneOf(s, vm, "Stl", str(o, "Sl"));
			phoneOf(s, vm, "Ftl", str(o, "Fp"));
			rows.add(vm);
		}
		rows.sort((a, b) -> str(b, "Ctm").compareTo(str(a, "Ctm")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/** Sets the field to the phone of the broker of that name, unless the row has it or there is none. */
	static void phoneOf(StubServer s, JsonObject vm, String field, String name) {
		JsonObject b = name.isEmpty() ? null : s.store().find("Brokers", "Name", name);
		if (!vm.has(field) && b != null) {
			vm.addProperty(field, str(b, "Phone"));
		}
	}

	/** The order's SyEditTradingVm: its Detail with Id and Ctp. */
	static Reply view(Req r, StubServer s) {
		return viewOf(s, r.get("Id"));
	}

	static Reply viewOf(StubServer s, String id) {
		JsonObject o = order(s, id);
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		JsonObject vm = o.getAsJsonObject("Detail").deepCopy();
		vm.addProperty("Id", o.get("Id").getAsString());
		vm.addProperty("Ctp", o.get("Ctp").getAsInt());
		return Reply.ok(vm);
	}

	/**
	 * A new order of stage TYPE (1 reservation, 2 subscription) for the want-to-buy demand "Id": its
	 * customer, project (Pid) and broker (the participant and his split) taken from the demand, its
	 * 系统 section naming its creation time (Crt) and that demand (Dc), its 提交申请 approval step and
	 * its flow steps up to TYPE done by its maker; stored and answered as its SyEditTradingVm.
	 */
	static Reply add(Req r, StubServer s) {
		int type = r.getInt("TYPE", 1);
		JsonObject b = s.broker(r);
		JsonObject dm = s.store().find("SalesDemands", "Id", r.get("Id"));
		if (dm == null) {
			return Reply.fail("该求购不存在");
		}
		JsonObject holder = s.store().find("Brokers", "BrokerId", str(dm, "BrokerId"));
		holder = holder == null ? b : holder;
		JsonArray list = s.store().list("Tradings");
		JsonObject o = new JsonObject();
		String id = "T" + (1000 + list.size() + 1);
		String now = Store.format(new Date());
		o.addProperty("Id", id);
		o.addProperty("Tc", "JY" + now.replaceAll("\\D", ""));
		o.addProperty("Ctm", now);
		o.addProperty("Prn", str(dm, "C"));
		o.addProperty("Sta", 0);
		o.addProperty("TSta", "待审核");
		o.addProperty("Ttp", FLOWS[type - 1]);
		o.addProperty("Cna", str(dm, "Na"));
		o.add("Tel", strings(str(dm, "Tel")));
		o.addProperty("Crna", str(b, "Name"));
		o.addProperty("BrokerId", str(b, "BrokerId"));
		o.addProperty("Ctp", type);
		o.addProperty("Ast", 0);
		JsonObject detail = new JsonObject();
		detail.addProperty("Did", r.get("Id", ""));
		detail.addProperty("Pid", str(dm, "PId"));
		JsonObject sys = new JsonObject();
		sys.addProperty("Tc", o.get("Tc").getAsString());
		sys.addProperty("Tpn", "新房交易");
		sys.addProperty("Crt", now);
		sys.addProperty("Upt", now);
		sys.addProperty("Pj", str(dm, "C"));
		sys.addProperty("Dc", str(dm, "Id"));
		sys.addProperty("Cna", str(dm, "Na"));
		sys.addProperty("Tel", str(dm, "Tel"));
		detail.add("Sys", sys);
		detail.add(SECTIONS[type - 1], new JsonObject());
		JsonObject join = new JsonObject();
		join.addProperty("Btp", 0);
		join.addProperty("Pna", str(holder, "Name"));
		join.addProperty("Ro", first(holder, "Roles"));
		join.addProperty("Dep", first(holder, "Department"));
		JsonObject split = join.deepCopy();
		split.remove("Btp");
		split.addProperty("Tpt", 100);
		split.addProperty("Ept", 100);
		detail.add("Joins", new JsonArray());
		detail.getAsJsonArray("Joins").add(join);
		detail.add("Dist", new JsonArray());
		detail.getAsJsonArray("Dist").add(split);
		o.add("Detail", detail);
		o.addProperty("Csn", "待审核");
		JsonObject step = new JsonObject();
		step.addProperty("Sna", "提交申请");
		step.addProperty("Una", str(b, "Name"));
		step.addProperty("Ut", now);
		step.addProperty("Iss", false);
		step.addProperty("Sta", 1);
		step.addProperty("Sid", "S1");
		step.addProperty("Nr", false);
		o.add("Steps", new JsonArray());
		o.getAsJsonArray("Steps").add(step);
		o.add("Flows", new JsonArray());
		for (int ft = 1; ft <= FLOWS.length; ft++) {
			JsonObject f = new JsonObject();
			f.addProperty("Fna", FLOWS[ft - 1]);
			f.addProperty("Ft", ft);
			f.addProperty("Sta", ft <= type ? 1 : 0);
			f.addProperty("Una", ft <= type ? str(b, "Name") : "");
			f.addProperty("Ut", ft <= type ? now : "");
			f.addProperty("Isr", ft <= type);
			f.addProperty("Isa", ft <= type);
			o.getAsJsonArray("Flows").add(f);
		}
		list.add(o);
		return viewOf(s, id);
	}

	static Reply steps(Req r, StubServer s) {
		JsonObject o = order(s, r.get("Id"));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Csn", str(o, "Csn"));
		vm.add("Step", o.getAsJsonArray("Steps").deepCopy());
		return Reply.ok(vm);
	}

	static Reply flows(Req r, StubServer s) {
		JsonObject o = order(s, r.get("Id"));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		JsonObject vm = new JsonObject();
		vm.add("List", o.getAsJsonArray("Flows").deepCopy());
		return Reply.ok(vm);
	}

	/**
	 * Processes flow step Ft of order Id: reached and handled by the broker now, with remark Re; the
	 * order moves on to that stage (Ctp, Ttp), with an empty section of it where it has none. Refused,
	 * changing nothing, while a step before it is not yet processed.
	 */
	static Reply dispose(Req r, StubServer s) {
		JsonObject o = order(s, r.get("Id"));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		int ft = r.getInt("Ft", -1);
		for (JsonElement e : o.getAsJsonArray("Flows")) {
			if (e.getAsJsonObject().get("Ft").getAsInt() < ft && !e.getAsJsonObject().get("Isa").getAsBoolean()) {
				return Reply.fail("请先处理" + str(e.getAsJsonObject(), "Fna"));
			}
		}
		for (JsonElement e : o.getAsJsonArray("Flows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("Ft").getAsInt() == ft) {
				if (f.get("Isa").getAsBoolean()) {
					return Reply.fail("该步骤已处理");
				}
				f.addProperty("Isr", true);
				f.addProperty("Isa", true);
				f.addProperty("Sta", 1);
				f.addProperty("Una", str(s.broker(r), "Name"));
				f.addProperty("Ut", Store.format(new Date()));
				f.addProperty("Re", r.get("Re", ""));
				o.addProperty("Ctp", Math.max(ft, o.get("Ctp").getAsInt()));
				o.addProperty("Ttp", FLOWS[o.get("Ctp").getAsInt() - 1]);
				if (ft <= SECTIONS.length && !o.getAsJsonObject("Detail").has(SECTIONS[ft - 1])) {
					o.getAsJsonObject("Detail").add(SECTIONS[ft - 1], new JsonObject());
				}
				return Reply.ok("操作成功", null);
			}
		}
		return Reply.fail("没有该流程步骤");
	}

	/**
	 * The list row's fields that a saved section gives, as {section, row field, section field}: 认筹
	 * its 房间排号, 认筹 and 失效 dates; 定购 its total, date and agreed signing date; 签约 its total and date.
	 */
	static final String[][] ROW_FIELDS = { { "Rc", "Ph", "Rs" }, { "Rc", "Rtm", "Rtm" }, { "Rc", "Itm", "Itm" },
			{ "Dg", "Pr", "Tot" }, { "Dg", "Otm", "Rtm" }, { "Dg", "Stm", "Stm" }, { "Ns", "Pr", "Tot" }, { "Ns", "Stm", "Stm" } };

	/**
	 * Replaces one section of the order's Detail with the JSON the app sends (a new order's sends
	 * Did), and the list row's fields that the section gives; a section's picked room (Uid, Rn) is
	 * the 系统 section's room (Idt, Rn).
	 */
	static Reply saveSection(Req r, StubServer s, String idKey, String key, String section) {
		JsonObject o = order(s, r.get(r.get(idKey) != null ? idKey : "Did"));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		String json = r.get(key);
		if (json == null || json.length() == 0) {
			return Reply.fail("没有要保存的内容");
		}
		JsonElement saved = JsonParser.parseString(json);
		o.getAsJsonObject("Detail").add(section, saved);
		for (String[] f : ROW_FIELDS) {
			if (f[0].equals(section) && saved.isJsonObject() && saved.getAsJsonObject().has(f[2])) {
				o.add(f[1], saved.getAsJsonObject().get(f[2]));
			}
		}
		if (saved.isJsonObject() && str(saved.getAsJsonObject(), "Uid").length() > 0) {
			JsonObject sys = o.getAsJsonObject("Detail").getAsJsonObject("Sys");
			sys.add("Idt", saved.getAsJsonObject().get("Uid"));
			sys.add("Rn", saved.getAsJsonObject().get("Rn"));
		}
		return Reply.ok("保存成功", null);
	}

	/** Ticket ("tk") and mortgage ("mo") of the after-sale step. */
	static Reply afterSale(Req r, StubServer s) {
		JsonObject o = order(s, r.get("Id"));
		if (o == null) {
			return Reply.fail("订单不存在");
		}
		if (r.get("tk") != null) {
			o.getAsJsonObject("Detail").add("Ticket", JsonParser.parseString(r.get("tk")));
		}
		if (r.get("mo") != null) {
			o.getAsJsonObject("Detail").add("Mort", JsonParser.parseString(r.get("mo")));
		}
		return Reply.ok("保存成功", null);
	}

	/** Deals (stage 4 and on), newest first. */
	static List<JsonObject> deals(StubServer s, String brokerId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Tradings")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("Ctp").getAsInt() >= 4 && (brokerId == null || brokerId.equals(str(o, "BrokerId")))) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> str(b, "Ctm").compareTo(str(a, "Ctm")));
		return rows;
	}

	/** One good-news item per deal: the broker's name, the time and the template's content. */
	static JsonObject happyNewsItem(JsonObject o) {
		JsonObject cvm = new JsonObject();
		cvm.addProperty("ContentTemplate", 0);
		cvm.addProperty("ContentName", str(o, "Prn"));
		cvm.addProperty("ContentMsg", "成交" + str(o, "Cna"));
		cvm.addProperty("ContentMoney", yuan(o) + "元");
		JsonObject vm = new JsonObject();
		vm.addProperty("Name", str(o, "Crna"));
		vm.addProperty("CreateTime", str(o, "Ctm"));
		vm.add("Cvm", cvm);
		return vm;
	}

	static Reply happyNewsList(Req r, StubServer s) {
		JsonArray list = new JsonArray();
		for (JsonObject o : deals(s, null)) {
			list.add(happyNewsItem(o));
		}
		JsonObject vm = new JsonObject();
		vm.add("IList", list);
		return Reply.ok(vm);
	}

	static Reply happyNews(Req r, StubServer s) {
		JsonArray list = new JsonArray();
		for (JsonObject o : deals(s, null)) {
			list.add(happyNewsItem(o).getAsJsonObject("Cvm"));
		}
		return Reply.ok(list);
	}

	/** The commission of each order of the broker whose phone is "na": due and paid from its splits. */
	static Reply commissions(Req r, StubServer s) {
		JsonObject b = s.store().find("Brokers", "Phone", r.get("na"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Tradings")) {
			JsonObject o = e.getAsJsonObject();
			if (b == null || !str(b, "BrokerId").equals(str(o, "BrokerId"))) {
				continue;
			}
			double due = 0, paid = 0;
			JsonElement dist = o.getAsJsonObject("Detail").get("Dist");
			if (dist != null && dist.isJsonArray()) {
				for (JsonElement d : dist.getAsJsonArray()) {
					due += num(d.getAsJsonObject(), "Pam");
					paid += num(d.getAsJsonObject(), "Apay");
				}
			}
			JsonObject vm = new JsonObject();
			vm.addProperty("proj", str(o, "Prn"));
			vm.addProperty("kh", str(o, "Cna"));
			vm.addProperty("jst", str(o, "Ttm"));
			vm.addProperty("yj", String.valueOf((long) due));
			vm.addProperty("yfy", String.valueOf((long) paid));
			vm.addProperty("wfy", String.valueOf((long) (due - paid)));
			rows.add(vm);
		}
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/** The broker's deal totals: this month, last month and all, with commission paid and unpaid. */
	static Reply myAgreement(Req r, StubServer s) {
		String month = Store.format(new Date()).substring(0, 7);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.MONTH, -1);
		String prev = Store.format(c.getTime()).substring(0, 7);
		double cur = 0, pre = 0, tot = 0, due = 0, paid = 0;
		for (JsonObject o : deals(s, str(s.broker(r), "BrokerId"))) {
			double pr = yuan(o);
			tot += pr;
			cur += str(o, "Ctm").startsWith(month) ? pr : 0;
			pre += str(o, "Ctm").startsWith(prev) ? pr : 0;
			JsonElement dist = o.getAsJsonObject("Detail").get("Dist");
			if (dist != null && dist.isJsonArray()) {
				for (JsonElement d : dist.getAsJsonArray()) {
					due += num(d.getAsJsonObject(), "Pam");
					paid += num(d.getAsJsonObject(), "Apay");
				}
			}
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("CurYeJi", cur);
		vm.addProperty("PreYeJi", pre);
		vm.addProperty("TotYeJi", tot);
		vm.addProperty("TotAmo", due);
		vm.addProperty("NoCmfAmo", due - paid);
		vm.addProperty("CmfAmo", paid);
		return Reply.ok(vm);
	}

	static Reply agreementList(Req r, StubServer s) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : deals(s, str(s.broker(r), "BrokerId"))) {
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", str(o, "Id"));
			vm.addProperty("SerNum", str(o, "Tc"));
			vm.addProperty("DlTm", str(o, "Ctm"));
			vm.addProperty("AssAm", yuan(o));
			vm.addProperty("sumYeJi", yuan(o));
			vm.addProperty("DmdType", str(o, "Ttp"));
			vm.addProperty("ProType", str(o, "ProType"));
			vm.addProperty("ProAddr", str(o, "Prn"));
			JsonObject ticket = o.getAsJsonObject("Detail").getAsJsonObject("Ticket");
			vm.addProperty("IsLock", ticket != null && "true".equals(str(ticket, "Lo")) ? "已确认" : "未确认");
			rows.add(vm);
		}
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	static JsonArray strings(String... values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}

	/** A deal's detail: its trade info and the participants' shares. */
	static Reply agreementDetail(Req r, StubServer s) {
		JsonObject o = order(s, r.get("id"));
		if (o == null || o.get("Ctp").getAsInt() < 4) {
			return Reply.fail("成交不存在");
		}
		JsonObject info = new JsonObject();
		info.addProperty("Title", "成交信息");
		info.add("Con1", strings("成交编号", "楼盘", "客户", "成交价", "成交时间"));
		info.add("Con2", strings(str(o, "Tc"), str(o, "Prn"), str(o, "Cna"), yuan(o) + "元", str(o, "Ctm")));
		JsonArray infos = new JsonArray();
		infos.add(info);
		JsonArray shares = new JsonArray();
		JsonElement dist = o.getAsJsonObject("Detail").get("Dist");
		if (dist != null && dist.isJsonArray()) {
			for (JsonElement d : dist.getAsJsonArray()) {
				JsonObject dv = d.getAsJsonObject();
				JsonObject vm = new JsonObject();
				vm.addProperty("Title", str(dv, "Pna"));
				vm.add("Con", strings(str(dv, "Ro"), (long) num(dv, "Amt") + "元"));
				shares.add(vm);
			}
		}
		JsonObject vm = new JsonObject();
		vm.add("AgrInfos", infos);
		vm.add("BroAss", shares);
		return Reply.ok(vm);
	}
}
