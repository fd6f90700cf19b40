// Stands in for the company API server's actions behind customers and want-to-buy: the
// broker's customer list and detail, the public customer pool, wash (customer-cleaning) tasks and
// new-house want-to-buy demands. Customers are the "FCustomers" records of the data file, demands
// the "SalesDemands" records (one without a BrokerId lies in the public pool), wash tasks the
// "WashTasks" records.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CustomerActions {

	public static void register(StubServer s) {
		s.on("Home/GetCustomerList", true, CustomerActions::customers);
		s.on("Home/NewHouseDemandPublicList", true, CustomerActions::pool);
		s.on("Home/WhipsawList", true, CustomerActions::washTasks);
		s.on("Home/GetNewHouseSalesDemandList", true, CustomerActions::demands);
		s.on("Home/AddNewHouseSalesDemandByCustomerPhone", true, CustomerActions::addDemand);
		s.on("Home/ViewCustomerInfo", true, CustomerActions::customerView);
		s.on("Home/NewHouseSalesDemandDetail", true, CustomerActions::demandDetail);
		s.on("Home/AddNHArriveVisit", true, (r, sv) -> visit(r, sv, 2));
		s.on("Home/ApplyNHArriveVisit", true, (r, sv) -> visit(r, sv, 1));
		// after ProjectActions': a pool row opens the report detail with its demand's id
		s.on("Home/NewHouseDemandInfo", true, CustomerActions::poolOrReport);
		s.on("Home/GetAllProjectName", true, CustomerActions::projectNames);
		s.on("Home/UpdateWash", true, CustomerActions::washResult);
		s.on("Home/EditNewHouseSalesDemand", true, CustomerActions::editDemand);
		s.on("Home/GetCustomerData", true, CustomerActions::customerData);
		s.on("Home/EditHidingTelDemandCustomerInfo", true, CustomerActions::editCustomer);
		s.on("Home/IsBrokerWashUser", true, CustomerActions::isWashUser);
	}

	/** phone: whether the broker of the phone (in the caller's company) holds wash tasks (isBrokerWashUser). */
	static Reply isWashUser(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		boolean wash = false;
		for (JsonElement b : s.store().list("Brokers")) {
			JsonObject o = b.getAsJsonObject();
			if (str(o, "Phone").equals(r.get("phone", "")) && str(o, "CompanyId").equals(str(me, "CompanyId"))) {
				wash |= s.store().find("WashTasks", "BrokerId", str(o, "BrokerId")) != null;
			}
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("isBrokerWashUser", wash);
		return Reply.ok(vm);
	}

	static String str(JsonObject o, String f) {
		return RecommendActions.str(o, f);
	}

	static boolean empty(String v) {
		return v == null || v.length() == 0;
	}

	/**
	 * The broker's own customers (My=1) or his subordinates' (My=0); filters Na (name part), Te (phone
	 * part); sorted by Sf (SyConstDict.NewCustomerSort: 1 Ct newest first, 2 Ct oldest first, 3 Ut
	 * oldest first, else Ut newest first; Ut is the last follow-up or change).
	 */
	static Reply customers(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		boolean mine = !"0".equals(r.get("My"));
		String na = r.get("Na");
		String te = r.get("Te");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("FCustomers")) {
			JsonObject c = e.getAsJsonObject();
			String owner = str(c, "BrokerId");
			boolean ok = mine ? owner.equals(str(me, "BrokerId")) : RecommendActions.isSubordinate(s, me, owner);
			if (ok && (empty(na) || str(c, "Name").contains(na)) && (empty(te) || str(c, "Tel").contains(te))) {
				JsonObject vm = new JsonObject();
				vm.addProperty("Id", str(c, "Id"));
				vm.addProperty("Lg", str(c, "Name"));
				vm.addProperty("Dt", str(c, "Tel"));
				vm.addProperty("Rg", str(c, "Note"));
				vm.addProperty("Ct", str(c, "Ct"));
				vm.addProperty("Ut", str(c, "Ut"));
				// the row's 已推荐次数: the count of his reports
				int reports = 0;
				for (JsonElement x : s.store().list("Reports")) {
					reports += str(x.getAsJsonObject(), "Cid").equals(str(c, "Id")) ? 1 : 0;
				}
				JsonObject stat = new JsonObject();
				stat.addProperty("Yc", reports);
				vm.add("Stat", stat);
				rows.add(vm);
			}
		}
		int sort = r.getInt("Sf", 5);
		String field = sort == 1 || sort == 2 ? "Ct" : "Ut";
		boolean oldestFirst = sort == 2 || sort == 3;
		rows.sort((a, b) -> oldestFirst ? str(a, field).compareTo(str(b, field)) : str(b, field).compareTo(str(a, field)));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/** The demands nobody holds (the public pool); filters Tel (phone part), Q (project name part), St/Et (yyyy-MM-dd, on Ct). */
	static Reply pool(Req r, StubServer s) {
		String tel = r.get("Tel");
		String q = r.get("Q");
		String st = r.get("St");
		String et = r.get("Et");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("SalesDemands")) {
			JsonObject d = e.getAsJsonObject();
			String day = str(d, "Ct").length() >= 10 ? str(d, "Ct").substring(0, 10) : "";
			if (empty(str(d, "BrokerId")) && (empty(tel) || str(d, "Tel").contains(tel))
					&& (empty(q) || str(d, "C").contains(q))
					&& (empty(st) || day.compareTo(st) >= 0) && (empty(et) || day.compareTo(et) <= 0)) {
				JsonObject vm = new JsonObject();
				vm.addProperty("Id", str(d, "Id"));
				vm.addProperty("Lg", str(d, "Na"));
				vm.addProperty("Rg", str(d, "C"));
				vm.addProperty("C", str(d, "C"));
				vm.addProperty("Cp", str(d, "Tel"));
				vm.addProperty("Dt", str(d, "Ct"));
				vm.addProperty("Ct", str(d, "Ct"));
				vm.addProperty("Ut", str(d, "Ut"));
				JsonArray cn = new JsonArray();
				cn.add("公客");
				vm.add("Cn", cn);
				rows.add(vm);
			}
		}
		rows.sort((a, b) -> str(b, "Ut").compareTo(str(a, "Ut")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/**
	 * The broker's wash tasks (Wl) with the counts of his company's (St): Tc all, Awc washed, Sc
	 * still to wash, Wc washed by him, Rc of those washed into a report (type 1), Sp that share in
	 * percent (a number: the app adds the %), Rn his place by washed count.
	 */
	static Reply washTasks(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		JsonArray wl = new JsonArray();
		int all = 0, done = 0, mine = 0, reports = 0;
		java.util.Map<String, Integer> doneBy = new java.util.HashMap<String, Integer>();
		for (JsonElement e : s.store().list("WashTasks")) {
			JsonObject w = e.getAsJsonObject();
			JsonObject holder = s.store().find("Brokers", "BrokerId", str(w, "BrokerId"));
			if (holder == null || !str(holder, "CompanyId").equals(str(me, "CompanyId"))) {
				continue;
			}
			boolean washed = !empty(str(w, "Ft"));
			boolean own = str(w, "BrokerId").equals(str(me, "BrokerId"));
			all++;
			done += washed ? 1 : 0;
			mine += washed && own ? 1 : 0;
			reports += washed && own && "1".equals(str(w, "Type")) ? 1 : 0;
			doneBy.merge(str(w, "BrokerId"), washed ? 1 : 0, Integer::sum);
			if (own) {
				JsonObject vm = w.deepCopy();
				vm.remove("BrokerId");
				vm.remove("Tel");
				wl.add(vm);
			}
		}
		int rank = 1;
		for (int n : doneBy.values()) {
			rank += n > mine ? 1 : 0;
		}
		JsonObject st = new JsonObject();
		st.addProperty("Tc", all);
		st.addProperty("Awc", done);
		st.addProperty("Sc", all - done);
		st.addProperty("Wc", mine);
		st.addProperty("Rc", reports);
		st.addProperty("Rn", rank);
		st.addProperty("Sp", new java.math.BigDecimal(mine == 0 ? 0 : reports * 100.0 / mine).setScale(2, java.math.RoundingMode.HALF_UP));
		JsonObject o = new JsonObject();
		o.add("St", st);
		o.add("Wl", wl);
		return Reply.ok(o);
	}

	/**
	 * The broker's want-to-buy demands, or with xs=0 (下属求购) his subordinates'; filters Na (name or
	 * phone part), CId (the customer's).
	 */
	static Reply demands(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		boolean subordinates = "0".equals(r.get("xs"));
		String na = r.get("Na");
		String cid = r.get("CId");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("SalesDemands")) {
			JsonObject d = e.getAsJsonObject();
			if ((subordinates ? RecommendActions.isSubordinate(s, me, str(d, "BrokerId")) : str(d, "BrokerId").equals(str(me, "BrokerId")))
					&& (empty(na) || str(d, "Na").contains(na) || str(d, "Tel").contains(na))
					&& (empty(cid) || str(d, "CustomerId").equals(cid))) {
				JsonObject vm = d.deepCopy();
				vm.remove("BrokerId");
				rows.add(vm);
			}
		}
		rows.sort((a, b) -> str(b, "Ut").compareTo(str(a, "Ut")));
		return Reply.ok(StartActions.page(rows, r.getInt("Cp", 1)));
	}

	/**
	 * Name, Phone, NewHouseId and the form's other fields (as editDemand keeps them): a want-to-buy
	 * demand of the customer with this phone for the project, the customer added to the broker's
	 * customers when new. Id edits nothing here (see Edit).
	 */
	static Reply addDemand(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		String name = r.get("Name");
		String phone = r.get("Phone");
		if (empty(name)) {
			return Reply.fail("请输入客户姓名");
		}
		if (empty(phone) || !phone.matches("1\\d{10}")) {
			return Reply.fail("客户电话格式不正确");
		}
		String pid = r.get("NewHouseId");
		JsonObject project = empty(pid) ? null : s.store().find("Projects", "Id", pid);
		if (!empty(pid) && project == null) {
			return Reply.fail("楼盘不存在");
		}
		for (JsonElement e : s.store().list("SalesDemands")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "Tel").equals(phone) && str(d, "PId").equals(empty(pid) ? "" : pid)
					&& str(d, "BrokerId").equals(str(me, "BrokerId"))) {
				return Reply.fail("该客户已有此楼盘的求购");
			}
		}
		String now = Store.format(new Date());
		JsonObject customer = null;
		for (JsonElement e : s.store().list("FCustomers")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "Tel").equals(phone) && str(c, "BrokerId").equals(str(me, "BrokerId"))) {
				customer = c;
			}
		}
		if (customer == null) {
			customer = new JsonObject();
			customer.addProperty("Id", UUID.randomUUID().toString());
			customer.addProperty("BrokerId", str(me, "BrokerId"));
			customer.addProperty("Name", name);
			customer.addProperty("Tel", phone);
			customer.addProperty("Ct", now);
			s.store().list("FCustomers").add(customer);
		}
		customer.addProperty("Ut", now);
		JsonObject d = new JsonObject();
		d.addProperty("Id", UUID.randomUUID().toString());
		d.addProperty("BrokerId", str(me, "BrokerId"));
		d.addProperty("CustomerId", str(customer, "Id"));
		d.addProperty("Na", name);
		d.addProperty("Tel", phone);
		d.addProperty("PId", project == null ? "" : pid);
		d.addProperty("C", project == null ? "" : str(project, "Lg"));
		d.addProperty("Ct", now);
		d.addProperty("Ut", now);
		keepForm(r, s, d);
		s.store().list("SalesDemands").add(d);
		return Reply.ok("新增成功", d.deepCopy());
	}

	/** The customer of the id when the broker holds it or leads its holder, else null. */
	static JsonObject visibleCustomer(Req r, StubServer s, String id) {
		JsonObject me = s.broker(r);
		JsonObject c = s.store().find("FCustomers", "Id", id);
		if (c == null || me == null) {
			return null;
		}
		String owner = str(c, "BrokerId");
		return owner.equals(str(me, "BrokerId")) || RecommendActions.isSubordinate(s, me, owner) ? c : null;
	}

	/** Id: the customer as the detail screens read it, its want-to-buy count in SDc0 and Dc2, its recommendations in Dc4; status 3 when not his. */
	static Reply customerView(Req r, StubServer s) {
		JsonObject c = visibleCustomer(r, s, r.get("Id"));
		JsonObject me = s.broker(r);
		JsonObject wash = s.store().find("WashTasks", "Id", r.get("Id"));
		if (c == null && wash != null && str(wash, "BrokerId").equals(str(me, "BrokerId"))) {
			// a wash task opens as the customer to wash (its phone hidden, not editable; the real
			// number in Pph, which the report after a successful wash is made with)
			c = new JsonObject();
			c.addProperty("Id", str(wash, "Id"));
			c.addProperty("Name", str(wash, "Cn"));
			c.addProperty("Tel", str(wash, "Ph"));
			c.addProperty("PlainTel", str(wash, "Tel"));
			c.addProperty("BrokerId", "");
		}
		if (c == null) {
			return new Reply(3, "没有访问权限", null);
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", str(c, "Id"));
		vm.addProperty("Na", str(c, "Name"));
		JsonArray ph = new JsonArray();
		ph.add(str(c, "Tel"));
		vm.add("Ph", ph);
		JsonArray pph = new JsonArray();
		pph.add(c.has("PlainTel") ? str(c, "PlainTel") : str(c, "Tel"));
		vm.add("Pph", pph);
		vm.addProperty("Chn", str(c, "Channel"));
		JsonArray dbl = new JsonArray();
		JsonObject holder = s.store().find("Brokers", "BrokerId", str(c, "BrokerId"));
		if (holder != null) {
			dbl.add(str(holder, "Name"));
		}
		vm.add("Dbl", dbl);
		vm.addProperty("IsEdit", str(c, "BrokerId").equals(str(me, "BrokerId")) ? 1 : 0);
		int demands = 0;
		for (JsonElement e : s.store().list("SalesDemands")) {
			if (str(e.getAsJsonObject(), "CustomerId").equals(str(c, "Id"))) {
				demands++;
			}
		}
		vm.addProperty("SDc0", demands);
		// the customer dossier's counts: his recommendations and want-to-buy demands
		int reports = 0;
		for (JsonElement e : s.store().list("Reports")) {
			reports += str(e.getAsJsonObject(), "Cid").equals(str(c, "Id")) ? 1 : 0;
		}
		vm.addProperty("Dc4", reports);
		vm.addProperty("Dc2", demands);
		return Reply.ok(vm);
	}

	static JsonObject field(String v, int editable) {
		JsonObject f = new JsonObject();
		f.addProperty("V", v);
		f.addProperty("E", editable);
		return f;
	}

	/** Id: the customer's fields for the edit form, each with its edit permission (phones stay). */
	static Reply customerData(Req r, StubServer s) {
		JsonObject c = visibleCustomer(r, s, r.get("Id"));
		if (c == null) {
			return new Reply(3, "没有访问权限", null);
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", str(c, "Id"));
		vm.addProperty("Version", c.has("Version") ? c.get("Version").getAsInt() : 1);
		vm.add("Name", field(str(c, "Name"), 1));
		vm.add("Tel1", field(str(c, "Tel"), 0));
		vm.add("Tel2", field("", 0));
		vm.add("Tel3", field("", 0));
		JsonObject g = new JsonObject();
		g.addProperty("V", c.has("Gender") && c.get("Gender").getAsBoolean());
		g.addProperty("E", 1);
		vm.add("Gender", g);
		vm.add("Address", field(str(c, "Note"), 1));
		return Reply.ok(vm);
	}

	/** Cid, Cna (name), Gen (true female): renames the customer and the demands made for it. */
	static Reply editCustomer(Req r, StubServer s) {
		JsonObject c = visibleCustomer(r, s, r.get("Cid"));
		if (c == null) {
			return Reply.fail("客户不存在");
		}
		String name = r.get("Cna");
		if (empty(name)) {
			return Reply.fail("请输入客户姓名");
		}
		c.addProperty("Name", name);
		c.addProperty("Gender", "true".equalsIgnoreCase(r.get("Gen")));
		c.addProperty("Version", (c.has("Version") ? c.get("Version").getAsInt() : 1) + 1);
		c.addProperty("Ut", Store.format(new Date()));
		for (JsonElement e : s.store().list("SalesDemands")) {
			if (str(e.getAsJsonObject(), "CustomerId").equals(str(c, "Id"))) {
				e.getAsJsonObject().addProperty("Na", name);
			}
		}
		return Reply.ok("保存成功", null);
	}

	/** The broker's demand of the id (Id), or null. */
	static JsonObject ownDemand(Req r, StubServer s, String id) {
		JsonObject me = s.broker(r);
		JsonObject d = s.store().find("SalesDemands", "Id", id);
		return d != null && me != null && str(d, "BrokerId").equals(str(me, "BrokerId")) ? d : null;
	}

	/** Id: one want-to-buy demand, his own or a subordinate's, as the list rows read it (QGListContentVm). */
	static Reply demandDetail(Req r, StubServer s) {
		JsonObject d = s.store().find("SalesDemands", "Id", r.get("Id"));
		if (d == null || ownDemand(r, s, r.get("Id")) == null && !RecommendActions.isSubordinate(s, s.broker(r), str(d, "BrokerId"))) {
			return Reply.fail("该求购不存在");
		}
		JsonObject vm = d.deepCopy();
		vm.remove("BrokerId");
		return Reply.ok(vm);
	}

	/**
	 * Id, PId, Time (yyyy-MM-dd HH:mm), Num, Note: an arrival visit of the demand's customer, in
	 * state S (KRDetailInfo's: 1 applied for, under review; 2 done), kept in Visits; the demand
	 * carries the latest as the 意向 rows read it (Ft its time, S its state).
	 */
	static Reply visit(Req r, StubServer s, int state) {
		JsonObject d = ownDemand(r, s, r.get("Id"));
		if (d == null) {
			return Reply.fail("该求购不存在");
		}
		String time = r.get("Time");
		if (empty(time) || !time.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
			return Reply.fail("到访时间格式不正确");
		}
		JsonObject v = new JsonObject();
		v.addProperty("Time", time);
		v.addProperty("Num", r.getInt("Num", 1));
		v.addProperty("Note", r.get("Note", ""));
		v.addProperty("S", state);
		JsonArray visits = d.has("Visits") ? d.getAsJsonArray("Visits") : new JsonArray();
		visits.add(v);
		d.add("Visits", visits);
		d.addProperty("Ft", time);
		d.addProperty("S", state);
		d.addProperty("Ut", Store.format(new Date()));
		return Reply.ok("提交成功", null);
	}

	/** The company's project names (AllXMList rows: Id, C), paged by Cp. */
	static Reply projectNames(Req r, StubServer s) {
		JsonArray list = new JsonArray();
		int cp = r.getInt("Cp", 1);
		JsonArray all = s.store().list("Projects");
		for (int i = (cp - 1) * 20; i >= 0 && i < all.size() && i < cp * 20; i++) {
			JsonObject p = all.get(i).getAsJsonObject();
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", str(p, "Id"));
			vm.addProperty("C", str(p, "Lg"));
			list.add(vm);
		}
		return Reply.ok(list);
	}

	/** id (the wash task), type (1 washed into a report, 2 lapsed, 3 skipped): the task's result, Ft set. */
	static Reply washResult(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		JsonObject w = s.store().find("WashTasks", "Id", r.get("id"));
		if (w == null || !str(w, "BrokerId").equals(str(me, "BrokerId"))) {
			return Reply.fail("洗客任务不存在");
		}
		int type = r.getInt("type", 0);
		if (type < 1 || type > 3) {
			return Reply.fail("请选择处理结果");
		}
		if (!empty(str(w, "Ft"))) {
			return Reply.fail("该客户已处理");
		}
		w.addProperty("Type", type);
		w.addProperty("Ft", Store.format(new Date()));
		return Reply.ok("处理成功", null);
	}

	/** the want-to-buy form's fields (AddQiuGouDetailActivity) and the keys its edit and detail read them by */
	static final String[][] DEMAND_FIELDS = { { "Gender", "Gd" }, { "MaritalStatus", "Ms" }, { "WeChat", "Wx" },
			{ "AgeRang", "Ar" }, { "FamilyStructure", "Fs" }, { "Education", "Ed" }, { "ProfessionalNew", "Pn" },
			{ "Industry", "Idst" }, { "Vehicle", "Vc" }, { "CarType", "CarT" }, { "Note", "Note" },
			{ "ServiceStatusNew", "Ss" }, { "MajorConcern", "Mc" }, { "Channel", "Cn" }, { "WayToLearn", "Wtl" },
			{ "Application", "Ap" }, { "IntArea", "Ia" }, { "IntPrice", "Ip" }, { "IntTotalPrice", "Itp" },
			{ "IntFloor", "If" }, { "PaymentTerms", "Pt" }, { "IntDecoration", "Idct" }, { "IntFamilyStructure", "Ifs" },
			{ "IntOrientation", "Io" }, { "OpportunityState", "Os" }, { "CompetitionPJ", "Cpt" },
			{ "Discusskey", "Dsk" }, { "Feedback", "Fb" } };
	/** the keys read as text; the others are numbers (a sent text that is none is not kept) */
	static final List<String> TEXT_FIELDS = java.util.Arrays.asList("Wx", "CarT", "Note", "Ia", "Ip", "Itp", "Cpt", "Dsk", "Fb");

	/** The form's fields sent (Gender true for 女) and its rooms (IRoomIds, from Rooms) kept on the demand. */
	static void keepForm(Req r, StubServer s, JsonObject d) {
		for (String[] f : DEMAND_FIELDS) {
			String v = r.get(f[0]);
			if (v == null) {
				continue;
			}
			if (f[1].equals("Gd")) {
				d.addProperty(f[1], Boolean.parseBoolean(v));
			} else if (TEXT_FIELDS.contains(f[1])) {
				d.addProperty(f[1], v);
			} else if (v.trim().matches("-?\\d{1,9}")) {
				d.addProperty(f[1], Integer.parseInt(v.trim()));
			}
		}
		if (!r.all("IRoomIds").isEmpty()) {
			JsonArray rooms = new JsonArray();
			for (String id : r.all("IRoomIds")) {
				JsonObject room = s.store().find("Rooms", "Id", id);
				if (room != null) {
					JsonObject vm = room.deepCopy();
					vm.addProperty("RId", id);
					vm.addProperty("Rn", str(room, "RN"));
					rooms.add(vm);
				}
			}
			d.add("IRs", rooms);
		}
	}

	/** Id: the demand's name, phone, project (NewHouseId) and form fields replaced by those sent. */
	static Reply editDemand(Req r, StubServer s) {
		JsonObject d = ownDemand(r, s, r.get("Id"));
		if (d == null) {
			return Reply.fail("该求购不存在");
		}
		String phone = r.get("Phone");
		if (phone != null && !phone.matches("1\\d{10}")) {
			return Reply.fail("客户电话格式不正确");
		}
		String pid = r.get("NewHouseId");
		JsonObject project = empty(pid) ? null : s.store().find("Projects", "Id", pid);
		if (!empty(pid) && project == null) {
			return Reply.fail("楼盘不存在");
		}
		if (!empty(r.get("Name"))) {
			d.addProperty("Na", r.get("Name"));
		}
		if (phone != null) {
			d.addProperty("Tel", phone);
		}
		if (project != null) {
			d.addProperty("PId", pid);
			d.addProperty("C", str(project, "Lg"));
		}
		keepForm(r, s, d);
		d.addProperty("Ut", Store.format(new Date()));
		return Reply.ok("保存成功", null);
	}

	/**
	 * Id: a pool record (a demand nobody holds) as the report detail reads it (SyViewNewHouseDemandInfo:
	 * no status set or offered, no follow-ups), else ProjectActions' report.
	 */
	static Reply poolOrReport(Req r, StubServer s) {
		JsonObject d = s.store().find("SalesDemands", "Id", r.get("Id"));
		if (d == null || !empty(str(d, "BrokerId"))) {
			return ProjectActions.reportInfo(r, s);
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", str(d, "Id"));
		vm.addProperty("Hid", str(d, "PId"));
		vm.addProperty("Pn", str(d, "C"));
		vm.addProperty("Name", str(d, "Na"));
		vm.addProperty("Tel", str(d, "Tel"));
		vm.addProperty("PlainTel", str(d, "Tel"));
		vm.addProperty("Dt", str(d, "Ct"));
		vm.addProperty("UT", str(d, "Ut"));
		vm.add("Con1", ProjectActions.strings(str(d, "C"), "公客"));
		vm.add("Sta", new JsonObject());
		vm.add("Rd", new JsonObject());
		vm.add("Log", new JsonArray());
		return Reply.ok(vm);
	}
}
