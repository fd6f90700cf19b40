package com.dalbevex.xfbroker.j;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.XKSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddKuanXiangActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddCanYuRenActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.util.XiaoKongActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J43: editing an order from its list row: a participant added there is saved with the order; an
 * order made from a want-to-buy is saved with the room picked in the sales control.
 */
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
	public void anOrderMadeFromAWantToBuyIsSavedWithItsRoom() throws Exception {
		startLoggedIn();
		// zhangsan's want-to-buy of 五象·滨江府, whose sales control has rooms
		JsonObject demand = new JsonObject();
		demand.addProperty("Id", "SD-J43");
		demand.addProperty("BrokerId", ZHANGSAN);
		demand.addProperty("Na", "周七");
		demand.addProperty("Tel", "13900000043");
		demand.addProperty("PId", "P002");
		demand.addProperty("C", "五象·滨江府");
		d.server.store().list("SalesDemands").add(demand);
		try {
			QiuGouDetailActivity.show(d.current(), 1, "SD-J43", "周七", "P002");
			assertTrue(d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 5000));
			click(R.id.btn_titlebar_right);
			shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_addRenChou).performClick();
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			type(R.id.rc_FJPaiHao, "1");
			type(R.id.rc_Ym, "2");
			type(R.id.rc_As, "1");
			click(R.id.rc_fanghao);
			assertTrue(d.runUntil(() -> d.isShowing(XKSelectActivity.class.getName()) && showsText("3栋1单元(1-3)"), 20000));
			tap("3栋1单元(1-3)");
			assertTrue(d.runUntil(() -> d.isShowing(XiaoKongActivity.class.getName()) && showsText("301"), 10000));
			tap("301");
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()), 5000));
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 10000));
			assertEquals("保存成功", StartDriver.toast());

			openOrders(2);
			assertTrue(waitText("周七"));
			assertTrue(showsText("五象·滨江府"));
			assertTrue(d.server.store().list("Tradings").toString().contains("\"Rn\":\"3栋1单元301\""));
		} finally {
			d.server.store().list("SalesDemands").remove(demand);
			for (Iterator<JsonElement> it = d.server.store().list("Tradings").iterator(); it.hasNext();) {
				if (it.next().getAsJsonObject().getAsJsonObject("Detail").toString().contains("\"Did\":\"SD-J43\"")) {
					it.remove();
				}
			}
		}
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
