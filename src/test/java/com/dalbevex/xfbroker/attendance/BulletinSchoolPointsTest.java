/*
 * Tests the bulletin list and detail, the help centre's articles, and the points summary and
 * record list. Records are added to the stub server's store before the screens are opened. Rows
 * are picked by the type and field of their adapter item, not by screen position.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.api.bean.SyHelpCategoryVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.BulletinActivity;
import com.dalbevex.xfbroker.ui.activity.BulletinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.HelpActivity;
import com.dalbevex.xfbroker.ui.activity.HelpDetailActivity;
import com.dalbevex.xfbroker.ui.activity.IntegralListActivity;
import com.dalbevex.xfbroker.ui.activity.MyIntegralActivity;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bulletins, the school (help centre) and points, against the stub server's records. */
public class BulletinSchoolPointsTest extends AttendanceJobTest {

	@Test
	public void bulletinListOpensTheBulletin() throws Exception {
		startLoggedIn();
		// A bulletin record with the fields the list and detail read: id, title, abstract, HTML
		// content, author and creation time.
		JsonObject b = new JsonObject();
		b.addProperty("Id", "GGT");
		b.addProperty("Ti", "周末值班安排");
		b.addProperty("Abs", "周六由销售一部值班");
		b.addProperty("Con", "<p>周六由销售一部值班。</p>");
		b.addProperty("Cna", "行政部");
		// Dated now through the store's own formatter, so the server can parse it like its seeded
		// records.
		b.addProperty("Cti", Store.format(new Date()));
		d.server.store().list("Bulletins").add(b);

		// the Mine tab's 公告 row opens the bulletins
		click(R.id.rb_mine);
		waitFor("公告");
		tap("公告");
		assertTrue(d.runUntil(() -> d.isShowing(BulletinActivity.class.getName()), 3000));
		assertTrue(shows("周末值班安排", 5000));
		// The store's seeded bulletin must still be listed next to the added one.
		assertTrue(d.visibleTexts().contains("春节放假通知"));
		clickRow(o -> o instanceof SyBulletinVm && "周末值班安排".equals(((SyBulletinVm) o).getTi()));
		assertTrue(d.runUntil(() -> d.isShowing(BulletinDetailActivity.class.getName()), 3000));
		assertTrue(showsPart("周六由销售一部值班", 5000));
		assertTrue(d.visibleTexts().contains("周末值班安排"));
		assertTrue(d.visibleTexts().contains("公告详情"));
	}

	@Test
	public void aMissingBulletinShowsTheReplysTitle() throws Exception {
		startLoggedIn();
		// No bulletin has this id, so the detail screen gets the server's not-found reply.
		open(BulletinDetailActivity.class, new Intent().putExtra("BulletinId", "NONE"));
		// The toast must carry the text from the server's reply.
		assertTrue(d.runUntil(() -> "公告不存在或已删除".equals(StartDriver.toast()), 5000));
	}

	@Test
	public void schoolListOpensTheArticle() throws Exception {
		startLoggedIn();
		open(HelpActivity.class, null);
		assertTrue(shows("如何报备客户", 5000));
		clickRow(o -> o instanceof SyHelpCategoryVm && "如何报备客户".equals(((SyHelpCategoryVm) o).getBt()));
		assertTrue(d.runUntil(() -> d.isShowing(HelpDetailActivity.class.getName()), 3000));
		assertTrue(shows("新手入门", 5000));
		assertEquals("如何报备客户", text(R.id.tv_title));
	}

	@Test
	public void pointsAddUpAndListTheRecords() throws Exception {
		startLoggedIn();
		JsonObject p = new JsonObject();
		// The logged-in broker's id, so the record counts toward that broker's points.
		p.addProperty("BrokerId", "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3");
		p.addProperty("Dt", Store.format(new Date()));
		p.addProperty("Content", "录入房源");
		p.addProperty("Score", 7);
		d.server.store().list("Integrals").add(p);

		open(MyIntegralActivity.class, null);
		// seeded 5 + 10 - 2 in January, and 7 now
		assertTrue(d.runUntil(() -> "20".equals(text(R.id.tv_jifen_total)), 5000));
		assertEquals("7", text(R.id.tv_jifen_week));
		assertEquals("7", text(R.id.tv_jifen_month));
		click(R.id.tv_view_list);
		assertTrue(d.runUntil(() -> d.isShowing(IntegralListActivity.class.getName()), 3000));
		assertTrue(shows("录入房源", 5000));
		// Records are shown signed: a gain is prefixed with + and a loss keeps its minus.
		assertTrue(d.visibleTexts().contains("+7"));
		assertTrue(d.visibleTexts().contains("-2"));
	}
}
