package com.dalbevex.xfbroker.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyEditDgVm;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.activity.QiuGouDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.XKSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddKuanXiangActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYAddCanYuRenActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYEditXinXiActivity;
import com.dalbevex.xfbroker.xbui.util.XiaoKongActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing an order from its list row: a participant added there is saved with the order; an
 * order made from a want-to-buy is saved with the room picked in the sales control, and its list
 * row shows what was saved.
 */
public class EditOrderTest extends TradeJobTest {
	@Test
	public void aNewParticipantIsSavedWithTheOrder() throws Exception {
		startLoggedIn();
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("编辑");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName())
				&& showsText("+新增参与人"), 10000));
		assertTrue(showsText("编辑交易订单"));
		// 是否抵扣, not yet chosen, asks for a choice
		assertEquals("请选择", ((TextView) view(R.id.dg_Ded)).getHint().toString());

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
		// 王芳's want-to-buy of 凤岭·云境 (seed SD01), whose sales control has rooms
		try {
			newOrderOfSD01(R.id.ll_addRenChou);
			type(R.id.rc_FJPaiHao, "7");
			type(R.id.rc_Ym, "2");
			// 预约排号 and 实际排号
			type(R.id.rc_Ys, "4");
			type(R.id.rc_As, "6");
			type(R.id.rc_Rtm, "2026年12月20日   10:00:00");
			// a save before a room is picked is refused; it does not block the next one
			tap("保存");
			assertEquals("请选择房号!", StartDriver.toast());
			pickRoom1203(R.id.rc_fanghao);
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 10000));
			assertEquals("保存成功", StartDriver.toast());
			JsonObject rc = orderOf("SD01").getAsJsonObject("Detail").getAsJsonObject("Rc");
			assertEquals("3栋1单元1203", rc.get("Rn").getAsString());
			assertEquals(4, rc.get("Ys").getAsInt());
			assertEquals(6, rc.get("As").getAsInt());
			assertEquals("2026年12月20日   10:00:00", rc.get("Rtm").getAsString());

			// its row in the 认筹 list shows the saved 房间排号 and 认筹日期
			openOrders(2);
			String tc = "订单编号：" + orderOf("SD01").get("Tc").getAsString();
			assertTrue(waitText(tc));
			View row = rowOf(tc);
			assertTrue(find(row, "王芳") != null && find(row, "凤岭·云境") != null);
			List<String> texts = texts(row, new ArrayList<String>());
			assertEquals("7", texts.get(texts.indexOf("项目排号:") + 1));
			assertTrue(find(row, rc.get("Rtm").getAsString()) != null);
			// its detail's 系统 section names the saved room
			tapView(row);
			assertTrue(d.runUntil(() -> d.isShowing(XbDingDanDetailsActivity.class.getName()) && showsText("系统关联"), 10000));
			List<String> shown = d.visibleTexts();
			assertEquals("新房交易", shown.get(shown.indexOf("类型") + 1));
			assertEquals("RM1203", shown.get(shown.indexOf("房源编号") + 1));
			assertEquals("3栋1单元1203", shown.get(shown.indexOf("房号") + 1));
		} finally {
			dropOrdersOf("SD01");
		}
	}

	@Test
	public void aSubscriptionIsSavedWithItsTermsOnceARoomIsPicked() throws Exception {
		startLoggedIn();
		try {
			newOrderOfSD01(R.id.ll_addDingGou);
			type(R.id.dinggou_Dcd, "DG-34");
			pick(R.id.dg_Med, "按套内面积计价");
			pick(R.id.dg_Pmed, "公积金贷款");
			type(R.id.dinggou_Un, "18500");
			type(R.id.dinggou_Tot, "182");
			type(R.id.dinggou_Pab, "5");
			type(R.id.dinggou_Pad, "2");
			pick(R.id.dg_Ded, "否");
			// without a room (and so without its areas) 保存 answers
			tap("保存");
			assertEquals("请选择房号!", StartDriver.toast());
			pickRoom1203(R.id.dinggou_Rn);
			// the room's 建筑面积 and 套内面积, as its detail prints them
			JsonObject room = d.server.store().find("Rooms", "Id", "RM1203");
			assertEquals(room.get("FA").getAsDouble() + "", text(R.id.dinggou_Fa));
			assertEquals(room.get("EA").getAsDouble() + "", text(R.id.dinggou_Ha));
			// and its layout: 1203 is a 三房两厅两卫
			assertEquals("3房2厅2卫", text(R.id.dinggou_Stru));
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(QiuGouDetailActivity.class.getName()), 10000));
			assertEquals("保存成功", StartDriver.toast());
			JsonObject dg = orderOf("SD01").getAsJsonObject("Detail").getAsJsonObject("Dg");
			assertEquals(room.get("FA").getAsDouble(), dg.get("Fa").getAsDouble(), 0);
			assertEquals(room.get("EA").getAsDouble(), dg.get("Ha").getAsDouble(), 0);
			assertEquals("DG-34", dg.get("Dcd").getAsString());
			assertEquals(1, dg.get("Med").getAsInt());
			assertEquals(2, dg.get("Pmed").getAsInt());
			assertEquals(false, dg.get("Ded").getAsBoolean());
		} finally {
			dropOrdersOf("SD01");
		}
	}

	/** 是否抵扣 picked before the deposits are typed keeps 定金应付款; picked after, it is their difference. */
	@Test
	public void theDeductionPickedBeforeTheDepositsKeepsThePayableDeposit() throws Exception {
		startLoggedIn();
		newOrderOfSD01(R.id.ll_addDingGou);
		pick(R.id.dg_Ded, "是");
		assertEquals("是", text(R.id.dg_Ded));
		assertEquals("", text(R.id.dinggou_Fpad));
		type(R.id.dinggou_Pab, "5");
		type(R.id.dinggou_Pad, "2");
		pick(R.id.dg_Ded, "是");
		assertEquals("3.0", text(R.id.dinggou_Fpad));
	}

	@Test
	public void aContractIsSavedWithItsNumberAndThePickedRoomsAreas() throws Exception {
		startLoggedIn();
		// an order of 凤岭·云境 at 签约 without a room (so without areas), and one of room 1102,
		// made for this test
		JsonObject order = contract("T34S", "JY20261231034");
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").remove("Rn");
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").remove("Fa");
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").remove("Ha");
		JsonObject other = contract("T34T", "JY20261231035");
		other.getAsJsonObject("Detail").getAsJsonObject("Ns").addProperty("Rn", "3栋1单元1102");
		other.getAsJsonObject("Detail").getAsJsonObject("Ns").addProperty("Uid", "RM1102");
		try {
			openOrders(4);
			assertTrue(waitText("订单编号：JY20261231034"));
			tapView(find(rowOf("订单编号：JY20261231034"), "编辑"));
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			// 合同编号: the one it has, then a new one
			assertEquals("HT001", text(R.id.dg_Dcd));
			type(R.id.dg_Dcd, "HT-34");
			tap("保存");
			assertEquals("请选择房号!", StartDriver.toast());
			pickRoom1203(R.id.dg_Rn);
			JsonObject room = d.server.store().find("Rooms", "Id", "RM1203");
			assertEquals(room.get("FA").getAsDouble() + "", text(R.id.dg_Fa));
			assertEquals(room.get("EA").getAsDouble() + "", text(R.id.dg_Ha));
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 10000));
			assertEquals("保存成功", StartDriver.toast());
			JsonObject ns = order.getAsJsonObject("Detail").getAsJsonObject("Ns");
			assertEquals("HT-34", ns.get("Cc").getAsString());
			assertEquals(room.get("FA").getAsDouble(), ns.get("Fa").getAsDouble(), 0);
			assertEquals(room.get("EA").getAsDouble(), ns.get("Ha").getAsDouble(), 0);
			// its 计价方式 (按套内面积计价) is kept
			assertEquals(1, ns.get("Med").getAsInt());

			// the other contract, saved after, keeps its own room
			tapView(find(rowOf("订单编号：JY20261231035"), "编辑"));
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 10000));
			assertEquals("RM1102", other.getAsJsonObject("Detail").getAsJsonObject("Ns").get("Uid").getAsString());
		} finally {
			d.server.store().list("Tradings").remove(order);
			d.server.store().list("Tradings").remove(other);
		}
	}

	/** A room id sent to the editor of an order at 签约 goes into its contract and is saved with it. */
	@Test
	public void tradingInfoOfAContractIsSavedWithIt() throws Exception {
		startLoggedIn();
		JsonObject order = contract("T20S", "JY20261231020");
		try {
			XbJYEditXinXiActivity.show(d.current(), "T20S", 1, 0);
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			SyEditDgVm ns = new SyEditDgVm();
			ns.setRn("3栋1单元1203");
			ns.setUid("RM1203");
			SyEditTradingVm vm = new SyEditTradingVm();
			vm.setNs(ns);
			BrokerBroadcast.broadcastPutJiaoYi(2, vm);
			d.run(500);
			tap("保存");
			assertTrue(d.runUntil(() -> !d.isShowing(XbJYEditXinXiActivity.class.getName()), 10000));
			JsonObject saved = order.getAsJsonObject("Detail").getAsJsonObject("Ns");
			assertEquals("RM1203", saved.get("Uid").getAsString());
		} finally {
			d.server.store().list("Tradings").remove(order);
		}
	}

	/** A copy of T1001 at 签约 put in the store under the Id and order number. */
	JsonObject contract(String id, String tc) {
		JsonObject order = d.server.store().find("Tradings", "Id", "T1001").deepCopy();
		order.addProperty("Id", id);
		order.addProperty("Tc", tc);
		order.addProperty("Ctp", 3);
		d.server.store().list("Tradings").add(order);
		return order;
	}

	/** A new 认筹's room is picked before its numbers are typed; T1001's 认筹 saved after keeps its own room id (none). */
	@Test
	public void aPickedRoomStaysWithItsOrder() throws Exception {
		startLoggedIn();
		JsonObject seed = d.server.store().find("Tradings", "Id", "T1001").deepCopy();
		try {
			newOrderOfSD01(R.id.ll_addRenChou);
			pickRoom1203(R.id.rc_fanghao);
			assertEquals("3栋1单元1203", text(R.id.rc_fanghao));
			// left unsaved
			d.current().finish();
			d.run(500);
			openOrders(2);
			assertTrue(waitText("订单编号：JY20261201001"));
			tapView(find(rowOf("订单编号：JY20261201001"), "编辑"));
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			tap("保存");
			assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 10000));
			assertEquals("", d.server.store().find("Tradings", "Id", "T1001").getAsJsonObject("Detail").getAsJsonObject("Rc").get("Uid").getAsString());
		} finally {
			put(seed);
			dropOrdersOf("SD01");
		}
	}

	/** Taps the room field and picks room 1203 of 3栋1单元 in the sales control. */
	void pickRoom1203(int field) throws Exception {
		click(field);
		assertTrue(d.runUntil(() -> d.isShowing(XKSelectActivity.class.getName()) && showsText("3栋1单元(1-12)"), 20000));
		tap("3栋1单元(1-12)");
		assertTrue(d.runUntil(() -> d.isShowing(XiaoKongActivity.class.getName()) && showsText("1203"), 10000));
		tap("1203");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()), 5000));
	}

	/** Taps the view, then the text in the list it pops up. */
	void pick(int id, String text) {
		click(id);
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), text));
	}

	@Test
	public void eachEditorClosesOnItsSave() throws Exception {
		startLoggedIn();
		JsonObject seed = d.server.store().find("Tradings", "Id", "T1001").deepCopy();
		try {
			openOrders(2);
			// a second editor of the order closes on its own 保存 as the first did
			for (int i = 0; i < 2; i++) {
				assertTrue(waitText("订单编号：JY20261201001"));
				tapView(find(rowOf("订单编号：JY20261201001"), "编辑"));
				assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
				tap("保存");
				assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 10000));
				assertEquals("保存成功", StartDriver.toast());
			}
		} finally {
			put(seed);
		}
	}

	/** Puts the order back in the store in place of the one of its Id. */
	void put(JsonObject order) {
		JsonArray all = d.server.store().list("Tradings");
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getAsJsonObject().get("Id").equals(order.get("Id"))) {
				all.set(i, order);
			}
		}
	}

	/** The newest order made from the want-to-buy. */
	/** The shown list row that holds the text. */
	View rowOf(String text) {
		ListView lv = list();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (find(lv.getChildAt(i), text) != null) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + d.describe());
	}

	@Test
	public void aPaymentItemIsSavedWithTheOrder() throws Exception {
		openNewHousePaymentItem();
		((EditText) d.current().findViewById(R.id.kx_Pay)).setText("50000");
		((EditText) d.current().findViewById(R.id.kx_Amt)).setText("30000");
		tap("保存");
		// the order's payments so far add up with the new one
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("款项1"), 10000));
		tap("保存");
		assertTrue(d.runUntil(() -> d.server.store().find("Tradings", "Id", "T1001").getAsJsonObject("Detail")
				.getAsJsonObject("Rc").get("Pays").toString().contains("\"Pt\":2,\"Pay\":50000.0,\"Amt\":30000.0"), 10000));
	}

	/** The 新增款项 form of order JY20261201001, its kind set to 房款. */
	private void openNewHousePaymentItem() throws Exception {
		startLoggedIn();
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("编辑");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增款项"), 10000));
		tap("+新增款项");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYAddKuanXiangActivity.class.getName()), 5000));
		d.current().findViewById(R.id.kx_type).performClick();
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "房款"));
	}

	/** A payment item saved with its amount left empty is refused and its form stays open. */
	@Test
	public void aPaymentItemWithAnEmptyAmountIsRefused() throws Exception {
		openNewHousePaymentItem();
		((EditText) d.current().findViewById(R.id.kx_Pay)).setText("50000");
		tap("保存");
		assertTrue(d.isShowing(XbJYAddKuanXiangActivity.class.getName()));
		assertEquals("请输入正确的金额", toast());
	}

	@Test
	public void theSectionFormsShowTheirLabels() throws Exception {
		startLoggedIn();
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("编辑");
		assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增款项"), 10000));
		int[] ids = { R.id.xtgl_Crt, R.id.xtgl_Idt, R.id.rc_FJPaiHao, R.id.rc_Ym, R.id.rc_Ys, R.id.rc_As, R.id.rc_Rtm,
				R.id.rc_Itm, R.id.dinggou_Dcd, R.id.dinggou_Stru, R.id.dg_Dcd, R.id.dg_Stm, R.id.kp_Mon, R.id.kp_Dt, R.id.aj_Ba, R.id.aj_Dct };
		String[] labels = { "创建时间", "房源编号", "房间排号", "意向金", "预约排号", "实际排号", "预约日期", "失效日期", "订购单编号",
				"房间结构", "合同编号", "签约日期", "开票金额", "开票日期", "按揭银行", "资料收齐" };
		for (int i = 0; i < ids.length; i++) {
			ViewGroup row = (ViewGroup) d.current().findViewById(ids[i]).getParent();
			assertEquals(labels[i], ((TextView) row.getChildAt(0)).getText().toString());
			assertTrue(showsText(labels[i]));
		}
		assertEquals("13900000001", ((TextView) d.current().findViewById(R.id.xtgl_Tel)).getText().toString());
		// each section's title stands above its fields
		List<String> texts = d.visibleTexts();
		assertTrue(texts.indexOf("认筹信息") < texts.indexOf("房间排号") && texts.indexOf("定购信息") < texts.indexOf("订购单编号")
				&& texts.indexOf("合同信息") < texts.indexOf("合同编号"));
	}

	/** An after-sale order's mortgage keeps both loan amounts and the 资料收齐 picked. */
	@Test
	public void aMortgageIsSavedWithBothLoansAndItsCollectionState() throws Exception {
		startLoggedIn();
		JsonObject seed = d.server.store().find("Tradings", "Id", "T1003").deepCopy();
		try {
			XbJYEditXinXiActivity.show(d.current(), "T1003", 1, 0);
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			type(R.id.aj_Lamt, "80");
			type(R.id.aj_Famt, "20");
			pick(R.id.aj_Dct, "否");
			tap("保存");
			assertTrue(d.runUntil(() -> !d.isShowing(XbJYEditXinXiActivity.class.getName()), 10000));
			JsonObject mort = d.server.store().find("Tradings", "Id", "T1003").getAsJsonObject("Detail").getAsJsonObject("Mort");
			assertEquals("80", mort.get("Lamt").getAsString());
			assertEquals("20", mort.get("Famt").getAsString());
			assertEquals(false, mort.get("Dct").getAsBoolean());
		} finally {
			put(seed);
		}
	}

	/** A deal paid by loan keeps its contract as it was when its invoice section is saved. */
	@Test
	public void anInvoiceSavedAloneKeepsTheContract() throws Exception {
		startLoggedIn();
		JsonObject seed = d.server.store().find("Tradings", "Id", "T1002").deepCopy();
		try {
			XbJYEditXinXiActivity.show(d.current(), "T1002", 1, 0);
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			tap("保存");
			assertTrue(d.runUntil(() -> !d.isShowing(XbJYEditXinXiActivity.class.getName()), 10000));
			JsonObject ns = d.server.store().find("Tradings", "Id", "T1002").getAsJsonObject("Detail").getAsJsonObject("Ns");
			assertEquals("HT002", ns.get("Cc").getAsString());
			assertEquals("5栋2单元801", ns.get("Rn").getAsString());
		} finally {
			put(seed);
		}
	}

	/** A deal paid in full saves its invoice with the mortgage; an amount of a lone "." keeps the old one. */
	@Test
	public void anInvoiceIsSavedWithTheMortgageAndAnUnreadableAmountKeepsTheOldOne() throws Exception {
		startLoggedIn();
		JsonObject order = d.server.store().find("Tradings", "Id", "T1002").deepCopy();
		order.addProperty("Id", "T34K");
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").addProperty("Pmed", 0);
		d.server.store().list("Tradings").add(order);
		try {
			XbJYEditXinXiActivity.show(d.current(), "T34K", 1, 0);
			assertTrue(d.runUntil(() -> d.isShowing(XbJYEditXinXiActivity.class.getName()) && showsText("+新增参与人"), 10000));
			type(R.id.kp_Mon, ".");
			type(R.id.kp_No, "FP-34");
			tap("保存");
			assertTrue(d.runUntil(() -> !d.isShowing(XbJYEditXinXiActivity.class.getName()), 10000));
			JsonObject ticket = order.getAsJsonObject("Detail").getAsJsonObject("Ticket");
			assertEquals("FP-34", ticket.get("No").getAsString());
			assertEquals(980000, ticket.get("Mon").getAsDouble(), 0);
		} finally {
			d.server.store().list("Tradings").remove(order);
		}
	}
}
