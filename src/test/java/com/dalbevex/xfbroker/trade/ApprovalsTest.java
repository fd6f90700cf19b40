/*
 * Tests of the approval screens reached from the Mine tab. They cover the approval list, its
 * detail, and the handling screen with its opinion popup. They also cover the application list
 * with its kind picker. Tabs are switched by checking the RadioGroup directly. popup() reads the
 * handling screen's private mPopupWindow by reflection and asserts that it is showing before
 * returning its content.
 */
package com.dalbevex.xfbroker.trade;

import android.view.View;
import android.widget.PopupWindow;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.XbAddShenQingActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenChuLiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenQingType;
import com.dalbevex.xfbroker.xbui.activity.XbShengQinActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenPiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenPiDetailsActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Approvals (a prototype: the lists read customer data and approving only toasts). The Mine
 * tab opens them; handling an approval asks for a choice, then toasts it.
 */
public class ApprovalsTest extends TradeJobTest {
	@Test
	public void handlingAnApprovalNeedsAChoiceThenToastsIt() throws Exception {
		startLoggedIn();
		((android.widget.RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		// The short run lets the Mine tab's content appear before its entries are tapped.
		d.run(500);
		tap("审批");
		assertTrue(d.runUntil(() -> d.isShowing(XbShenPiActivity.class.getName()) && showsText("待我审批"), 10000));
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();

		// a row of the list opens the detail, as BaseShenPiFragment does
		XbShenPiDetailsActivity.show(d.current());
		assertTrue(d.runUntil(() -> d.isShowing(XbShenPiDetailsActivity.class.getName()) && showsText("请假详情"), 5000));
		tap("处理");
		assertTrue(d.runUntil(() -> d.isShowing(XbShenChuLiActivity.class.getName()), 5000));
		assertTrue(showsText("审批处理"));

		// Each attempt reopens the popup through 处理 and reads it afresh, so the second attempt
		// does not reuse a stale view.
		tap("处理");
		View popup = popup();
		tapView(find(popup, "确定"));
		// Confirming with no opinion picked only toasts and saves nothing.
		assertEquals("请选择意见", StartDriver.toast());

		tap("处理");
		popup = popup();
		tapView(find(popup, "同意"));
		tapView(find(popup, "确定"));
		assertEquals("同意", StartDriver.toast());
	}

	@Test
	public void aLeaveApplicationIsPickedFromTheKinds() throws Exception {
		startLoggedIn();
		((android.widget.RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		d.run(500);
		tap("申请");
		assertTrue(d.runUntil(() -> d.isShowing(XbShengQinActivity.class.getName()), 5000));
		// titled, and the right control is the add image rather than a grey dot
		assertEquals("我的申请", text(R.id.tvTitle));
		// Drawables are compared by their constant state, which loads of the same resource share,
		// rather than by identity.
		assertEquals(d.current().getDrawable(android.R.drawable.ic_input_add).getConstantState(),
				((android.widget.ImageView) view(R.id.btn_titlebar_right)).getDrawable().getConstantState());
		d.current().findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(XbShenQingType.class.getName()) && showsText("申请类型"), 5000));
		tap("请假");
		assertTrue(d.runUntil(() -> d.isShowing(XbAddShenQingActivity.class.getName()) && showsText("请假申请"), 5000));
	}

	/**
	 * Fails at once when the popup is not showing, so callers never tap into a hidden view.
	 */
	View popup() throws Exception {
		Field f = XbShenChuLiActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		PopupWindow w = (PopupWindow) f.get(d.current());
		assertTrue(w.isShowing());
		return w.getContentView();
	}
}
