package com.dalbevex.xfbroker.j;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddKuanXiangActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddCanYuRenActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
		// 业绩归属 is picked from its list
		tap("个人");
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "部门"));
		assertTrue(showsText("部门"));
		tap("保存");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("赵六"), 10000));

		tap("保存");
		assertTrue(d.runUntil(() -> d.server.store().find("Tradings", "Id", "T1001").getAsJsonObject("Detail")
				.get("Joins").toString().contains("{\"Btp\":1,\"Pna\":\"赵六\""), 10000));
	}

	@Test
	public void aPaymentItemIsSavedWithTheOrder() throws Exception {
		startLoggedIn();
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("编辑");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增款项"), 10000));
		tap("+新增款项");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYAddKuanXiangActivity.class.getName()), 5000));
		d.current().findViewById(R.id.kx_type).performClick();
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "房款"));
		((EditText) d.current().findViewById(R.id.kx_Pay)).setText("50000");
		((EditText) d.current().findViewById(R.id.kx_Amt)).setText("30000");
		tap("保存");
		// the order's payments so far add up with the new one
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("款项1"), 10000));
		tap("保存");
		assertTrue(d.runUntil(() -> d.server.store().find("Tradings", "Id", "T1001").getAsJsonObject("Detail")
				.getAsJsonObject("Rc").get("Pays").toString().contains("\"Pt\":2,\"Pay\":50000.0,\"Amt\":30000.0"), 10000));
	}
}
