package com.dalbevex.xfbroker.j;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddCanYuRenActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J43: editing an order from its list row: a participant added there is saved with the order. */
public class EditOrderTest extends JJobTest {
	@Test
	public void aNewParticipantIsSavedWithTheOrder() throws Exception {
		startLoggedIn();
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("编辑");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName())
				&& showsText("+新增参与人"), 10000));
		assertTrue(showsText("编辑交易订单"));

		tap("+新增参与人");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYAddCanYuRenActivity.class.getName()), 5000));
		assertTrue(showsText("新增参与人"));
		((EditText) d.current().findViewById(R.id.cy_Pna)).setText("赵六");
		((EditText) d.current().findViewById(R.id.cy_Ro)).setText("经纪人");
		tap("保存");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("赵六"), 10000));

		tap("保存");
		assertTrue(d.runUntil(() -> d.server.store().find("Tradings", "Id", "T1001").getAsJsonObject("Detail")
				.get("Joins").toString().contains("赵六"), 10000));
	}
}
