/*
 * Base class for the trade tests, sharing navigation and store helpers over JobTest's driver d and
 * its stub server. openOrders and newOrderOfSD01 open screens directly and wait for them. orderOf
 * and dropOrdersOf find and remove orders made from a demand by matching its Did inside each
 * order's serialized Detail.
 */
package com.dalbevex.xfbroker.trade;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade tests run from the app's start against the stub server. Data: stubs/server/data.json
 * (company 1001, broker zhangsan / 123456; orders T1001 at reservation, T1002 a deal, T1003
 * after-sale). The workbench shows the trade buttons for company 1005 only, and this build is
 * pinned to company 1001, so the tests open the order lists as those buttons do.
 */
public abstract class TradeJobTest extends JobTest {
	/** The orders of a stage, as the workbench's trade buttons open them (1 all ... 6 after-sale). */
	protected void openOrders(int stage) throws Exception {
		// Opens the list directly on the current activity and waits until it is showing.
		XbDingDanActivity.show(d.current(), stage);
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 5000));
	}

	protected boolean waitText(String text) throws Exception {
		return shows(text, 10000);
	}

	/** Opens the editor of a new order made from 王芳's want-to-buy SD01 by the entry of its menu. */
	protected void newOrderOfSD01(int entry) throws Exception {
		QiuGouDetailActivity.show(d.current(), 1, "SD01", "王芳", "P001");
		assertTrue(d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 5000));
		click(R.id.btn_titlebar_right);
		// The entry id picks which item of the popup menu opened by the title bar's right button
		// is clicked, which decides the kind of new order.
		shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
	}

	protected void dropOrdersOf(String demand) {
		for (Iterator<JsonElement> it = d.server.store().list("Tradings").iterator(); it.hasNext();) {
			// Matches the text "Did":"demand" in the serialized Detail. Removing through the
			// iterator lets orders be dropped during the walk.
			if (it.next().getAsJsonObject().getAsJsonObject("Detail").toString().contains("\"Did\":\"" + demand + "\"")) {
				it.remove();
			}
		}
	}

	protected JsonObject orderOf(String demand) {
		JsonObject found = null;
		// Every matching order overwrites found, so the last match in the snapshot wins, and null
		// is returned when no order matches.
		for (JsonElement e : d.server.store().snapshot("Tradings")) {
			found = e.getAsJsonObject().getAsJsonObject("Detail").toString().contains("\"Did\":\"" + demand + "\"")
					? e.getAsJsonObject() : found;
		}
		return found;
	}
}
