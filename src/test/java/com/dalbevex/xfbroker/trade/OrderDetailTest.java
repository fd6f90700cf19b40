/*
 * Checks an order's detail screen: its info sections, the approval steps and the 流程 tab.
 * Processing a step is checked both on screen and in the stub server's store, through flow(). All
 * tests work on order T1001, and resetFlows puts its stage and its later steps back around every
 * test. The helpers locate values by screen order. valuesOf and valueOf take the text that follows
 * a label. tapStep collects the visible 处理 texts in layout order. Tests that create orders remove
 * them in a finally block, so a failed assert does not leave extra orders in the lists.
 */
package com.dalbevex.xfbroker.trade;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.activity.XbJYXXShouHouActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An order's detail shows its info, approval steps and flow; processing a flow step records it. */
public class OrderDetailTest extends TradeJobTest {
	/** T1001 at 认筹, its steps after the first one not yet handled, whatever a test did. */
	@Before
	@After
	public void resetFlows() {
		// Because this runs both before and after each test, every test starts from the same stage
		// and flows, whatever the previous test processed.
		d.server.store().find("Tradings", "Id", "T1001").addProperty("Ctp", 1);
		d.server.store().find("Tradings", "Id", "T1001").addProperty("Ttp", "认筹");
		for (JsonElement e : d.server.store().find("Tradings", "Id", "T1001").getAsJsonArray("Flows")) {
			JsonObject f = e.getAsJsonObject();
			// Only steps with Ft above 1 are cleared, so Ft 1 keeps its stored values. Ft 2 (定购)
			// is then the first open step, which is the one tapStep(0) reaches.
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
		// 张三's 归属名称 (Btp 0) is 个人, as the editor names it
		assertTrue(waitText("归属名称"));
		// valueOf reads the text that follows the label inside the label's own parent row, so
		// another section using the same label cannot supply the value.
		assertEquals("个人", valueOf("归属名称"));

		tap("流程");
		assertTrue(waitText("定购"));
		// the flow tab hides its 当前审批环节 title, which it never fills
		assertFalse(showsText("当前审批环节:"));
		// Index 0 is the first step's 处理, because collect leaves out the title bar's 处理.
		tapStep(0);
		assertTrue(showsText("处理定购"));
		tap("确定");
		assertTrue(waitText("操作成功"));
		tap("确定");
		// The wait ends only once at least two rows show the operator text, which happens after
		// the refreshed flow shows the processed step.
		assertTrue(d.runUntil(() -> d.visibleTexts().stream().filter(t -> t.equals("操作人：张三")).count() >= 2, 10000));
		// The store records the handled step as Ft 2, the one tapStep(0) processed.
		assertEquals(true, flow("T1001", 2).get("Isa").getAsBoolean());
	}

	@Test
	public void aRefusedStepShowsTheRepliesTitle() throws Exception {
		openFlowOfT1001(1);
		// another user handles the step meanwhile
		flow("T1001", 2).addProperty("Isa", true);
		tapStep(0);
		tap("确定");
		assertTrue(waitText("该步骤已处理"));
	}

	@Test
	public void aStepIsRefusedWhileAnEarlierOneIsOpen() throws Exception {
		openFlowOfT1001(2);
		// 签约's 处理 while 定购 is open
		tapStep(1);
		assertTrue(showsText("处理签约"));
		tap("确定");
		assertTrue(waitText("请先处理定购"));
		tap("确定");
		// After the refusal, Ft 3 (签约) stays unhandled in the store.
		assertEquals(false, flow("T1001", 3).get("Isa").getAsBoolean());
		// The order still appears in the stage 2 list after the refused step.
		openOrders(2);
		assertTrue(waitText("订单编号：JY20261201001"));
	}

	@Test
	public void aFollowUpWrittenOnTheOrderIsInItsFollowUpTab() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("跟进");
		assertTrue(d.runUntil(() -> d.isShowing(FaGuangBoActivity.class.getName()), 5000));
		((EditText) d.current().findViewById(R.id.edt_guangbo_content)).setText("王小明周五来签定购");
		// Publishing returns to the order list, where the same order is reopened to find the text
		// in its 跟进 tab.
		d.current().findViewById(R.id.tvPublish).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 5000));
		tap("订单编号：JY20261201001");
		assertTrue(waitText("系统关联"));
		tap("跟进");
		assertTrue(waitText("王小明周五来签定购"));
	}

	@Test
	public void theHandleMenuOpensTheAfterSaleSteps() throws Exception {
		openDetailOfT1001(1);
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		d.run(300);
		// The title bar's 处理 shows a DialogFragment tagged chuLi. Its 售后 entry is searched in the
		// dialog's own window, not the activity's, and run(300) first lets the fragment appear.
		DialogFragment menu = (DialogFragment) d.current().getFragmentManager().findFragmentByTag("chuLi");
		tapView(find(menu.getDialog().getWindow().getDecorView(), "售后"));
		assertTrue(d.runUntil(() -> d.isShowing(XbJYXXShouHouActivity.class.getName()) && showsText("按揭售后"), 5000));
	}

	@Test
	public void aDealsDetailShowsItsOwnProjectAndAmounts() throws Exception {
		startLoggedIn();
		// Stage 5 is the deal list, where the finished order JY20261115002 appears.
		openOrders(5);
		assertTrue(waitText("订单编号：JY20261115002"));
		tap("订单编号：JY20261115002");
		assertTrue(waitText("系统关联"));
		assertTrue(waitText("五象·滨江府"));
		// The amount 980000 is shown in units of ten thousand with one decimal: 980000 / 10000 =
		// 98.0, so 98.0万元.
		assertTrue(showsText("98.0万元"));
		// 已发提成 and 未发提成 of 应发 9800
		assertEquals(2, d.visibleTexts().stream().filter(t -> t.equals("4900.0元")).count());
	}

	@Test
	public void paymentRowsNameTheirKindAndTheContractsItsTerms() throws Exception {
		startLoggedIn();
		// an order made for this test, with a payment of kind 0, 1 and 2 in 认筹, 定购 and 签约,
		// 收入 in 认筹 and 支出 after; 定购 and 签约 按套计价, 签约 by 组合贷款
		JsonObject order = d.server.store().find("Tradings", "Id", "T1001").deepCopy();
		order.addProperty("Id", "T34D");
		order.addProperty("Tc", "JY20261231036");
		order.addProperty("Ctm", "2026-12-31 10:00:00");
		String[] sections = { "Rc", "Dg", "Ns" };
		// Pt 0, 1 and 2 go to Rc, Dg and Ns in turn, so each section holds one payment row of a
		// different kind.
		for (int pt = 0; pt < 3; pt++) {
			JsonObject pay = new JsonObject();
			pay.addProperty("Pt", pt);
			// Szt is 0 only for Pt 0, which gives the expected 收入, 支出, 支出 order.
			pay.addProperty("Szt", pt == 0 ? 0 : 1);
			pay.addProperty("Pay", 2);
			pay.addProperty("Amt", 2);
			JsonArray pays = new JsonArray();
			pays.add(pay);
			order.getAsJsonObject("Detail").getAsJsonObject(sections[pt]).add("Pays", pays);
		}
		// Only Dg and Ns get Med, and only Ns gets Pmed, so 计价方式 appears twice and 付款方式 once,
		// matching the list lengths asserted below.
		order.getAsJsonObject("Detail").getAsJsonObject("Dg").addProperty("Med", 2);
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").addProperty("Med", 2);
		order.getAsJsonObject("Detail").getAsJsonObject("Ns").addProperty("Pmed", 3);
		// The copy goes into the live list, and the finally block removes that same object.
		d.server.store().list("Tradings").add(order);
		try {
			openOrders(1);
			assertTrue(waitText("订单编号：JY20261231036"));
			tap("订单编号：JY20261231036");
			assertTrue(waitText("系统关联"));
			assertTrue(waitText("款项类型"));
			// valuesOf returns values in screen order, so this also checks that the sections show
			// Rc, Dg and Ns in that order.
			assertEquals(Arrays.asList("定金", "首付款", "房款"), valuesOf("款项类型"));
			assertEquals(Arrays.asList("收入", "支出", "支出"), valuesOf("收/支"));
			assertEquals(Arrays.asList("按套计价", "按套计价"), valuesOf("计价方式"));
			assertEquals(Arrays.asList("组合贷款"), valuesOf("付款方式"));
		} finally {
			d.server.store().list("Tradings").remove(order);
		}
	}

	@Test
	public void theBuyerOfTheReservationIsCaptionedAsTheBuyer() throws Exception {
		openDetailOfT1001(1);
		assertTrue(waitText("认筹信息"));
		// 王小明 reserved it; the order has no seller
		List<String> texts = d.visibleTexts();
		// If 买方1 is not shown, indexOf gives -1 and subList throws, which fails the test.
		int buyer = texts.indexOf("买方1");
		assertEquals(Arrays.asList("买方1", "买方姓名", "王小明"), texts.subList(buyer, buyer + 3));
		assertFalse(showsText("卖方姓名"));
	}

	@Test
	public void aFoldedSectionOpensAgain() throws Exception {
		openDetailOfT1001(1);
		assertTrue(waitText("按揭信息"));
		// The fold toggle is found by id within the section title's parent, so it belongs to the
		// 按揭信息 section only.
		View fold = ((View) find(d.current().getWindow().getDecorView(), "按揭信息").getParent())
				.findViewById(R.id.im_tuijian_show);
		fold.performClick();
		// The first click hides the section's 按揭年限 line, and the second click shows it again.
		assertFalse(showsText("按揭年限"));
		fold.performClick();
		assertTrue(showsText("按揭年限"));
	}

	/** The texts shown right after each shown label. */
	List<String> valuesOf(String label) {
		List<String> texts = d.visibleTexts();
		List<String> values = new ArrayList<String>();
		// The bound i + 1 < size skips a label that is the last text. A label shown several times
		// adds one value per occurrence, in order.
		for (int i = 0; i + 1 < texts.size(); i++) {
			if (texts.get(i).equals(label)) {
				values.add(texts.get(i + 1));
			}
		}
		return values;
	}

	/** From the start, T1001's detail opened from the order list of the stage. */
	void openDetailOfT1001(int stage) throws Exception {
		startLoggedIn();
		openOrders(stage);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("订单编号：JY20261201001");
		assertTrue(waitText("系统关联"));
	}

	/** From the start, T1001's detail opened from the order list of the stage, on its 流程 tab. */
	void openFlowOfT1001(int stage) throws Exception {
		openDetailOfT1001(stage);
		tap("流程");
		assertTrue(waitText("定购"));
	}

	/** Taps the n-th shown flow step's 处理, from 0 (the title bar's 处理 opens the order's menu). */
	void tapStep(int n) throws Exception {
		List<View> found = new ArrayList<View>();
		// The walk starts at the window's decor view and visits children in order, so n counts 处理
		// texts in layout order.
		collect(d.current().getWindow().getDecorView(), found);
		tapView(found.get(n));
		d.run(300);
	}

	static void collect(View v, List<View> out) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so steps in a
		// folded or hidden part are never counted.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// The title bar's 处理 is left out by its id, because it opens the order menu rather than a
		// step.
		if (v instanceof TextView && v.getId() != R.id.btn_titlebar_right && "处理".equals(((TextView) v).getText().toString())) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The value beside the first shown label (a line of the detail's sections). */
	String valueOf(String label) {
		View row = (View) find(d.current().getWindow().getDecorView(), label).getParent();
		List<String> texts = texts(row, new ArrayList<String>());
		// If the label appears twice in the row, indexOf takes the first one, and the value is the
		// text right after it.
		return texts.get(texts.indexOf(label) + 1);
	}

	JsonObject flow(String order, int ft) {
		for (JsonElement e : d.server.store().find("Tradings", "Id", order).getAsJsonArray("Flows")) {
			if (e.getAsJsonObject().get("Ft").getAsInt() == ft) {
				return e.getAsJsonObject();
			}
		}
		// A missing step fails the test here instead of returning null to the caller.
		throw new AssertionError("no flow " + ft);
	}

	@Test
	public void theSystemSectionShowsCreationTimeRoomAndDemand() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(waitText("订单编号：JY20261201001"));
		tap("订单编号：JY20261201001");
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanDetailsActivity.class.getName()) && showsText("系统关联"), 10000));
		assertEquals("2026-12-01 10:00:00", valueOf("创建时间"));
		// its room 3栋1单元1203, as 凤岭·云境's sales control holds it
		assertEquals("RM1203", valueOf("房源编号"));
		try {
			// a new order made from 王芳's want-to-buy: created now, from that want-to-buy
			newOrderOfSD01(R.id.ll_addRenChou);
			JsonObject made = orderOf("SD01");
			openOrders(1);
			String tc = "订单编号：" + made.get("Tc").getAsString();
			assertTrue(waitText(tc));
			tap(tc);
			assertTrue(d.runUntil(() -> d.isShowing(XbDingDanDetailsActivity.class.getName()) && showsText("系统关联"), 10000));
			// The creation time is compared against what the store saved, since the order is made
			// while the test runs.
			assertEquals(made.get("Ctm").getAsString(), valueOf("创建时间"));
			assertEquals("SD01", valueOf("求购编号"));
		} finally {
			// Removes every order whose Detail names SD01, even when an assert above has failed.
			dropOrdersOf("SD01");
		}
	}
}
