// Stands in for the company API server's actions behind chat, work groups, the address book,
// broker cards and call records: chat messages are stored in "ChatMessages" and handed to
// the receiver's polling; groups in "WorkGroups"; the address book is read from "Brokers" and
// "Departments"; call records are seeded, and call-back requests and the VoIP calls that the call
// centre logs added to "CallRecords", listed back.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ChatActions {

	public static void register(StubServer s) {
		s.on("Home/SendChatMsg", true, ChatActions::sendChat);
		s.on("Home/GetChatMessageList", true, ChatActions::chatList);
		s.on("Home/GetUserMessageList", true, ChatActions::userChatList);
		s.on("Upload/AppUploadChatImg", true, ChatActions::uploadChatImg);
		s.on("Home/ChatImg", false, ChatActions::chatImg);
		s.on("Home/GetBrokerInfo", true, ChatActions::brokerInfo);
		s.on("Home/AddressBook2", true, ChatActions::addressBook);
		s.on("Home/AddressBook3", true, ChatActions::departmentAddressBook);
		s.on("Home/GetWorkGroupList", true, ChatActions::groupList);
		s.on("Home/GetWorkGroupDetail", true, ChatActions::groupDetail);
		s.on("Home/GetWorkGroupGuangBoList", true, ChatActions::groupGuangBoList);
		s.on("Home/GetWorkGroupMembers", true, ChatActions::groupMembers);
		s.on("Home/ViewWorkGroupPermission", true, ChatActions::groupPermission);
		s.on("Home/SaveWorkGroup", true, ChatActions::saveGroup);
		s.on("Home/ApplyJoinGroup", true, ChatActions::applyJoin);
		s.on("Home/InviteWorkGroup", true, ChatActions::invite);
		s.on("Home/RemoveGroupMem", true, ChatActions::removeMember);
		s.on("Home/UpdateGroupAdmin", true, ChatActions::updateAdmin);
		s.on("CallCenter/CallBack", true, ChatActions::callBack);
		s.on("CallCenter/VoIPCallLog", true, ChatActions::voipCallLog);
		s.on("CallCenter/GetMyCallRecord", true, ChatActions::myCallRecords);
		s.on("CallCenter/GetCustomerCallRecord", true, ChatActions::customerCallRecords);
	}

	static String me(Req r, StubServer s) {
		return s.broker(r).get("BrokerId").getAsString();
	}

	static String str(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static Date time(String text) {
		try {
			return new SimpleDateFormat(Store.DATE_FORMAT).parse(text);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	// ---- chat

	/** Rid + Msg from the logged-in broker; the stored message comes back. */
	static Reply sendChat(Req r, StubServer s) {
		String rid = r.get("Rid", "");
		String msg = r.get("Msg", "");
		if (rid.length() == 0 || s.store().find("Brokers", "BrokerId", rid) == null) {
			return Reply.fail("接收人不存在");
		}
		if (msg.trim().length() == 0) {
			return Reply.fail("消息内容不能为空");
		}
		JsonObject m = new JsonObject();
		m.addProperty("Id", UUID.randomUUID().toString());
		m.addProperty("Se", me(r, s));
		m.addProperty("Re", rid);
		m.addProperty("Con", msg);
		m.addProperty("St", Store.format(new Date()));
		m.addProperty("Isr", 0);
		synchronized (s.store()) {
			s.store().list("ChatMessages").add(m);
		}
		return Reply.ok(m.deepCopy());
	}

	/** Messages to the broker sent after Lt, oldest first, at most C. */
	static Reply chatList(Req r, StubServer s) {
		String me = me(r, s);
		Date lt = time(r.get("Lt"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (JsonElement e : s.store().list("ChatMessages")) {
				JsonObject m = e.getAsJsonObject();
				Date st = time(str(m, "St"));
				if (me.equals(str(m, "Re")) && (lt == null || st.after(lt))) {
					found.add(m.deepCopy());
				}
			}
		}
		Collections.sort(found, (a, b) -> str(a, "St").compareTo(str(b, "St")));
		return Reply.ok(limit(found, r.getInt("C", 10)));
	}

	/** The conversation with Uid before Lt, newest first, at most C. */
	static Reply userChatList(Req r, StubServer s) {
		String me = me(r, s);
		String uid = r.get("Uid", "");
		Date lt = time(r.get("Lt"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (JsonElement e : s.store().list("ChatMessages")) {
				JsonObject m = e.getAsJsonObject();
				String se = str(m, "Se"), re = str(m, "Re");
				boolean between = (me.equals(se) && uid.equals(re)) || (me.equals(re) && uid.equals(se));
				if (between && (lt == null || time(str(m, "St")).before(lt))) {
					found.add(m.deepCopy());
				}
			}
		}
		Collections.sort(found, (a, b) -> str(b, "St").compareTo(str(a, "St")));
		return Reply.ok(limit(found, r.getInt("C", 10)));
	}

	static JsonArray limit(List<JsonObject> list, int max) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			if (max > 0 && a.size() >= max) {
				break;
			}
			a.add(o);
		}
		return a;
	}

	private static final java.util.Map<String, byte[]> CHAT_IMAGES = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	/** Keeps the picture sent as "chatimg"; Pic is the address Home/ChatImg serves it from. */
	static Reply uploadChatImg(Req r, StubServer s) {
		byte[] img = r.file("chatimg");
		if (img == null || img.length == 0) {
			return Reply.fail("请选择图片");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		CHAT_IMAGES.put(id, img);
		JsonObject vm = new JsonObject();
		vm.addProperty("Pic", s.url() + "Home/ChatImg?Id=" + id);
		return Reply.ok(vm);
	}

	static Reply chatImg(Req r, StubServer s) {
		byte[] img = CHAT_IMAGES.get(r.get("Id", ""));
		return img == null ? Reply.fail("图片不存在") : Reply.raw("image/jpeg", img);
	}

	/** The broker as SyBrokerInfoVm/SyAddressBook read it. */
	static JsonObject info(JsonObject b, StubServer s) {
		JsonObject o = new JsonObject();
		String id = str(b, "BrokerId");
		o.addProperty("Id", id);
		o.addProperty("An", str(b, "Account"));
		o.addProperty("Na", str(b, "Name"));
		o.addProperty("Sex", b.has("Sex") ? b.get("Sex").getAsInt() : 0);
		String icon = str(b, "IconUrl");
		o.addProperty("Icon", icon.length() > 0 ? s.url() + "files" + icon : "");
		o.addProperty("Tel1", str(b, "Phone"));
		o.addProperty("ShortTel", str(b, "ShortTel"));
		o.addProperty("Sp", str(b, "Account"));
		o.addProperty("Fsp", str(b, "Account").length() > 0 ? str(b, "Account").substring(0, 1).toUpperCase() : "#");
		o.add("Dep", b.has("Department") ? b.get("Department").deepCopy() : new JsonArray());
		o.add("Ro", b.has("Roles") ? b.get("Roles").deepCopy() : new JsonArray());
		o.addProperty("Ol", s.isOnline(id) ? 1 : 0);
		// his listings (Sr: for sale or rent) and demands (Br: to buy or rent), ListingActions' Demands
		int[] n = new int[2];
		for (JsonElement e : s.store().list("Demands")) {
			if (id.equals(str(e.getAsJsonObject(), "BrokerId"))) {
				n[e.getAsJsonObject().get("Dc").getAsInt() < 2 ? 0 : 1]++;
			}
		}
		o.addProperty("Sr", n[0]);
		o.addProperty("Br", n[1]);
		for (String[] f : new String[][] { { "Ct", "CreateTime" }, { "Lt", "LastLoginTime" } }) {
			if (str(b, f[1]).length() > 0) {
				o.addProperty(f[0], str(b, f[1]));
			}
		}
		return o;
	}

	static Reply brokerInfo(Req r, StubServer s) {
		JsonArray a = new JsonArray();
		for (String id : r.all("Ids")) {
			JsonObject b = s.store().find("Brokers", "BrokerId", id);
			if (b != null) {
				a.add(info(b, s));
			}
		}
		return Reply.ok(a);
	}

	// ---- address book

	static List<JsonObject> colleagues(Req r, StubServer s, String key, String dep) {
		String company = str(s.broker(r), "CompanyId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Brokers")) {
			JsonObject b = e.getAsJsonObject();
			if (!company.equals(str(b, "CompanyId"))) {
				continue;
			}
			if (key != null && key.length() > 0 && !str(b, "Name").contains(key) && !str(b, "Phone").contains(key)
					&& !str(b, "Account").contains(key)) {
				continue;
			}
			if (dep != null && dep.length() > 0 && !b.get("Department").toString().contains("\"" + dep + "\"")) {
				continue;
			}
			out.add(info(b, s));
		}
		Collections.sort(out, (a, b) -> str(a, "Sp").compareTo(str(b, "Sp")));
		return out;
	}

	static JsonObject page(List<JsonObject> all, int cp, int ps) {
		JsonObject p = new JsonObject();
		int pc = Math.max(1, (all.size() + ps - 1) / ps);
		JsonArray a = new JsonArray();
		for (int i = (cp - 1) * ps; i < Math.min(all.size(), cp * ps); i++) {
			a.add(all.get(i));
		}
		p.addProperty("Cp", cp);
		p.addProperty("Pc", pc);
		p.addProperty("Ic", all.size());
		p.add("List", a);
		return p;
	}

	/** The company's brokers page by page (Cp), or the one named by uid. */
	static Reply addressBook(Req r, StubServer s) {
		String uid = r.get("uid", "");
		List<JsonObject> all = colleagues(r, s, null, null);
		if (uid.length() > 0) {
			all.removeIf(o -> !uid.equals(str(o, "Id")));
		}
		return Reply.ok(page(all, Math.max(1, r.getInt("Cp", 1)), 50));
	}

	/** Departments under Did (top level when empty) and the brokers of Did matching Key. */
	static Reply departmentAddressBook(Req r, StubServer s) {
		String did = r.get("Did", "");
		String key = r.get("Key", "");
		JsonObject p;
		String depName = null;
		JsonArray deps = new JsonArray();
		for (JsonElement e : s.store().list("Departments")) {
			JsonObject d = e.getAsJsonObject();
			if (did.equals(str(d, "Id"))) {
				depName = str(d, "Name");
			}
			if (key.length() == 0 && did.equals(str(d, "Parent"))) {
				JsonObject vm = new JsonObject();
				vm.addProperty("Id", str(d, "Id"));
				vm.addProperty("Name", str(d, "Name"));
				vm.addProperty("Fsp", str(d, "Fsp"));
				deps.add(vm);
			}
		}
		List<JsonObject> list = did.length() == 0 && key.length() == 0 ? new ArrayList<JsonObject>()
				: colleagues(r, s, key, depName);
		p = page(list, Math.max(1, r.getInt("Cp", 1)), 50);
		p.add("Dep", deps);
		return Reply.ok(p);
	}

	// ---- work groups

	static JsonObject group(String id, StubServer s) {
		return s.store().find("WorkGroups", "Id", id);
	}

	static List<String> members(JsonObject g) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : g.getAsJsonArray("Members")) {
			l.add(e.getAsString());
		}
		return l;
	}

	/** The broker's role in the group as the app reads WgRo: 2 creator, 1 admin, 0 member, -1 visitor. */
	static int role(JsonObject g, String id) {
		if (id.equals(str(g, "Creator"))) {
			return 2;
		}
		if (g.has("Admins") && g.get("Admins").toString().contains("\"" + id + "\"")) {
			return 1;
		}
		return members(g).contains(id) ? 0 : -1;
	}

	static JsonObject groupVm(JsonObject g, String me, StubServer s) {
		JsonObject vm = new JsonObject();
		for (String f : new String[] { "Id", "Tt", "De", "Gv", "Jt" }) {
			vm.add(f, g.get(f));
		}
		vm.addProperty("Icon", "");
		vm.addProperty("WgRo", role(g, me));
		List<String> mem = members(g);
		vm.addProperty("Pc", mem.size());
		JsonArray ic = new JsonArray();
		for (String id : mem) {
			JsonObject b = s.store().find("Brokers", "BrokerId", id);
			if (b != null && ic.size() < 5) {
				ic.add(str(b, "IconUrl").length() > 0 ? s.url() + "files" + str(b, "IconUrl") : "");
			}
		}
		vm.add("PcIc", ic);
		vm.addProperty("Nor", g.has("Applies") ? g.getAsJsonArray("Applies").size() : 0);
		return vm;
	}

	/** Groups whose title holds Key; Im=1 (or ismy=true) only the broker's own groups. */
	static Reply groupList(Req r, StubServer s) {
		String me = me(r, s);
		String key = r.get("Key", "");
		boolean mine = r.getInt("Im", 0) == 1 || "true".equalsIgnoreCase(r.get("ismy"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (JsonElement e : s.store().list("WorkGroups")) {
				JsonObject g = e.getAsJsonObject();
				if (str(g, "Tt").contains(key) && (!mine || role(g, me) >= 0)) {
					all.add(groupVm(g, me, s));
				}
			}
		}
		return Reply.ok(page(all, Math.max(1, r.getInt("Cp", 1)), r.getInt("Ps", 20)));
	}

	static Reply groupDetail(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		synchronized (s.store()) {
			return Reply.ok(groupVm(g, me(r, s), s));
		}
	}

	/** The broadcasts sent to the group Id (BroadcastActions' "GuangBos", Gids), newest first, page Cp. */
	static Reply groupGuangBoList(Req r, StubServer s) {
		String id = r.get("Id", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (JsonElement e : s.store().list("GuangBos")) {
				JsonObject g = e.getAsJsonObject();
				if (g.has("Gids") && g.get("Gids").toString().contains("\"" + id + "\"") && !"1".equals(str(g, "Del"))) {
					rows.add(g);
				}
			}
		}
		Collections.sort(rows, (a, b) -> str(b, "Tm").compareTo(str(a, "Tm")));
		return Reply.ok(StartActions.page(rows, Math.max(1, r.getInt("Cp", 1))));
	}

	static Reply groupMembers(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (String id : members(g)) {
				JsonObject b = s.store().find("Brokers", "BrokerId", id);
				if (b != null) {
					JsonObject o = info(b, s);
					o.addProperty("WgRo", role(g, id));
					all.add(o);
				}
			}
		}
		return Reply.ok(page(all, Math.max(1, r.getInt("Cp", 1)), r.getInt("Ps", 50)));
	}

	static Reply groupPermission(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		JsonArray a = new JsonArray();
		String[][] roles = { { "创建者", "发广播", "群设置", "管理成员" }, { "管理员", "发广播", "管理成员" }, { "成员", "发广播" } };
		for (String[] role : roles) {
			JsonObject o = new JsonObject();
			o.addProperty("Rna", role[0]);
			JsonArray per = new JsonArray();
			for (int i = 1; i < role.length; i++) {
				per.add(role[i]);
			}
			o.add("Per", per);
			a.add(o);
		}
		return Reply.ok(a);
	}

	/** Jt, Gv and De of a group the broker created or administers. */
	static Reply saveGroup(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		synchronized (s.store()) {
			if (role(g, me(r, s)) < 1) {
				return Reply.fail("只有群主和管理员可以修改群设置");
			}
			g.addProperty("Jt", r.getInt("Jt", g.get("Jt").getAsInt()));
			g.addProperty("Gv", r.getInt("Gv", g.get("Gv").getAsInt()));
			if (r.get("De") != null) {
				g.addProperty("De", r.get("De"));
			}
		}
		return Reply.ok("保存成功", null);
	}

	/** Jt 0 lets anybody in at once; otherwise the application waits for an admin. */
	static Reply applyJoin(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		String me = me(r, s);
		synchronized (s.store()) {
			if (role(g, me) >= 0) {
				return Reply.fail("您已经是群成员");
			}
			if (g.get("Jt").getAsInt() == 0) {
				g.getAsJsonArray("Members").add(me);
				return Reply.ok("已加入群组", null);
			}
			if (!g.has("Applies")) {
				g.add("Applies", new JsonArray());
			}
			if (g.get("Applies").toString().contains("\"" + me + "\"")) {
				return Reply.fail("您已经申请过，请等待管理员审核");
			}
			g.getAsJsonArray("Applies").add(me);
		}
		return Reply.ok("申请已提交，请等待管理员审核", null);
	}

	static Reply invite(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		synchronized (s.store()) {
			if (role(g, me(r, s)) < 0) {
				return Reply.fail("您不是群成员");
			}
			List<String> mem = members(g);
			for (String id : r.all("Mid")) {
				if (!mem.contains(id) && s.store().find("Brokers", "BrokerId", id) != null) {
					g.getAsJsonArray("Members").add(id);
					mem.add(id);
				}
			}
		}
		return Reply.ok("邀请成功", null);
	}

	/** An admin removes a member, or a member removes himself (leaving the group). */
	static Reply removeMember(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		String mid = r.get("Mid", "");
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		synchronized (s.store()) {
			String me = me(r, s);
			int ro = role(g, me);
			if (!mid.equals(me) && (ro < 1 || role(g, mid) >= ro)) {
				return Reply.fail("没有权限移出该成员");
			}
			if (role(g, mid) == 2) {
				return Reply.fail("群主不能退出群组");
			}
			removeFrom(g.getAsJsonArray("Members"), mid);
			if (g.has("Admins")) {
				removeFrom(g.getAsJsonArray("Admins"), mid);
			}
		}
		return Reply.ok("操作成功", null);
	}

	static void removeFrom(JsonArray a, String id) {
		for (int i = a.size() - 1; i >= 0; i--) {
			if (id.equals(a.get(i).getAsString())) {
				a.remove(i);
			}
		}
	}

	/** Ty 1 makes the member an admin, 0 takes it back; only the creator may. */
	static Reply updateAdmin(Req r, StubServer s) {
		JsonObject g = group(r.get("Id"), s);
		String mid = r.get("Mid", "");
		if (g == null) {
			return Reply.fail("群组不存在");
		}
		synchronized (s.store()) {
			if (role(g, me(r, s)) != 2) {
				return Reply.fail("只有群主可以设置管理员");
			}
			if (!members(g).contains(mid)) {
				return Reply.fail("该经纪人不是群成员");
			}
			if (!g.has("Admins")) {
				g.add("Admins", new JsonArray());
			}
			removeFrom(g.getAsJsonArray("Admins"), mid);
			if (r.getInt("Ty", 0) == 1) {
				g.getAsJsonArray("Admins").add(mid);
			}
		}
		return Reply.ok("设置成功", null);
	}

	// ---- call centre

	/** Rings the broker's phone, then the number Tel; the call is recorded. */
	static Reply callBack(Req r, StubServer s) {
		String tel = r.get("Tel", "");
		if (!tel.matches("[0-9*#+-]{3,20}")) {
			return Reply.fail("电话号码不正确");
		}
		String now = Store.format(new Date());
		record(s.broker(r), tel, 1, r.get("CustomerId", r.get("Cid", "")), now, now, s);
		JsonObject st = new JsonObject();
		st.addProperty("CallStatus", true);
		return Reply.ok(st);
	}

	/** Appends the broker's call to Tel (answered: Result 1) to the call records. */
	static void record(JsonObject b, String tel, int result, String cid, String start, String end, StubServer s) {
		JsonObject rec = new JsonObject();
		rec.addProperty("Broker", str(b, "BrokerId"));
		rec.addProperty("CallerNum", str(b, "Phone"));
		rec.addProperty("InName", str(b, "Name"));
		rec.addProperty("InType", 1);
		rec.addProperty("CalledNum", tel);
		JsonObject called = s.store().find("Brokers", "Phone", tel);
		if (called != null) {
			rec.addProperty("OutName", str(called, "Name"));
		}
		rec.addProperty("OutType", called != null ? "1" : "2");
		rec.addProperty("Result", result);
		rec.addProperty("CalledType", 1);
		rec.addProperty("Cid", cid);
		rec.addProperty("StartTime", start);
		rec.addProperty("EndTime", end);
		synchronized (s.store()) {
			s.store().list("CallRecords").add(rec);
		}
	}

	/**
	 * The call centre's log of a VoIP call of the broker that ended or failed: Tel, Start, Length
	 * (seconds talked), Answered; the customer is the one whose number Tel is, if any.
	 */
	static Reply voipCallLog(Req r, StubServer s) {
		String tel = r.get("Tel", "");
		Date start = time(r.get("Start"));
		if (tel.length() == 0 || start == null) {
			return Reply.fail("通话记录不完整");
		}
		JsonObject customer = s.store().find("FCustomers", "Tel", tel);
		String end = Store.format(new Date(start.getTime() + 1000L * r.getInt("Length", 0)));
		record(s.broker(r), tel, "true".equalsIgnoreCase(r.get("Answered")) ? 1 : 0, customer == null ? "" : str(customer, "Id"),
				Store.format(start), end, s);
		return Reply.ok("记录成功", null);
	}

	/** The broker's own calls, or every call to the customer cid; a call to a known customer names him. */
	static Reply records(Req r, StubServer s, String cid) {
		String me = me(r, s);
		String tel = r.get("Te", "");
		String from = r.get("Cas", "");
		String to = r.get("Cae", "");
		int type = r.getInt("CallType", -1);
		List<JsonObject> all = new ArrayList<JsonObject>();
		synchronized (s.store()) {
			for (JsonElement e : s.store().list("CallRecords")) {
				JsonObject o = e.getAsJsonObject();
				if (cid == null ? !me.equals(str(o, "Broker")) : !cid.equals(str(o, "Cid"))) {
					continue;
				}
				String t = str(o, "StartTime");
				if ((type >= 0 && o.get("CalledType").getAsInt() != type) || (tel.length() > 0 && !str(o, "CalledNum").contains(tel))
						|| (from.length() > 0 && t.substring(0, 10).compareTo(from) < 0)
						|| (to.length() > 0 && t.substring(0, 10).compareTo(to) > 0)) {
					continue;
				}
				JsonObject vm = o.deepCopy();
				JsonObject customer = s.store().find("FCustomers", "Id", str(o, "Cid"));
				if (!vm.has("OutName") && customer != null) {
					vm.addProperty("OutName", str(customer, "Name"));
				}
				vm.remove("Broker");
				vm.remove("Cid");
				all.add(vm);
			}
		}
		Collections.sort(all, (a, b) -> str(b, "StartTime").compareTo(str(a, "StartTime")));
		return Reply.ok(page(all, Math.max(1, r.getInt("Cp", 1)), r.getInt("Ps", 20)));
	}

	static Reply myCallRecords(Req r, StubServer s) {
		return records(r, s, null);
	}

	static Reply customerCallRecords(Req r, StubServer s) {
		return records(r, s, r.get("CustomerId", ""));
	}
}
