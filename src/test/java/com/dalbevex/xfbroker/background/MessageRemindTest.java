/*
 * Runs MessageRemindTask against the stub store and checks the unread counts it writes into
 * UnReadRelatedMeDao. The first test works out the expected bulletin and related-to-me counts from
 * the store itself. The second reads a baseline from a first run, seeds one more record of each
 * kind, and expects each count to rise by exactly one. Seeded records are removed in finally
 * blocks.
 */
package com.dalbevex.xfbroker.background;

import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.service.MessageRemindTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Reminders: the unread counts of Home/MessageRemind are stored for the badges. */
public class MessageRemindTest extends BackgroundJobTest {

	@Test
	public void remindStoresTheServersUnreadCounts() throws Exception {
		startLoggedIn();
		// a new bulletin and a new unread "related to me" for zhangsan
		JsonObject b = new JsonObject();
		b.addProperty("Id", "GG-L52");
		b.addProperty("Ti", "L52 公告");
		b.addProperty("Cti", "2026-02-01 09:00:00");
		JsonObject rm = new JsonObject();
		rm.addProperty("Owner", ZHANGSAN);
		rm.addProperty("Id", "RM-L52");
		rm.addProperty("Readed", false);
		rm.addProperty("Del", 0);
		// review starts at 1 for the seeded rm, which the loop skips by identity; every other
		// unread record owned by ZHANGSAN adds one. With two such records already in the store,
		// for example, wantReview is 3.
		int bulletins, review = 1;
		// Adding the records and counting them under one lock keeps the expected numbers equal to
		// what the server sees at that moment.
		synchronized (d.server.store()) {
			d.server.store().list("Bulletins").add(b);
			d.server.store().list("RelatedMe").add(rm);
			// The expected bulletin count is the size of the whole list, the new bulletin
			// included.
			bulletins = d.server.store().list("Bulletins").size();
			for (JsonElement e : d.server.store().snapshot("RelatedMe")) {
				JsonObject o = e.getAsJsonObject();
				// The comparison uses identity (!=), so only the seeded object is skipped, not a
				// record with equal fields.
				if (o != rm && ZHANGSAN.equals(o.get("Owner").getAsString()) && !o.get("Readed").getAsBoolean()) {
					review++;
				}
			}
		}
		// The counts are copied into finals so that the lambda below can use them.
		final int wantBulletins = bulletins, wantReview = review;
		try {
			MessageRemindTask.getMessageRemind();
			assertTrue("counts stored", d.runUntil(() -> new UnReadRelatedMeDao().getBulletin(ZHANGSAN) == wantBulletins
					&& new UnReadRelatedMeDao().getReview(ZHANGSAN) == wantReview, 10000));
		} finally {
			removeFromStore("Bulletins", "Id", "GG-L52");
			removeFromStore("RelatedMe", "Id", "RM-L52");
		}
	}

	/** lisi's points records and the reports waiting in his sales office (五象·滨江府) are counted. */
	@Test
	public void remindCountsHisPointsAndTheReportsHeHandles() throws Exception {
		startLoggedInAs("lisi", "abc123");
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		// Because the counts are first set to -1, the wait below can tell fresh counts from stale
		// ones; the baseline then comes from the task's own first run.
		dao.setIntegral(LISI, -1);
		dao.setNewHouseDemand(LISI, -1);
		MessageRemindTask.getMessageRemind();
		assertTrue(d.runUntil(() -> dao.getIntegral(LISI) >= 0 && dao.getNewHouseDemand(LISI) >= 0, 10000));
		final int points = dao.getIntegral(LISI), reports = dao.getNewHouseDemand(LISI);
		JsonObject p = new JsonObject();
		p.addProperty("BrokerId", LISI);
		p.addProperty("Dt", "2026-02-01 09:00:00");
		p.addProperty("Content", "L52 带看");
		p.addProperty("Score", 10);
		JsonObject sta = new JsonObject();
		sta.addProperty("0", 0);
		synchronized (d.server.store()) {
			// Copies R001 into a new report under P002 with a single-entry Sta; the second run
			// must count it among the reports waiting in that office.
			JsonObject rep = d.server.store().find("Reports", "Id", "R001").deepCopy();
			rep.addProperty("Id", "R-L52");
			rep.addProperty("Hid", "P002");
			rep.addProperty("Pn", "五象·滨江府");
			rep.add("Sta", sta);
			d.server.store().list("Integrals").add(p);
			d.server.store().list("Reports").add(rep);
		}
		try {
			MessageRemindTask.getMessageRemind();
			assertTrue("counts stored", d.runUntil(() -> dao.getIntegral(LISI) == points + 1
					&& dao.getNewHouseDemand(LISI) == reports + 1, 10000));
		} finally {
			// The points record has no Id, so it is removed by its Content.
			removeFromStore("Integrals", "Content", "L52 带看");
			removeFromStore("Reports", "Id", "R-L52");
		}
	}
}
