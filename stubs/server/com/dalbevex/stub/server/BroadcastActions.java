// Stands in for the company API server's actions behind follow-ups, broadcasts, take-look records,
// comments and likes, "related to me" and the personal trace: each record the app sends
// is stored (lists "Follows", "GuangBos", "RelatedMe", "Traces" of the Store) and comes back in
// the lists and details that the app reads. A follow-up of a report also joins that report's
// follow-ups (ProjectActions' "Reports"); groups are ChatActions' "WorkGroups". Registered after ListingActions:
// its GetSingleDemand answers reports and hands every other demand to ListingActions'.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BroadcastActions {
	/** SyCommonDictVm.KEY_FOLLOWWAY */
	static final String FOLLOW_WAY_DICT = "A4CC09CE-8154-11E6-8FC4-02004C4F4F50";

	public static void register(StubServer s) {
		s.on("Home/GetFollowList", true, BroadcastActions::followList);
		s.on("Home/GetMyReleaseFollowList", true, (r, sv) -> myRelease(r, sv, "Follows", 1));
		s.on("Home/GetFollowInfo", true, (r, sv) -> info(sv, "Follows", r.get("Id"), "跟进不存在或已删除"));
		s.on("Home/GetOneFollowReviewList", true, (r, sv) -> reviewList(r, sv, "Follows"));
		s.on("Home/AddFollow", true, BroadcastActions::addFollow);
		s.on("Home/AddTakeLook", true, BroadcastActions::addTakeLook);
		s.on("Home/GetGuangBoList", true, BroadcastActions::guangBoList);
		s.on("Home/GetMyReleaseGuangBoList", true, (r, sv) -> myRelease(r, sv, "GuangBos", 2));
		s.on("Home/GetGuangBoInfo", true, (r, sv) -> info(sv, "GuangBos", r.get("Id"), "广播不存在或已删除"));
		s.on("Home/GetGuangBoReviewList", true, (r, sv) -> reviewList(r, sv, "GuangBos"));
		s.on("Home/AddGuangBo", true, BroadcastActions::addGuangBo);
		s.on("Home/AddFollowReview", true, BroadcastActions::addReview);
		s.on("Home/AddFollowDecide", true, BroadcastActions::addDecide);
		s.on("Home/AndIRelated", true, (r, sv) -> mine(r, sv, "RelatedMe", "Ti"));
		s.on("Home/GetMyScheduleDynamic", true, (r, sv) -> mine(r, sv, "Traces", "Ti"));
		// Upload/AppUploadRelatedPhoto: AccountActions (registration uploads photos before any login)
		s.on("Home/GetSingleDemand", true, BroadcastActions::singleDemand);
		s.on("Home/GetDemandByIndent", true, BroadcastActions::demandByIndent);
	}

	private static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
	}

	private static String me(Req r, StubServer s) {
		return s.broker(r).get("BrokerId").getAsString();
	}

	/** Newest first (field Tm), page Cp of 10, in the {Cp, Ic, Pc, List} shape. */
	private static JsonObject newestPage(List<JsonObject> rows, int cp, String timeField) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		sorted.sort((a, b) -> String.valueOf(str(b, timeField)).compareTo(String.valueOf(str(a, timeField))));
		return StartActions.page(sorted, cp);
	}

	private static List<JsonObject> where(StubServer s, String list, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (field == null || value != null && value.equals(str(o, field))) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** Everyone's follow-ups, or one customer's (Uid). */
	static Reply followList(Req r, StubServer s) {
		String uid = r.get("Uid");
		List<JsonObject> rows = uid == null || uid.length() == 0 ? where(s, "Follows", null, null)
				: where(s, "Follows", "Cid", uid);
		return Reply.ok(newestPage(rows, r.getInt("Cp", 1), "Tm"));
	}

	/** Broadcasts: every public one and those of the groups the broker is in. */
	static Reply guangBoList(Req r, StubServer s) {
		String me = me(r, s);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : where(s, "GuangBos", null, null)) {
			if (!g.has("Gids") || g.getAsJsonArray("Gids").size() == 0 || g.get("Isp").getAsBoolean()
					|| me.equals(str(g, "Bid")) || inGroups(s, me, g.getAsJsonArray("Gids"))) {
				rows.add(g);
			}
		}
		return Reply.ok(newestPage(rows, r.getInt("Cp", 1), "Tm"));
	}

	private static boolean inGroups(StubServer s, String broker, JsonArray gids) {
		for (JsonElement id : gids) {
			JsonObject g = s.store().find("WorkGroups", "Id", id.getAsString());
			if (g != null && g.has("Members") && g.getAsJsonArray("Members").contains(new JsonPrimitive(broker))) {
				return true;
			}
		}
		return false;
	}

	/** The broker's own follow-ups (Rt 1) or broadcasts (Rt 2) as SyMyReleaseVm rows. */
	static Reply myRelease(Req r, StubServer s, String list, int rt) {
		JsonObject page = newestPage(where(s, list, "Bid", me(r, s)), r.getInt("Cp", 1), "Tm");
		JsonArray rows = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("List")) {
			JsonObject vm = new JsonObject();
			vm.add("Id", e.getAsJsonObject().get("Id"));
			vm.addProperty("Rt", rt);
			vm.add(rt == 1 ? "Fo" : "Gb", e);
			rows.add(vm);
		}
		page.add("List", rows);
		return Reply.ok(page);
	}

	static Reply info(StubServer s, String list, String id, String missing) {
		JsonObject o = s.store().find(list, "Id", id);
		return o == null ? Reply.fail(missing) : Reply.ok(o.deepCopy());
	}

	/** The comments (Rl) of one follow-up or broadcast (Fid), oldest first. */
	static Reply reviewList(Req r, StubServer s, String list) {
		JsonObject o = s.store().find(list, "Id", r.get("Fid"));
		if (o == null) {
			return Reply.fail("内容不存在或已删除");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : o.getAsJsonArray("Rl")) {
			rows.add(e.getAsJsonObject());
		}
		JsonObject page = StartActions.page(rows, r.getInt("Cp", 1));
		page.addProperty("Id", r.get("Fid"));
		return Reply.ok(page);
	}

	/** A new record with the author, time, text, photos and place every follow/broadcast has. */
	private static JsonObject record(Req r, StubServer s) {
		JsonObject b = s.broker(r);
		JsonObject o = new JsonObject();
		o.addProperty("Id", UUID.randomUUID().toString());
		o.add("Bid", b.get("BrokerId"));
		o.add("Bn", b.get("Name"));
		o.add("Bi", b.get("IconUrl"));
		o.addProperty("Tm", Store.format(new Date()));
		o.addProperty("Cn", r.get("Cn"));
		JsonArray photos = new JsonArray();
		String pid = r.get("Pid");
		if (pid != null && pid.length() > 0) {
			for (String p : pid.split(",")) {
				photos.add(s.url() + "files/upload/" + p + ".jpg");
			}
		}
		o.add("Cp", photos);
		o.addProperty("Ad", r.get("Ad", ""));
		o.addProperty("Lat", Double.parseDouble(r.get("Lat", "0")));
		o.addProperty("Lon", Double.parseDouble(r.get("Lon", "0")));
		o.addProperty("Del", 0);
		o.add("Rl", new JsonArray());
		o.add("Dl", new JsonArray());
		return o;
	}

	private static String dictValue(StubServer s, String list, int key, String def) {
		JsonObject d = s.store().find(list, "Key", String.valueOf(key));
		return d == null ? def : str(d, "Value");
	}

	/** The text of a follow way, from the common dictionary the app reads them from. */
	private static String followWay(StubServer s, int key) {
		JsonObject dict = s.store().find("Dicts", "Key", FOLLOW_WAY_DICT);
		if (dict != null) {
			for (JsonElement e : dict.getAsJsonArray("List")) {
				if (e.getAsJsonObject().get("Key").getAsInt() == key) {
					return str(e.getAsJsonObject(), "Value");
				}
			}
		}
		return "";
	}

	/**
	 * A follow-up of a demand (Id) or of a customer (Cid, with the empty Id): text Cn, type St,
	 * visible range Bst, follow way FollowWay, related demand RdId; the text is required.
	 */
	static Reply addFollow(Req r, StubServer s) throws Exception {
		if (r.get("Cn", "").trim().length() == 0) {
			return Reply.fail("跟进内容不能为空");
		}
		String did = r.get("Id", "");
		String cid = r.get("Cid");
		if (cid == null && (did.length() == 0 || did.equals("00000000-0000-0000-0000-000000000000"))) {
			return Reply.fail("请选择要跟进的需求");
		}
		JsonObject o = record(r, s);
		o.addProperty("Did", did);
		o.addProperty("Cid", cid);
		int st = r.getInt("St", 0);
		o.addProperty("Tyi", st);
		o.addProperty("Ty", dictValue(s, "FollowTypes", st, "普通跟进"));
		o.addProperty("Bst", r.getInt("Bst", 0));
		o.addProperty("Fw", followWay(s, r.getInt("FollowWay", 0)));
		o.addProperty("RdId", r.get("RdId"));
		o.add("Sd", demandOf(r, s));
		o.addProperty("Fd", 0);
		o.addProperty("Fr", 0);
		s.store().list("Follows").add(o);
		toReport(s, did, o);
		trace(s, r, "写跟进", o.get("Cn").getAsString(), 7, o.get("Id").getAsString());
		return Reply.ok("跟进成功", o.deepCopy());
	}

	/** A take-look record of a report (DemandId) at Time, kept with the follow-ups of that report. */
	static Reply addTakeLook(Req r, StubServer s) {
		if (r.get("Content", "").trim().length() == 0) {
			return Reply.fail("带看内容不能为空");
		}
		if (r.get("DemandId", "").length() == 0) {
			return Reply.fail("请选择要带看的报备");
		}
		JsonObject o = record(r, s);
		o.addProperty("Cn", r.get("Content"));
		o.addProperty("Did", r.get("DemandId"));
		o.addProperty("Tyi", 4);
		o.addProperty("Ty", "带看");
		o.addProperty("Lt", r.get("Time"));
		o.addProperty("Fd", 0);
		o.addProperty("Fr", 0);
		s.store().list("Follows").add(o);
		toReport(s, r.get("DemandId"), o);
		trace(s, r, "写带看", o.get("Cn").getAsString(), 7, o.get("Id").getAsString());
		return Reply.ok("提交成功", o.deepCopy());
	}

	/** A follow-up of a report (the Reports of ProjectActions) is listed with the report's own ones too. */
	private static void toReport(StubServer s, String reportId, JsonObject follow) {
		JsonObject report = s.store().find("Reports", "Id", reportId);
		if (report != null) {
			if (!report.has("Follows")) {
				report.add("Follows", new JsonArray());
			}
			report.getAsJsonArray("Follows").add(follow.deepCopy());
		}
	}

	/**
	 * The header of what a follow-up or broadcast is about: a report (ProjectActions' Reports) here, any
	 * other demand from ListingActions'.
	 */
	static Reply singleDemand(Req r, StubServer s) throws Exception {
		JsonObject report = s.store().find("Reports", "Id", r.get("Id"));
		if (report == null) {
			return ListingActions.single(r, s);
		}
		JsonObject d = new JsonObject();
		d.add("Id", report.get("Id"));
		d.addProperty("Tyi", 4);
		d.addProperty("Ty", "【报备】");
		JsonArray ti = new JsonArray();
		ti.add(str(report, "Pn") + " " + str(report, "Name"));
		d.add("Ti", ti);
		d.addProperty("Pic", "");
		d.addProperty("Pc", 0);
		d.addProperty("Fc", report.has("Follows") ? report.getAsJsonArray("Follows").size() : 0);
		return Reply.ok(d);
	}

	/** The header (Sd) of the demand a post is about (its Id), as GetSingleDemand answers it; none without one. */
	private static JsonElement demandOf(Req r, StubServer s) throws Exception {
		Reply sd = singleDemand(r, s);
		return sd.statusCode == 1 ? sd.extend : JsonNull.INSTANCE;
	}

	/**
	 * The demands (ListingActions') of a short number Key: the deal kind's prefix (CS, CZ, QG, QZ) then
	 * digits of the Id (D002: QG002). Tyi is the deal kind, which RelatedDemandSearchActivity filters by.
	 */
	static Reply demandByIndent(Req r, StubServer s) {
		String key = r.get("Key", "");
		int dc = java.util.Arrays.asList("CS", "CZ", "QG", "QZ").indexOf(key.length() < 2 ? "" : key.substring(0, 2));
		JsonArray found = new JsonArray();
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject d = e.getAsJsonObject();
			if (dc >= 0 && d.get("Dc").getAsInt() == dc && d.get("Id").getAsString().contains(key.substring(2))) {
				JsonObject vm = new JsonObject();
				vm.add("Id", d.get("Id"));
				vm.addProperty("Tyi", dc);
				vm.addProperty("Ty", ListingActions.DEAL_NAMES[dc] + ListingActions.PROP_NAMES[d.get("Pc").getAsInt() - 1]);
				JsonArray ti = new JsonArray();
				ti.add(ListingActions.title(d));
				ti.add(ListingActions.price(d));
				vm.add("Ti", ti);
				vm.addProperty("Pic", ListingActions.firstPhoto(s, d));
				vm.add("Pc", d.get("Pc"));
				vm.addProperty("Fc", dc);
				found.add(vm);
			}
		}
		return Reply.ok(found);
	}

	/** A broadcast: text Cn, photos Pid, groups Gid (repeated), public Isp, pushed demand Id. */
	static Reply addGuangBo(Req r, StubServer s) throws Exception {
		if (r.get("Cn", "").trim().length() == 0) {
			return Reply.fail("广播内容不能为空");
		}
		JsonObject o = record(r, s);
		JsonArray gids = new JsonArray();
		for (String g : r.all("Gid")) {
			if (s.store().find("WorkGroups", "Id", g) == null) {
				return Reply.fail("群组不存在");
			}
			gids.add(g);
		}
		o.add("Gids", gids);
		o.addProperty("Ty", gids.size() > 0 ? "1" : "0");
		o.addProperty("Isp", Boolean.parseBoolean(r.get("Isp", "true")));
		o.addProperty("Did", r.get("Id"));
		o.add("Sd", demandOf(r, s));
		o.addProperty("Pc", 0);
		s.store().list("GuangBos").add(o);
		trace(s, r, "发广播", o.get("Cn").getAsString(), 6, o.get("Id").getAsString());
		return Reply.ok("发布成功", o.deepCopy());
	}

	/** The follow-up or broadcast of the id, with the list it is in ("Follows" -> Fg 1, else 2). */
	private static Object[] target(StubServer s, String id) {
		JsonObject o = s.store().find("Follows", "Id", id);
		if (o != null) {
			return new Object[] { o, 1 };
		}
		o = s.store().find("GuangBos", "Id", id);
		return o == null ? null : new Object[] { o, 2 };
	}

	/** A comment Cn on a follow-up or broadcast (Id), replying to review Rid of broker Rer if given. */
	static Reply addReview(Req r, StubServer s) {
		Object[] t = target(s, r.get("Id"));
		if (t == null) {
			return Reply.fail("内容不存在或已删除");
		}
		if (r.get("Cn", "").trim().length() == 0) {
			return Reply.fail("评论内容不能为空");
		}
		JsonObject o = (JsonObject) t[0];
		JsonObject b = s.broker(r);
		JsonObject rv = new JsonObject();
		rv.addProperty("Id", UUID.randomUUID().toString());
		rv.add("Fid", o.get("Id"));
		rv.addProperty("Rc", r.get("Cn"));
		rv.addProperty("Ct", Store.format(new Date()));
		rv.add("Cid", b.get("BrokerId"));
		rv.add("Cna", b.get("Name"));
		rv.add("Ci", b.get("IconUrl"));
		String rer = r.get("Rer");
		if (rer != null && rer.length() > 0) {
			JsonObject to = s.store().find("Brokers", "BrokerId", rer);
			rv.addProperty("Rid", r.get("Rid"));
			rv.addProperty("Rnid", rer);
			rv.addProperty("Rn", to == null ? "" : str(to, "Name"));
		}
		rv.addProperty("Del", 0);
		rv.addProperty("Fg", (Integer) t[1]);
		o.getAsJsonArray("Rl").add(rv);
		related(s, r, str(o, "Bid"), r.get("Cn"), (Integer) t[1] == 1 ? 1 : 2, o);
		if (rer != null && rer.length() > 0 && !rer.equals(str(o, "Bid"))) {
			related(s, r, rer, r.get("Cn"), (Integer) t[1] == 1 ? 1 : 2, o);
		}
		return Reply.ok("评论成功", rv.deepCopy());
	}

	/** A like of a follow-up or broadcast (Id), once per broker. */
	static Reply addDecide(Req r, StubServer s) {
		Object[] t = target(s, r.get("Id"));
		if (t == null) {
			return Reply.fail("内容不存在或已删除");
		}
		JsonObject o = (JsonObject) t[0];
		JsonObject b = s.broker(r);
		for (JsonElement e : o.getAsJsonArray("Dl")) {
			if (b.get("BrokerId").getAsString().equals(str(e.getAsJsonObject(), "Id"))) {
				return Reply.fail("您已经赞过了");
			}
		}
		JsonObject d = new JsonObject();
		d.add("Id", b.get("BrokerId"));
		d.add("Na", b.get("Name"));
		JsonArray dl = new JsonArray();
		dl.add(d);
		dl.addAll(o.getAsJsonArray("Dl"));
		o.add("Dl", dl);
		String count = (Integer) t[1] == 1 ? "Fd" : "Pc";
		o.addProperty(count, dl.size());
		related(s, r, str(o, "Bid"), "赞了你", (Integer) t[1] == 1 ? 1 : 2, o);
		return Reply.ok("已赞", null);
	}

	/** Rows of the list whose owner (Owner) is the broker, newest first. */
	static Reply mine(Req r, StubServer s, String list, String timeField) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : where(s, list, "Owner", me(r, s))) {
			JsonObject vm = o.deepCopy();
			vm.remove("Owner");
			rows.add(vm);
		}
		return Reply.ok(newestPage(rows, r.getInt("Cp", 1), timeField));
	}

	/** A personal trace row of the broker who did something. */
	private static void trace(StubServer s, Req r, String title, String detail, int type, String id) {
		JsonObject t = new JsonObject();
		t.add("Owner", s.broker(r).get("BrokerId"));
		t.addProperty("Tt", title);
		t.addProperty("Ti", Store.format(new Date()));
		t.addProperty("Type", type);
		t.addProperty("Ma", id);
		JsonArray info = new JsonArray();
		info.add(detail);
		t.add("Info", info);
		t.add("Lpic", new JsonArray());
		s.store().list("Traces").add(t);
	}

	/** A "related to me" row for the broker whose post was commented on or liked (not oneself). */
	private static void related(StubServer s, Req r, String owner, String text, int mty, JsonObject post) {
		JsonObject b = s.broker(r);
		if (owner == null || owner.equals(b.get("BrokerId").getAsString())) {
			return;
		}
		JsonObject o = new JsonObject();
		o.addProperty("Owner", owner);
		o.addProperty("Id", UUID.randomUUID().toString());
		o.addProperty("Con", text);
		o.addProperty("Ti", Store.format(new Date()));
		o.add("Uid", b.get("BrokerId"));
		o.add("Una", b.get("Name"));
		o.add("Uimg", b.get("IconUrl"));
		o.addProperty("Mty", mty);
		o.add("Mid", post.get("Id"));
		o.add("Mcon", post.get("Cn"));
		o.addProperty("Mpic", post.getAsJsonArray("Cp").size() > 0 ? post.getAsJsonArray("Cp").get(0).getAsString() : "");
		o.addProperty("Readed", false);
		s.store().list("RelatedMe").add(o);
	}
}
