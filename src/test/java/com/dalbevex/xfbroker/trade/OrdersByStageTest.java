/*
 * Checks the order lists that openOrders opens for stages 1 to 5 and the rows they show. It covers
 * the title, the dial images, and the layout of the label and value pairs checked by
 * stageRowLabelsBesideValues. The second test moves one new order through its 定购 and 签约 steps.
 * Each step is processed from the detail opened in the list the order is currently in, and the
 * order must then appear in the next stage's list. pull drives the PtrFrameLayout by hand to
 * reload a list.
 */
package com.dalbevex.xfbroker.trade;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The orders of each stage, as the workbench's trade buttons open them. */
public class OrdersByStageTest extends TradeJobTest {
	@Test
	public void allOrdersThenTheDealsOnly() throws Exception {
		startLoggedIn();
		openOrders(1);
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName())
				&& showsText("订单编号：JY20261201001"), 10000));
		assertTrue(showsText("交易订单列表"));
		// the title stands inside its bar
		assertTrue(view(R.id.ll_title).getBottom() <= view(R.id.titlebar).getHeight());
		assertTrue(showsText("王小明"));
		assertTrue(showsText("订单编号：JY20261115002"));
		// the row's dial image shows, and asks before calling the customer
		View dial = listRowOf("订单编号：JY20261115002").findViewById(R.id.img1);
		// isShown also requires every ancestor to be visible, and the drawable check makes sure an
		// image is actually set.
		assertTrue(dial.isShown() && ((android.widget.ImageView) dial).getDrawable() != null);
		assertDialAsks(dial, "13900000002");

		// Finishing the list and running the driver returns to the previous screen before the
		// stage 5 list opens.
		d.current().finish();
		d.run(500);
		openOrders(5);
		assertTrue(waitText("订单编号：JY20261115002"));
		assertTrue(showsText("成交报告列表"));
		assertTrue(showsText("98.0万"));
		stageRowLabelsBesideValues("订单编号：JY20261115002");
		// its initiator's dial asks for 张三's number
		assertDialAsks(listRowOf("订单编号：JY20261115002").findViewById(R.id.img3), "13800000001");
		// The deal list leaves out the reservation order that the stage 1 list showed.
		assertFalse(showsText("订单编号：JY20261201001"));
	}

	@Test
	public void aNewOrderGoesThroughItsFlowIntoTheSubscriptionAndContractLists() throws Exception {
		startLoggedIn();
		try {
			// a 认筹 order made from 王芳's want-to-buy SD01
			newOrderOfSD01(R.id.ll_addRenChou);
			String tc = "订单编号：" + orderOf("SD01").get("Tc").getAsString();
			// its signing date, as the app saves dates (定购 shows it as 约定签约日期, 签约 as 签约日期)
			orderOf("SD01").addProperty("Stm", "2026年12月14日   11:35:28");
			openOrders(2);
			assertTrue(waitText(tc));
			stageRowLabelsBesideValues(tc);
			// a 失效日期 saved since shows after a pull, in the row the list reuses
			orderOf("SD01").addProperty("Itm", "2026-12-20");
			pull(tc);
			assertTrue(waitText("2026-12-20"));
			stageRowLabelsBesideValues(tc);
			// its 定购 step, then its 签约 step, each processed from the detail of the list it is in
			List<View> steps = new ArrayList<View>();
			// With stage 3, the order is tapped in the stage 2 list, 定购 is processed, and the
			// stage 3 list must show it. With stage 4, it is tapped in the stage 3 list, 签约 is
			// processed, and the stage 4 list must show it.
			for (int stage = 3; stage <= 4; stage++) {
				tap(tc);
				assertTrue(d.runUntil(() -> d.isShowing(XbDingDanDetailsActivity.class.getName()) && showsText("系统关联"), 10000));
				tap("流程");
				// the first 处理 shown is that of the first step not yet done
				assertTrue(d.runUntil(() -> {
					steps.clear();
					OrderDetailTest.collect(d.current().getWindow().getDecorView(), steps);
					return !steps.isEmpty();
				}, 10000));
				tapView(steps.get(0));
				d.run(300);
				assertTrue(showsText(stage == 3 ? "处理定购" : "处理签约"));
				tap("确定");
				assertTrue(waitText("操作成功"));
				tap("确定");
				openOrders(stage);
				assertTrue(waitText(tc));
				stageRowLabelsBesideValues(tc);
			}
			// The last list opened was stage 4, whose title is checked here.
			assertTrue(showsText("合同签约列表"));
		} finally {
			dropOrdersOf("SD01");
		}
	}

	/** Pulls the list of the row showing the text down past its header and lets go, as a user refreshes it. */
	private void pull(String text) throws Exception {
		View list = listRowOf(text);
		// Climbs from the row to its first PtrFrameLayout ancestor, which handles the pull
		// gesture.
		while (!(list instanceof PtrFrameLayout)) {
			list = (View) list.getParent();
		}
		long t = SystemClock.uptimeMillis();
		// A down at y 100, a move to y 600 and an up there make a 500-pixel drag, 10 ms apart.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
		d.run(500);
	}

	/** Taps the dial image: its dialog asks to call the number; then closes it. */
	private void assertDialAsks(View dial, String phone) throws Exception {
		dial.performClick();
		d.run(1000);
		assertTrue(find(StartDriver.dialog().getWindow().getDecorView(), "确定拨打电话:" + phone + "吗？") != null);
		// Dismissing the dialog lets later taps reach the list again.
		StartDriver.dialog().dismiss();
	}

	/**
	 * In the row showing the text, a label (认筹客户:, 售楼员:, ...) is shown only with its value, and each
	 * shown one starts a line of the row, its value (a date too) on one line just right of it.
	 */
	private void stageRowLabelsBesideValues(String text) {
		View row = listRowOf(text);
		// The ids come in label and value pairs (5 with 6, 7 with 8, up to 13 with 14), so the
		// loop steps by 2.
		int[] ids = {R.id.tv_tjItem5, R.id.tv_tjItem6, R.id.tv_tjItem7, R.id.tv_tjItem8, R.id.tv_tjItem9,
				R.id.tv_tjItem10, R.id.tv_tjItem11, R.id.tv_tjItem12, R.id.tv_tjItem13, R.id.tv_tjItem14};
		int labels = 0;
		int[] left = new int[2];
		// tv_tjItem1's left edge is the start of a line, and every shown label must share it.
		row.findViewById(R.id.tv_tjItem1).getLocationInWindow(left);
		for (int i = 0; i < ids.length; i += 2) {
			TextView label = (TextView) row.findViewById(ids[i]);
			TextView value = (TextView) row.findViewById(ids[i + 1]);
			// A label with no text is skipped. Any other label must be shown exactly when its
			// value has text.
			assertTrue(label.getText() + " " + value.getText(), label.getText().length() == 0
					|| label.isShown() == (value.getText().length() > 0));
			if (label.getText().length() > 0 && label.isShown()) {
				labels++;
				int[] a = new int[2];
				int[] b = new int[2];
				label.getLocationInWindow(a);
				value.getLocationInWindow(b);
				// This text becomes the failure message, giving both views' positions, the texts
				// and the value's line count.
				String at = label.getText() + " " + a[0] + "+" + label.getWidth() + "," + a[1] + " / " + b[0] + "," + b[1]
						+ " " + value.getText() + " lines " + value.getLineCount();
				// on one line: the same baseline (the line aligns baselines, so tops may differ by the font)
				assertTrue(at, a[1] + label.getBaseline() == b[1] + value.getBaseline() && a[0] == left[0]
						&& label.getWidth() > 0 && a[0] + label.getWidth() <= b[0] && value.getLineCount() == 1);
			}
		}
		// At least two labelled lines must be shown, so an empty row cannot pass.
		assertTrue(labels >= 2);
	}
}
