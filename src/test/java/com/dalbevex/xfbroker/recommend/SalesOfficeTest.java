/*
 * Adds a report to the seeded server store for a project whose sales office the logged-in broker
 * is in, then checks the report. It must show on the sales-office management list with its
 * broker's label, and it must vanish once the list switches to the subordinates' tab. The report
 * goes in before the activity launches so that the first load includes it. It is removed in
 * finally so that later tests see the seed unchanged.
 */
package com.dalbevex.xfbroker.recommend;

import android.view.View;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.ShouLouGuanLiFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sales-office management: the customers reported to the projects whose sales office the
 * broker is in show under his own tab, not under his subordinates'.
 */
public class SalesOfficeTest extends RecommendJobTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the layout checks
	public void salesOfficeListsTheCustomersOfItsProject() throws Exception {
		startOnMineTab("lisi", "abc123");
		// a customer reported to P002, whose sales office lisi is in
		JsonObject report = JsonParser.parseString("{\"Id\": \"R-E22\", \"Ver\": 1, \"IId\": \"TJ2201\", \"Hid\": \"P002\","
				+ " \"Cid\": \"\", \"Pn\": \"五象·滨江府\", \"Name\": \"孙七\", \"PlainTel\": \"13600000007\","
				+ " \"Tel\": \"136****0007\", \"BrokerId\": \"8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3\", \"Db\": \"张三\","
				+ " \"Dp\": \"13800000001\", \"Dt\": \"2026-01-07 10:00:00\", \"UT\": \"2026-01-07 10:00:00\","
				+ " \"Sta\": {\"0\": 0}, \"Log\": [], \"Follows\": []}").getAsJsonObject();
		// The store list is shared with later tests, hence the removal in the finally block.
		d.server.store().list("Reports").add(report);

		try {
			d.launch(ShouLouGuanLiFragmentActivity.class.getName(), null);
			waitForExactText("孙七");
			// the reporting broker (Sm) stands after 经纪人, not after a shop's label
			View row = listRowOf("孙七");
			assertTrue(find(row, "经纪人") != null && find(row, "张三") != null);
			assertShowsNone(row, "门店");
			assertBeside(view(R.id.btn_xia_tuijian), view(R.id.btn_titlebar_right));
			d.current().findViewById(R.id.btn_xia_tuijian).performClick();
			// The switch reloads from the server, and the run gives it time before the customer's
			// absence is checked.
			d.run(3000);
			assertFalse(d.visibleTexts().contains("孙七"));
		} finally {
			d.server.store().list("Reports").remove(report);
		}
	}
}
