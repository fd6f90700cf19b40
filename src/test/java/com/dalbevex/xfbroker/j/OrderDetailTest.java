package com.dalbevex.xfbroker.j;

import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: an order's detail shows its info, approval steps and flow; processing a flow step records it. */
public class OrderDetailTest extends JJobTest {
	/** Steps after the first one of T1001 not yet handled, whatever an earlier test did. */
	@Before
	public void resetFlows() {
		for (JsonElement e : d.server.store().find("Tradings", "Id", "T1001").getAsJsonArray("Flows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("Ft").getAsInt() > 1) {
				f.addProperty("Isr", false);
				f.addProperty("Isa", false);
				f.addProperty("Una", "");
				f.addProperty("Ut", "");
			}
		}
	}

	@Test
	public void detailShowsTheOrderAndProcessingAStepRecordsTheBroker() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("订单编号：JY20261201001");
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanDetailsActivity.class.getName())
				&& showsText("系统关联"), 10000));
		assertTrue(showsText("JY20261201001"));
		assertTrue(waitText("销售经理审批"));
		assertTrue(showsText("审批意见：同意"));

		tap("流程");
		assertTrue(waitText("定购"));
		tap("处理");
		assertTrue(showsText("处理定购"));
		tap("确定");
		assertTrue(waitText("操作成功"));
		tap("确定");
		assertTrue(d.runUntil(() -> d.visibleTexts().stream().filter(t -> t.equals("操作人：张三")).count() >= 2, 10000));
		assertEquals(true, flow("T1001", 2).get("Isa").getAsBoolean());
	}

	@Test
	public void aRefusedStepShowsTheRepliesTitle() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("订单编号：JY20261201001");
		assertTrue(waitText("系统关联"));
		tap("流程");
		assertTrue(waitText("定购"));
		// another user handles the step meanwhile
		flow("T1001", 2).addProperty("Isa", true);
		tap("处理");
		tap("确定");
		assertTrue(waitText("该步骤已处理"));
	}

	JsonObject flow(String order, int ft) {
		for (JsonElement e : d.server.store().find("Tradings", "Id", order).getAsJsonArray("Flows")) {
			if (e.getAsJsonObject().get("Ft").getAsInt() == ft) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no flow " + ft);
	}
}
