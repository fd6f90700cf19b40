package com.dalbevex.xfbroker.j;

import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J41: the orders of each stage, as the workbench's trade buttons open them. */
public class OrdersByStageTest extends JJobTest {
	@Test
	public void allOrdersThenTheDealsOnly() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName())
				&& showsText("订单编号：JY20261201001"), 10000));
		assertTrue(showsText("交易订单列表"));
		assertTrue(showsText("王小明"));
		assertTrue(showsText("订单编号：JY20261115002"));

		d.current().finish();
		d.run(500);
		openOrders(5);
		assertTrue(waitText("订单编号：JY20261115002"));
		assertTrue(showsText("成交报告列表"));
		assertTrue(showsText("98.0万"));
		assertFalse(showsText("订单编号：JY20261201001"));
	}
}
