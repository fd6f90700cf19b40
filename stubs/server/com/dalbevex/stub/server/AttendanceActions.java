// Stands in for the company API server's actions behind attendance, daily reports, bulletins, the
// school (help centre) and points: each reply is computed from the Store and the request.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AttendanceActions {
	static final int PAGE_SIZE = 20;

	public static void register(StubServer s) {
		s.on("Home/BulletinList", true, (r, sv) -> page(r, sortedDesc(sv.store().list("Bulletins"), "Cti"), "Cp", "Ps"));
		s.on("Home/BulletinInfo", true, (r, sv) -> byId(sv.store().list("Bulletins"), r.get("Id"), "公告不存在或已删除"));
		s.on("Home/GetHelpList", true, (r, sv) -> page(r, sortedDesc(sv.store().list("Helps"), "Ct"), "Cp", "Ps"));
		s.on("Home/GetHelpDetails", true, (r, sv) -> byId(sv.store().list("Helps"), r.get("Id"), "内容不存在或已删除"));
		s.on("Home/IntegralIndex", true, AttendanceActions::integralIndex);
		s.on("Home/IntegralList", true, (r, sv) -> page(r, mine(sv, r, "Integrals"), "Cp", "Ps"));
		s.on("Home/GetMyDailyWorkReportList", true, AttendanceActions::myReports);
		s.on("Home/GetDailyWorkReportManage", true, AttendanceActions::subReports);
		s.on("Home/GetDailyWorkReport", true, (r, sv) -> byId(sv.store().list("DailyWorkReports"), r.get("Id"), "日报不存在或已删除"));
		s.on("Home/AddDailyWorkReport", true, AttendanceActions::addReport);
		s.on("Home/DeleteDailyWorkReport", true, AttendanceActions::deleteReport);
		s.on("Home/AddDailyWorkReportReview", true, AttendanceActions::addReview);
		s.on("Home/DeleteDailyWorkReportReview", true, AttendanceActions::deleteReview);
		s.on("Home/GetBrokerAttendanceTask", true, AttendanceActions::attendanceTask);
		s.on("Home/PunchCard", true, AttendanceActions::punchCard);
		s.on("Home/GetHourseRecommendInfo", true, AttendanceActions::recommendStats);
		s.on("Attendance/GetBrokerAttendanceConfig", true, AttendanceActions::attendanceConfig);
		s.on("Attendance/PunchCard", true, AttendanceActions::punchRow);
		s.on("Attendance/AddAttendanceImg", true, AttendanceActions::punchPhoto);
		s.on("Attendance/GetBrokerAttendanceDate", true, AttendanceActions::monthDates);
		s.on("Attendance/GetAttendanceRecord", true, AttendanceActions::dayRecord);
		s.on("Attendance/GetSubAttendanceStatLite", true, AttendanceActions::subStatLite);
		s.on("Attendance/GetSubAttendanceStat", true, AttendanceActions::subStat);
		s.on("Attendance/GetAttendanceStatByType", true, AttendanceActions::subStatByDay);
	}

	// ===== lists

	static List<JsonObject> sortedDesc(JsonArray a, String dateField) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		l.sort((x, y) -> str(y, dateField).compareTo(str(x, dateField)));
		return l;
	}

	static List<JsonObject> mine(StubServer s, Req r, String list) {
		String id = s.broker(r).get("BrokerId").getAsString();
		JsonArray all = new JsonArray();
		for (JsonElement e : s.store().list(list)) {
			if (id.equals(str(e.getAsJsonObject(), "BrokerId"))) {
				all.add(e);
			}
		}
		return sortedDesc(all, "Dt");
	}

	/** One page {Cp, Ic, Pc, List} of the records, page "Cp" (from 1) of "Ps" records. */
	static Reply page(Req r, List<JsonObject> l, String cpKey, String psKey) {
		int cp = Math.max(1, r.getInt(cpKey, 1));
		int ps = Math.max(1, r.getInt(psKey, PAGE_SIZE));
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i < Math.min(l.size(), cp * ps); i++) {
			list.add(l.get(i).deepCopy());
		}
		JsonObject o = new JsonObject();
		o.addProperty("Cp", cp);
		o.addProperty("Ic", l.size());
		o.addProperty("Pc", Math.max(1, (l.size() + ps - 1) / ps));
		o.add("List", list);
		return Reply.ok(o);
	}

	static Reply byId(JsonArray a, String id, String missing) {
		for (JsonElement e : a) {
			if (id != null && id.equals(str(e.getAsJsonObject(), "Id"))) {
				return Reply.ok(e.deepCopy());
			}
		}
		return Reply.fail(missing);
	}

	static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	// ===== points

	/** Sum of all the broker's points, of this week's (from Monday) and of this month's. */
	static Reply integralIndex(Req r, StubServer s) throws Exception {
		Calendar c = Calendar.getInstance();
		String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String monday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		int sum = 0, week = 0, mon = 0;
		for (JsonObject o : mine(s, r, "Integrals")) {
			int sc = o.get("Score").getAsInt();
			String dt = str(o, "Dt");
			sum += sc;
			if (dt.compareTo(monday) >= 0) {
				week += sc;
			}
			if (dt.startsWith(month)) {
				mon += sc;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("Sum", sum);
		o.addProperty("Week", week);
		o.addProperty("Month", mon);
		return Reply.ok(o);
	}

	// ===== daily reports

	/** "All" true: every report of the company; false: the broker's own. Page "Cp" of 20. */
	static Reply myReports(Req r, StubServer s) {
		String me = s.broker(r).get("BrokerId").getAsString();
		boolean all = "true".equalsIgnoreCase(r.get("All", "false"));
		JsonArray a = new JsonArray();
		for (JsonElement e : s.store().list("DailyWorkReports")) {
			if (all || me.equals(str(e.getAsJsonObject(), "Bid"))) {
				a.add(e);
			}
		}
		return page(r, sortedDesc(a, "Tm"), "Cp", "Ps");
	}

	/** The reports of the brokers of the manager's departments, his own left out. */
	static Reply subReports(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		JsonArray deps = me.has("Department") ? me.getAsJsonArray("Department") : new JsonArray();
		JsonArray a = new JsonArray();
		for (JsonElement e : s.store().list("DailyWorkReports")) {
			JsonObject rep = e.getAsJsonObject();
			JsonObject author = s.store().find("Brokers", "BrokerId", str(rep, "Bid"));
			if (author == null || str(author, "BrokerId").equals(str(me, "BrokerId"))) {
				continue;
			}
			for (JsonElement d : author.getAsJsonArray("Department")) {
				if (deps.contains(d)) {
					a.add(rep);
					break;
				}
			}
		}
		return page(r, sortedDesc(a, "Tm"), "Cp", "Ps");
	}

	static Reply addReport(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		String content = r.get("Cn", r.get("Content", ""));
		if (content.trim().length() == 0) {
			return Reply.fail("日报内容不能为空");
		}
		JsonObject o = new JsonObject();
		o.addProperty("Id", UUID.randomUUID().toString());
		o.addProperty("Bid", str(me, "BrokerId"));
		o.addProperty("Bn", str(me, "Name"));
		o.addProperty("Bi", str(me, "IconUrl"));
		o.addProperty("Tm", Store.format(new Date()));
		o.addProperty("Cn", content);
		JsonArray photos = new JsonArray();
		for (String pid : r.get("Pid", "").split(",")) {
			if (pid.length() > 0) {
				photos.add(pid);
			}
		}
		o.add("Cp", photos);
		o.addProperty("Sn", "");
		o.addProperty("Pc", 0);
		o.add("Dl", new JsonArray());
		o.add("Rl", new JsonArray());
		o.addProperty("Del", 0);
		s.store().list("DailyWorkReports").add(o);
		return Reply.ok(o.deepCopy());
	}

	/**
	 * A manager marks a subordinate's report deleted ("Type" 0: Del 1, shown as deleted) or
	 * restores it ("Type" 1: Del 0); only for brokers of his departments, not his own reports.
	 */
	static Reply deleteReport(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		JsonObject rep = s.store().find("DailyWorkReports", "Id", r.get("Id"));
		if (rep == null) {
			return Reply.fail("日报不存在");
		}
		JsonObject author = s.store().find("Brokers", "BrokerId", str(rep, "Bid"));
		boolean sub = false;
		if (author != null && !str(author, "BrokerId").equals(str(me, "BrokerId")) && me.has("Department")) {
			for (JsonElement d : author.getAsJsonArray("Department")) {
				sub |= me.getAsJsonArray("Department").contains(d);
			}
		}
		if (!sub) {
			return Reply.fail("只能管理下属的日报");
		}
		rep.addProperty("Del", r.getInt("Type", 0) == 1 ? 0 : 1);
		return Reply.ok(r.getInt("Type", 0) == 1 ? "恢复成功" : "删除成功");
	}

	static Reply addReview(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		String rpid = r.get("Rpid", r.get("Id"));
		JsonObject rep = s.store().find("DailyWorkReports", "Id", rpid);
		if (rep == null) {
			return Reply.fail("日报不存在或已删除");
		}
		String rc = r.get("Cn", "");
		if (rc.trim().length() == 0) {
			return Reply.fail("评论内容不能为空");
		}
		JsonObject v = new JsonObject();
		v.addProperty("Id", UUID.randomUUID().toString());
		v.addProperty("Rpid", rpid);
		v.addProperty("Rc", rc);
		v.addProperty("Ct", Store.format(new Date()));
		v.addProperty("Cid", str(me, "BrokerId"));
		v.addProperty("Cna", str(me, "Name"));
		v.addProperty("Ci", str(me, "IconUrl"));
		// a reply to review "Rid" of broker "Rer" names him (Rn) and keeps his id (Rnid), which
		// his name opens; a plain comment has no Rn
		JsonObject to = s.store().find("Brokers", "BrokerId", r.get("Rer", ""));
		v.addProperty("Rid", r.get("Rid", ""));
		v.addProperty("Rnid", r.get("Rer", ""));
		v.addProperty("Rn", to == null ? null : str(to, "Name"));
		v.addProperty("Del", 0);
		if (!rep.has("Rl")) {
			rep.add("Rl", new JsonArray());
		}
		rep.getAsJsonArray("Rl").add(v);
		return Reply.ok(v.deepCopy());
	}

	static Reply deleteReview(Req r, StubServer s) {
		String me = s.broker(r).get("BrokerId").getAsString();
		String id = r.get("Id");
		for (JsonElement e : s.store().list("DailyWorkReports")) {
			JsonArray rl = e.getAsJsonObject().has("Rl") ? e.getAsJsonObject().getAsJsonArray("Rl") : new JsonArray();
			for (int i = 0; i < rl.size(); i++) {
				JsonObject v = rl.get(i).getAsJsonObject();
				if (str(v, "Id").equals(id)) {
					if (!str(v, "Cid").equals(me)) {
						return Reply.fail("只能删除自己的评论");
					}
					rl.remove(i);
					return Reply.ok("删除成功");
				}
			}
		}
		return Reply.fail("评论不存在或已删除");
	}

	// ===== statistics

	/**
	 * A project's recommendations per day and kind (1 valid, 7 visited, 9 taken to look, 15
	 * traded) from "St" to "Et" (yyyy-MM-dd; by default the last 30 days), counted from the
	 * store's "RecommendLogs" {ProjectId, TypeId, Time} and ProjectActions' "Reports": each one not
	 * invalid is a valid recommendation on its day, and the lines of its log ("time name
	 * what|status", newest first) that bring it to 已到访 or 已签约 are a visit or a trade, and
	 * those of a QR scan (扫码带看) a take-look, on their days, as is each take-look approved as
	 * valid (RecommendActions' "TakeLooks", St 1) on its own; the all-zero "Id" counts every project.
	 * StatTime is the day in epoch ms.
	 */
	static Reply recommendStats(Req r, StubServer s) throws Exception {
		List<JsonObject> logs = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("RecommendLogs")) {
			logs.add(e.getAsJsonObject());
		}
		for (JsonElement e : s.store().list("Reports")) {
			JsonObject rep = e.getAsJsonObject();
			if (ProjectActions.status(rep) != 2) {
				JsonObject o = new JsonObject();
				o.addProperty("ProjectId", str(rep, "Hid"));
				o.addProperty("TypeId", 1);
				o.addProperty("Time", str(rep, "Dt"));
				logs.add(o);
			}
			String was = "";
			JsonArray lines = rep.has("Log") ? rep.getAsJsonArray("Log") : new JsonArray();
			for (int i = lines.size() - 1; i >= 0; i--) {
				String line = lines.get(i).getAsString(), status = line.substring(line.lastIndexOf('|') + 1);
				int type = status.equals(was) ? 0 : "已到访".equals(status) ? 7 : "已签约".equals(status) ? 15 : 0;
				for (int t : new int[] { type, line.contains(" 扫码确认到访|") ? 9 : 0 }) {
					if (t > 0) {
						JsonObject o = new JsonObject();
						o.addProperty("ProjectId", str(rep, "Hid"));
						o.addProperty("TypeId", t);
						o.addProperty("Time", line.substring(0, 19));
						logs.add(o);
					}
				}
				was = status;
			}
		}
		for (JsonElement e : s.store().list("TakeLooks")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("St").getAsInt() == 1) {
				JsonObject o = new JsonObject();
				o.addProperty("ProjectId", str(t, "Hid"));
				o.addProperty("TypeId", 9);
				o.addProperty("Time", str(t, "Dt"));
				logs.add(o);
			}
		}
		String id = r.get("Id", "");
		boolean all = "00000000-0000-0000-0000-000000000000".equals(id);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Date et = r.get("Et") != null ? day.parse(r.get("Et")) : day.parse(day.format(c.getTime()));
		c.setTime(et);
		c.add(Calendar.DAY_OF_MONTH, -29);
		Date st = r.get("St") != null ? day.parse(r.get("St")) : c.getTime();
		JsonArray list = new JsonArray();
		c.setTime(st);
		while (!c.getTime().after(et)) {
			String d = day.format(c.getTime());
			for (int type : new int[] { 1, 7, 9, 15 }) {
				int n = 0;
				for (JsonObject o : logs) {
					if ((all || str(o, "ProjectId").equals(id)) && o.get("TypeId").getAsInt() == type && str(o, "Time").startsWith(d)) {
						n++;
					}
				}
				JsonObject v = new JsonObject();
				v.addProperty("StatTime", String.valueOf(c.getTimeInMillis()));
				v.addProperty("RecommendTypeId", type);
				v.addProperty("RecommendCount", n);
				list.add(v);
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		JsonObject o = new JsonObject();
		o.add("List", list);
		return Reply.ok(o);
	}

	// ===== attendance (sign in and out)

	static final int RE_SUCCESS = 1, RE_NOT_NORMAL_TIME = 2, RE_OUT = 3, RE_NOT_NORMAL_TIME_AND_OUT = 4, RE_FAIL = 5;

	/** The company's rule: {Sti "HH:mm", Oti "HH:mm", La, Lo, Radius (metres)}. */
	static JsonObject rule(StubServer s) {
		JsonObject o = s.store().object("AttendanceRule");
		return o != null ? o : new JsonObject();
	}

	static JsonObject punch(StubServer s, String brokerId, String day, boolean io) {
		for (JsonElement e : s.store().list("AttendancePunches")) {
			JsonObject p = e.getAsJsonObject();
			if (brokerId.equals(str(p, "BrokerId")) && str(p, "Ti").startsWith(day) && p.get("Io").getAsBoolean() == io) {
				return p;
			}
		}
		return null;
	}

	/** Today's sign-in (Ss) and sign-out (Os) states with the rule's times and what was punched. */
	static Reply attendanceTask(Req r, StubServer s) {
		String me = s.broker(r).get("BrokerId").getAsString();
		JsonObject rule = rule(s);
		Date now = new Date();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
		String hm = new SimpleDateFormat("HH:mm").format(now);
		JsonObject o = new JsonObject();
		o.addProperty("Da", Store.format(now));
		o.addProperty("Ti", Store.format(now));
		o.addProperty("Sti", str(rule, "Sti"));
		o.addProperty("Oti", str(rule, "Oti"));
		JsonObject in = punch(s, me, day, true);
		JsonObject out = punch(s, me, day, false);
		if (in == null) {
			o.addProperty("Ss", hm.compareTo(str(rule, "Oti")) >= 0 ? 3 : 1);
		} else {
			boolean late = in.get("Late").getAsBoolean(), away = in.get("Out").getAsBoolean();
			o.addProperty("Ss", late && away ? 7 : away ? 6 : late ? 5 : 4);
			o.addProperty("Csti", str(in, "Ti").substring(11));
			o.addProperty("Lr", late ? str(in, "Re") : null);
			o.addProperty("Oir", away ? str(in, "Or") : null);
		}
		if (out == null) {
			o.addProperty("Os", 1);
		} else {
			boolean early = out.get("Late").getAsBoolean(), away = out.get("Out").getAsBoolean();
			o.addProperty("Os", early && away ? 6 : away ? 5 : early ? 4 : 3);
			o.addProperty("Coti", str(out, "Ti").substring(11));
			o.addProperty("Le", early ? str(out, "Re") : null);
			o.addProperty("Oor", away ? str(out, "Or") : null);
		}
		return Reply.ok(o);
	}

	/**
	 * With an empty "Ti": whether a punch now ("Io" true: sign in) is on time and inside the
	 * geofence, {Re, Ti}. With the "Ti" that reply gave: records the punch (with its minutes late or
	 * early, as the v2 punch) and its photo ("file_1", kept as an upload), refusing a second one of
	 * the day and a late or outside punch without its reason ("Re", "Or").
	 */
	static Reply punchCard(Req r, StubServer s) throws Exception {
		String me = s.broker(r).get("BrokerId").getAsString();
		boolean io = "true".equalsIgnoreCase(r.get("Io", "false"));
		String ti = r.get("Ti", "");
		Date when = ti.length() > 0 ? new SimpleDateFormat(Store.DATE_FORMAT).parse(ti) : new Date();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(when);
		String hm = new SimpleDateFormat("HH:mm").format(when);
		JsonObject rule = rule(s);
		boolean late = io ? hm.compareTo(str(rule, "Sti")) > 0 : hm.compareTo(str(rule, "Oti")) < 0;
		boolean away = distance(r.get("La", "0"), r.get("Lo", "0"), rule) > (rule.has("Radius") ? rule.get("Radius").getAsDouble() : 500);
		boolean done = punch(s, me, day, io) != null;
		if (ti.length() == 0) {
			JsonObject o = new JsonObject();
			o.addProperty("Re", done ? RE_FAIL : late && away ? RE_NOT_NORMAL_TIME_AND_OUT : away ? RE_OUT : late ? RE_NOT_NORMAL_TIME : RE_SUCCESS);
			o.addProperty("Ti", Store.format(when));
			return Reply.ok(o);
		}
		if (done) {
			return Reply.fail(io ? "今日已签到" : "今日已签退");
		}
		if (late && r.get("Re", "").trim().length() == 0) {
			return Reply.fail(io ? "请填写迟到理由" : "请填写早退理由");
		}
		if (away && r.get("Or", "").trim().length() == 0) {
			return Reply.fail("请填写外出理由");
		}
		JsonObject p = new JsonObject();
		p.addProperty("BrokerId", me);
		p.addProperty("Io", io);
		p.addProperty("Ti", Store.format(when));
		p.addProperty("Late", late);
		Date due = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + str(rule, io ? "Sti" : "Oti"));
		p.addProperty("Minutes", late ? Math.abs((when.getTime() - due.getTime()) / 60000) : 0);
		p.addProperty("Out", away);
		p.addProperty("Re", r.get("Re", ""));
		p.addProperty("Or", r.get("Or", ""));
		p.addProperty("Addr", r.get("Addr", ""));
		p.addProperty("La", r.get("La", "0"));
		p.addProperty("Lo", r.get("Lo", "0"));
		if (r.file("file_1") != null) {
			p.addProperty("Pic", AccountActions.saveUpload(s, "photos", r.file("file_1"), ".jpg"));
		}
		s.store().list("AttendancePunches").add(p);
		return Reply.ok(io ? "签到成功" : "签退成功");
	}

	/** Metres between the point and the rule's centre (haversine). */
	static double distance(String la, String lo, JsonObject rule) {
		double lat1 = Double.parseDouble(la), lon1 = Double.parseDouble(lo);
		double lat2 = rule.has("La") ? rule.get("La").getAsDouble() : 0, lon2 = rule.has("Lo") ? rule.get("Lo").getAsDouble() : 0;
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ===== attendance v2 (punch rows of a fixed schedule in the geofence)

	static final String NO_TIME = "0001-01-01 00:00:00";

	/** The two punch rows (Tp 0 in, 1 out) of the broker's day, with what was punched. */
	static JsonArray dayRows(StubServer s, String brokerId, String day) {
		JsonObject rule = rule(s);
		JsonArray rows = new JsonArray();
		for (int tp = 0; tp < 2; tp++) {
			JsonObject p = punch(s, brokerId, day, tp == 0);
			JsonObject row = new JsonObject();
			row.addProperty("Id", day + "-" + tp);
			row.addProperty("Tp", tp);
			row.addProperty("Tw", day + " " + str(rule, "Sti") + ":00");
			row.addProperty("Ow", day + " " + str(rule, "Oti") + ":00");
			row.addProperty("Pt", p == null ? NO_TIME : str(p, "Ti"));
			// the punch's place, sent by the app as "name-address": the rows show Location's name, then Ta
			String[] place = p == null || str(p, "Addr").isEmpty() ? null : str(p, "Addr").split("-", 2);
			JsonObject where = place == null ? null : new JsonObject();
			if (where != null) {
				where.addProperty("Name", place[0]);
				where.addProperty("Address", place.length > 1 ? place[1] : "");
				where.add("Latitude", p.get("La"));
				where.add("Longitude", p.get("Lo"));
			}
			row.add("Location", where);
			row.addProperty("Ta", where == null ? null : str(where, "Address"));
			row.addProperty("Stu", p == null ? 0 : p.get("Late").getAsBoolean() ? (tp == 0 ? 2 : 3) : 1);
			row.addProperty("At", p == null || !p.has("Minutes") ? 0 : p.get("Minutes").getAsInt());
			row.addProperty("De", p != null && p.get("Out").getAsBoolean() ? 1 : 0);
			row.addProperty("Re", p == null ? null : str(p, "Re"));
			row.addProperty("Pic", p == null ? null : str(p, "Pic"));
			rows.add(row);
		}
		return rows;
	}

	/** The rule as the punch screen reads it: a fixed schedule, the geofence, today's rows. */
	static Reply attendanceConfig(Req r, StubServer s) {
		JsonObject rule = rule(s);
		JsonObject o = new JsonObject();
		o.addProperty("Na", rule.has("Na") ? str(rule, "Na") : "标准考勤");
		o.addProperty("On", true);
		o.addProperty("Type", 0);
		JsonObject addr = new JsonObject();
		addr.addProperty("Na", rule.has("Addr") ? str(rule, "Addr") : "公司");
		addr.add("La", rule.get("La"));
		addr.add("Lo", rule.get("Lo"));
		addr.add("De", rule.get("Radius"));
		JsonArray aa = new JsonArray();
		aa.add(addr);
		o.add("Aa", aa);
		// the rows punched so far and the next one due, which is the one that can be punched (Cp)
		JsonArray rows = dayRows(s, s.broker(r).get("BrokerId").getAsString(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		if (NO_TIME.equals(str(rows.get(0).getAsJsonObject(), "Pt"))) {
			rows.remove(1);
		}
		JsonObject last = rows.get(rows.size() - 1).getAsJsonObject();
		last.addProperty("Cp", NO_TIME.equals(str(last, "Pt")));
		o.add("Rl", rows);
		return Reply.ok(o);
	}

	/** A punch of row "Id" (day-Tp) now: late/early by the rule, outside the fence; Extend its id. */
	static Reply punchRow(Req r, StubServer s) throws Exception {
		String me = s.broker(r).get("BrokerId").getAsString();
		Date now = new Date();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
		String id = r.get("Id", day + "-0");
		boolean io = id.endsWith("-0");
		if (punch(s, me, day, io) != null) {
			return Reply.fail(io ? "今日已打上班卡" : "今日已打下班卡");
		}
		JsonObject rule = rule(s);
		Date due = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + str(rule, io ? "Sti" : "Oti"));
		long minutes = (now.getTime() - due.getTime()) / 60000;
		boolean late = io ? minutes > 1 : minutes < 0;
		double radius = rule.has("Radius") ? rule.get("Radius").getAsDouble() : 500;
		JsonObject p = new JsonObject();
		p.addProperty("Id", UUID.randomUUID().toString());
		p.addProperty("BrokerId", me);
		p.addProperty("Io", io);
		p.addProperty("Ti", Store.format(now));
		p.addProperty("Late", late);
		p.addProperty("Minutes", late ? Math.abs(minutes) : 0);
		p.addProperty("Out", distance(r.get("La", "0"), r.get("Lo", "0"), rule) > radius);
		p.addProperty("Re", r.get("Re", ""));
		p.addProperty("Or", "");
		p.addProperty("Addr", r.get("Addr", ""));
		s.store().list("AttendancePunches").add(p);
		return Reply.ok(str(p, "Id"));
	}

	/** Binds uploaded photo "Pid" to punch "Aid". */
	static Reply punchPhoto(Req r, StubServer s) {
		JsonObject p = s.store().find("AttendancePunches", "Id", r.get("Aid"));
		if (p == null) {
			return Reply.fail("打卡记录不存在");
		}
		p.addProperty("Pic", r.get("Pid", ""));
		return Reply.ok("上传成功");
	}

	/** The broker's ("Id", else the caller's) punched days of month "Y"-"M": Status 0 normal, 1 not. */
	static Reply monthDates(Req r, StubServer s) {
		String who = r.get("Id", s.broker(r).get("BrokerId").getAsString());
		String month = String.format("%04d-%02d", r.getInt("Y", 0), r.getInt("M", 0));
		java.util.Map<String, Integer> days = new java.util.TreeMap<String, Integer>();
		for (JsonElement e : s.store().list("AttendancePunches")) {
			JsonObject p = e.getAsJsonObject();
			if (who.equals(str(p, "BrokerId")) && str(p, "Ti").startsWith(month)) {
				String day = str(p, "Ti").substring(0, 10);
				boolean bad = p.get("Late").getAsBoolean() || p.get("Out").getAsBoolean();
				days.put(day, Math.max(days.containsKey(day) ? days.get(day) : 0, bad ? 1 : 0));
			}
		}
		JsonArray a = new JsonArray();
		for (java.util.Map.Entry<String, Integer> d : days.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("Date", d.getKey() + " 00:00:00");
			o.addProperty("Status", d.getValue());
			a.add(o);
		}
		return Reply.ok(a);
	}

	/** The punch rows of day "Date" (yyyy-MM-dd) of the broker ("Id", else the caller). */
	static Reply dayRecord(Req r, StubServer s) {
		String who = r.get("Id", s.broker(r).get("BrokerId").getAsString());
		String day = r.get("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).substring(0, 10);
		JsonObject o = new JsonObject();
		o.addProperty("Title", day + " " + (rule(s).has("Na") ? str(rule(s), "Na") : "标准考勤"));
		o.add("Al", dayRows(s, who, day));
		return Reply.ok(o);
	}

	static final String[] KINDS = { "Normal", "BeLate", "LeaveEarly", "Lack", "Absenteeism", "Field", "Overtime" };

	/** Whether a punch is of kind "Normal", "BeLate", "LeaveEarly" or "Field" (no other kind is kept). */
	static boolean ofKind(JsonObject p, String kind) {
		boolean late = p.get("Late").getAsBoolean(), out = p.get("Out").getAsBoolean(), io = p.get("Io").getAsBoolean();
		return "Normal".equals(kind) ? !late && !out : "BeLate".equals(kind) ? late && io
				: "LeaveEarly".equals(kind) ? late && !io : "Field".equals(kind) && out;
	}

	/** How many of the caller's department colleagues have punches of each kind in month "Y"-"M". */
	static Reply subStatLite(Req r, StubServer s) {
		JsonObject o = new JsonObject();
		for (String kind : KINDS) {
			java.util.Set<String> who = new java.util.HashSet<String>();
			for (JsonObject p : subPunches(r, s)) {
				if (ofKind(p, kind)) {
					who.add(str(p, "BrokerId"));
				}
			}
			o.addProperty(kind, who.size());
		}
		return Reply.ok(o);
	}

	/** Per colleague, the punches of kind "Type" (Normal, BeLate, LeaveEarly, Field) of the month. */
	static Reply subStat(Req r, StubServer s) {
		String type = r.get("Type", "Normal");
		java.util.Map<String, int[]> per = new java.util.LinkedHashMap<String, int[]>();
		for (JsonObject p : subPunches(r, s)) {
			if (ofKind(p, type)) {
				int[] c = per.computeIfAbsent(str(p, "BrokerId"), k -> new int[2]);
				c[0]++;
				c[1] += p.has("Minutes") ? p.get("Minutes").getAsInt() : 0;
			}
		}
		JsonArray a = new JsonArray();
		for (java.util.Map.Entry<String, int[]> e : per.entrySet()) {
			JsonObject b = s.store().find("Brokers", "BrokerId", e.getKey());
			JsonObject o = new JsonObject();
			o.addProperty("Id", e.getKey());
			o.addProperty("Na", str(b, "Name"));
			o.add("Dep", b.get("Department"));
			o.addProperty("Ti", e.getValue()[1]);
			o.addProperty("Co", e.getValue()[0]);
			o.addProperty("Icon", str(b, "IconUrl"));
			a.add(o);
		}
		return Reply.ok(a);
	}

	/**
	 * Colleague "Id"'s days of month "Y"-"M" with a punch of kind "Type": the day's punches
	 * (Times) and how many of them were late, early or outside (AbnormalTime).
	 */
	static Reply subStatByDay(Req r, StubServer s) {
		java.util.Map<String, int[]> days = new java.util.TreeMap<String, int[]>();
		List<JsonObject> his = new ArrayList<JsonObject>();
		for (JsonObject p : subPunches(r, s)) {
			if (str(p, "BrokerId").equals(r.get("Id", ""))) {
				his.add(p);
				if (ofKind(p, r.get("Type", "Normal"))) {
					days.put(str(p, "Ti").substring(0, 10), new int[2]);
				}
			}
		}
		for (JsonObject p : his) {
			int[] c = days.get(str(p, "Ti").substring(0, 10));
			if (c != null) {
				c[0]++;
				c[1] += ofKind(p, "Normal") ? 0 : 1;
			}
		}
		JsonArray a = new JsonArray();
		for (java.util.Map.Entry<String, int[]> d : days.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("EmployeeId", r.get("Id", ""));
			o.addProperty("Date", d.getKey());
			o.addProperty("Times", d.getValue()[0]);
			o.addProperty("AbnormalTime", d.getValue()[1]);
			a.add(o);
		}
		return Reply.ok(a);
	}

	static List<JsonObject> subPunches(Req r, StubServer s) {
		JsonObject me = s.broker(r);
		String month = String.format("%04d-%02d", r.getInt("Y", 0), r.getInt("M", 0));
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("AttendancePunches")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject b = s.store().find("Brokers", "BrokerId", str(p, "BrokerId"));
			if (b == null || !str(p, "Ti").startsWith(month) || str(b, "BrokerId").equals(str(me, "BrokerId"))) {
				continue;
			}
			for (JsonElement d : b.getAsJsonArray("Department")) {
				if (me.getAsJsonArray("Department").contains(d)) {
					l.add(p);
					break;
				}
			}
		}
		return l;
	}
}
