/*
 * Drives the statistics list and its detail chart against the stub server. Each test first reads
 * today's bar, because earlier tests may already have put today's records into the shared store.
 * It then seeds records, reopens the chart and expects the bar to rise by exactly the amount
 * seeded. The helpers run in a set order: openList shows the list, todayOf opens a row's detail
 * and reads 有效推荐, and todaysProgress steps through the other three charts and returns to the list,
 * so todayOf must come before todaysProgress. Seeded records are removed in finally blocks, since
 * the store outlives each test.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.stub.server.Store;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.TongJiActivity;
import com.dalbevex.xfbroker.ui.activity.TongJiDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A project's (or all projects') recommendations per day, from the list of projects to its bar chart. */
public class TongJiTest extends AttendanceJobTest {

	/**
	 * Appends a recommendation log for the project, stamped with the current time so that it falls
	 * into today's bar; the server reads the list on the next chart request.
	 */
	private void log(String project, int type) {
		JsonObject o = new JsonObject();
		o.addProperty("ProjectId", project);
		o.addProperty("TypeId", type);
		o.addProperty("Time", Store.format(new Date()));
		d.server.store().list("RecommendLogs").add(o);
	}

	/**
	 * Yields null while the chart has no data yet, so callers can poll it through runUntil before
	 * reading any bar.
	 */
	private BarDataSet shown() {
		BarData data = ((BarChart) view(R.id.barchartfollow)).getData();
		return data == null ? null : data.getDataSets().get(0);
	}

	/** The bar of today, the last day of the default 30. */
	private float today() {
		BarDataSet set = shown();
		// The last y value is today's only because todayOf has already checked that the chart
		// holds 30 days; this throws if shown() is still null, so callers wait for data first.
		return set.getYVals().get(set.getYVals().size() - 1).getVal();
	}

	/** 统计's list of projects (every city's: an earlier test's location may have set one). */
	private void openList() throws Exception {
		CityArea.getInstance().setCurrentCity("");
		open(TongJiActivity.class, null);
		// Gives the list up to 8 seconds to hold more than one row; the assert fails the test if
		// it never does.
		assertTrue(d.runUntil(() -> list() != null && list().getCount() > 1, 8000));
	}

	/** Today's 有效推荐 on the chart that the row opens (other tests may have reported today). */
	private float todayOf(Predicate<Object> row) throws Exception {
		clickRow(row);
		waitFor(TongJiDetailActivity.class);
		// The chart fills only after the server replies, so it is polled first; the label and the
		// 30 bars then confirm that the default chart is showing before today() reads its last
		// bar.
		assertTrue(d.runUntil(() -> shown() != null, 8000));
		assertEquals("有效推荐", shown().getLabel());
		assertEquals(30, shown().getYVals().size());
		return today();
	}

	/** Today's bars of 到访, 带看 and 成交 on the chart shown, then back to the list. */
	private float[] todaysProgress() throws Exception {
		// Buttons and labels pair by index: tapping buttons[i] must switch the chart to labels[i]
		// within 3 seconds before its last bar is read; finishing the detail afterwards lands back
		// on the list, ready for the next todayOf.
		int[] buttons = { R.id.tv_follow_rent_hourse, R.id.tv_follow_tobuy, R.id.tv_follow_toRent };
		String[] labels = { "到访", "带看", "成交" };
		float[] bars = new float[3];
		for (int i = 0; i < 3; i++) {
			click(buttons[i]);
			String label = labels[i];
			assertTrue(d.runUntil(() -> label.equals(shown().getLabel()), 3000));
			bars[i] = today();
		}
		d.current().finish();
		waitFor(TongJiActivity.class);
		return bars;
	}

