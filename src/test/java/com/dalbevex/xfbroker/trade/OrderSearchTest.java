/*
 * Checks the two filters of the after-sale order list (stage 6), using order JY20261020003, which
 * is shown before any filter is applied. One test picks a project in XbJiaoYiSearchActivity and
 * expects the list to drop that order. The other opens the header's 筛选 popup and switches between
 * ticket states.
 */
package com.dalbevex.xfbroker.trade;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJiaoYiSearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order search picks a project; the after-sale lists then show that project's orders only.
 * (The list's search button is hidden as written, so the test opens the search as it would.)
 */
public class OrderSearchTest extends TradeJobTest {
	@Test
	public void aPickedProjectFiltersTheAfterSaleOrders() throws Exception {
		startLoggedIn();
		openOrders(6);
		assertTrue(waitText("订单编号：JY20261020003"));

		XbJiaoYiSearchActivity.show(d.current());
		assertTrue(d.runUntil(() -> d.isShowing(XbJiaoYiSearchActivity.class.getName()), 5000));
		((EditText) d.current().findViewById(R.id.edt_search)).setText("凤岭");
		assertTrue(waitText("凤岭·云境"));
		tap("凤岭·云境");
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName())
				&& !showsText("订单编号：JY20261020003"), 10000));
		assertFalse(showsText("订单编号：JY20261020003"));
	}

	/** The header's 筛选 picks the ticket state: JY20261020003 is 已开票. */
	@Test
	public void aTicketStatePickedInTheHeaderFiltersTheAfterSaleOrders() throws Exception {
		startLoggedIn();
		openOrders(6);
		assertTrue(waitText("订单编号：JY20261020003"));
		pick("未开票");
		// 未开票 hides the order and 已开票 brings it back, so each pick replaces the previous filter
		// instead of narrowing it further.
		assertTrue(d.runUntil(() -> !showsText("订单编号：JY20261020003"), 10000));
		pick("已开票");
		assertTrue(waitText("订单编号：JY20261020003"));
	}

	void pick(String state) {
		d.current().findViewById(R.id.btn_status).performClick();
		// The 筛选 menu is a PopupWindow. The app's latest one is read through Robolectric's shadow,
		// and the state text is tapped inside its content view.
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), state));
	}
}