	@Test
	public void projectChartCountsTodaysRecommendations() throws Exception {
		startLoggedIn();
		openList();
		SyListContentVm project = null;
		// Takes the first row whose item is a project bean and skips other rows, such as the 所有楼盘
		// string row; if no such row exists, project stays null and getId throws.
		for (int i = 0; project == null && i < list().getCount(); i++) {
			if (list().getItemAtPosition(i) instanceof SyListContentVm) {
				project = (SyListContentVm) list().getItemAtPosition(i);
			}
		}
		final String id = project.getId();
		// The row is matched by id rather than by position, so it is found again after the list
		// has been reopened.
		Predicate<Object> row = o -> o instanceof SyListContentVm && id.equals(((SyListContentVm) o).getId());
		float before = todayOf(row);
		// the top row stands whole above the radio group: the back arrow uncut, 筛选 a full line tall
		android.graphics.Rect arrow = new android.graphics.Rect();
		assertTrue(view(R.id.btn_titlebar_left).getGlobalVisibleRect(arrow) && arrow.height() == view(R.id.btn_titlebar_left).getHeight()
				&& view(R.id.btn_titlebar_right).getHeight() >= ((android.widget.TextView) view(R.id.btn_titlebar_right)).getLineHeight());
		float[] progress = todaysProgress();
		// Two logs for the project account for the +2 expected later on 有效推荐.
		log(id, 1);
		log(id, 1);
		// a customer reported long ago, brought in and scanned today (到访, 带看), then signed (成交)
		String now = Store.format(new Date());
		// Only the signing, assignment and scan lines carry today's time; the other lines keep
		// older times, so today's 到访, 带看 and 成交 bars should each move by exactly one, as the loop
		// below checks.
		JsonObject rep = new JsonObject();
		rep.addProperty("Id", "R-TONGJI");
		rep.addProperty("Hid", id);
		rep.addProperty("Dt", "2025-06-01 10:00:00");
		JsonObject sta = new JsonObject();
		sta.addProperty("0", 1);
		sta.addProperty("1", 3);
		sta.addProperty("4", 7);
		rep.add("Sta", sta);
		JsonArray lines = new JsonArray();
		lines.add(now + " 李四 状态改为已签约|已签约");
		lines.add(now + " 李四 分配售楼员 李四|已到访");
		lines.add(now + " 李四 扫码确认到访|已到访");
		lines.add("2025-06-02 09:00:00 李四 状态改为有效|有效");
		lines.add("2025-06-01 10:00:00 张三 报备客户 郑十|待审核");
		rep.add("Log", lines);
		d.server.store().list("Reports").add(rep);
		try {
			// A delta of 0 makes these exact comparisons, since the bars hold whole counts.
			assertEquals(before + 2, todayOf(row), 0f);
			float[] after = todaysProgress();
			for (int i = 0; i < 3; i++) {
				assertEquals(progress[i] + 1, after[i], 0f);
			}
		} finally {
			// Removes the very object that was added, so no lookup is needed and other reports
			// stay in place.
			d.server.store().list("Reports").remove(rep);
		}
	}

	/** lisi's take-looks at 五象·滨江府 approved as 有效带看 count as 带看 on their day; a pending one does not. */
	@Test
	public void approvedTakeLooksCountAsTakeLooks() throws Exception {
		startLoggedIn();
		openList();
		Predicate<Object> row = o -> o instanceof SyListContentVm && "P002".equals(((SyListContentVm) o).getId());
		// This call only opens the detail so that todaysProgress can read it; the 有效推荐 value is
		// not needed here.
		todayOf(row);
		float before = todaysProgress()[1];
		// The take-looks get a minute-precision time of now, in their own format rather than
		// Store.format.
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		JsonArray looks = new JsonArray();
		for (int st : new int[] { 1, 1, 0 }) {
			// Each copy is a deep copy of TL002, so the seeded record stays untouched. It gets DId
			// and Fid set to TL-TONGJI-0, -1 or -2 from the array size before adding. Two copies
			// carry St 1 and one carries St 0, and the test expects 带看 to rise by 2.
			JsonObject t = d.server.store().find("TakeLooks", "DId", "TL002").deepCopy();
			t.addProperty("DId", "TL-TONGJI-" + looks.size());
			t.addProperty("Fid", "TL-TONGJI-" + looks.size());
			t.addProperty("Dt", now);
			t.addProperty("St", st);
			looks.add(t);
		}
		d.server.store().list("TakeLooks").addAll(looks);
		try {
			// The detail is reopened because the counts are fetched when the chart opens.
			todayOf(row);
			assertEquals(before + 2, todaysProgress()[1], 0f);
		} finally {
			for (int i = 0; i < looks.size(); i++) {
				// Each copy is removed by the same object reference that addAll put in.
				d.server.store().list("TakeLooks").remove(looks.get(i));
			}
		}
	}

	/** 所有楼盘 counts every project's recommendations, a customer reported in the app among them. */
	@Test
	public void allProjectsChartCountsACustomerReportedInTheApp() throws Exception {
		startLoggedIn();
		openList();
		// The method reference matches the row whose item equals the string 所有楼盘 rather than a
		// project bean.
		float before = todayOf("所有楼盘"::equals);

		try {
			// Reports a new customer through the app's own screens: the new-house list's title
			// button opens the report form, where a project is picked, a name and phone number are
			// typed, and the form is submitted.
			open(XinFangActivity.class, null);
			click(R.id.btn_titlebar_right);
			waitFor(XinFangBaoBeiActivity.class);
			click(R.id.tv_loupan);
			waitFor("凤岭·云境");
			tap("凤岭·云境");
			type(R.id.edt_name, "吴九");
			type(R.id.edt_tel, "13900000031");
			click(R.id.btn_submit);
			assertTrue(d.runUntil(() -> "报备成功".equals(toast()), 8000));

			// The list is reopened because the report was made from other screens; the
			// all-projects bar must now be exactly one higher.
			openList();
			assertEquals(before + 1, todayOf("所有楼盘"::equals), 0f);
		} finally {
			// The report the app created is found by its phone number, since its id is set by the
			// server.
			d.server.store().list("Reports").remove(d.server.store().find("Reports", "PlainTel", "13900000031"));
		}
	}
}
