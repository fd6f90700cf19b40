/*
 * Walks the logged-in app through the Mine tab's 喜报 and 我的提成 screens, and through 我的成交 into its
 * deal list and one deal's detail, checking each screen only by the texts it shows. Each test
 * starts from startLoggedIn and moves on by taps or by an activity's show method. Before asserting
 * more, it waits with d.runUntil for both the expected activity and a text, so later checks never
 * run against a screen that is still loading.
 */
package com.dalbevex.xfbroker.trade;

import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.MyTurnoverActivity;
import com.dalbevex.xfbroker.ui.activity.TurnoverDetailActivity;
import com.dalbevex.xfbroker.ui.activity.TurnoverListActivity;
import com.dalbevex.xfbroker.xbui.activity.XbXiBaoListActivity;
import com.dalbevex.xfbroker.xbui.activity.YongJinListActivty;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab's good news shows each deal; my commissions show each order's due and paid. */
public class GoodNewsAndCommissionsTest extends TradeJobTest {
	@Test
	public void goodNewsThenCommissions() throws Exception {
		startLoggedIn();
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		// Lets the tab switch settle before the tap, because the 喜报 entry belongs to the Mine page
		// that was just checked.
		d.run(500);
		tap("喜报");
		assertTrue(d.runUntil(() -> d.isShowing(XbXiBaoListActivity.class.getName())
				&& showsText("五象·滨江府 成交李华 980000元"), 10000));
		assertTrue(showsText("张三"));

		// Finishing the list returns to the Mine tab, where 我的提成 is tapped next.
		d.current().finish();
		d.run(500);
		tap("我的提成");
		assertTrue(d.runUntil(() -> d.isShowing(YongJinListActivty.class.getName())
				&& showsText("五象·滨江府"), 10000));
		assertTrue(showsText("推荐   李华  成交一套"));
		assertTrue(showsText("9800"));
		// 4900 is half of the 9800 checked just above, so both figures must appear on the same
		// commission screen.
		assertTrue(showsText("4900"));
	}

	@Test
	public void myDealsListOpensADealsDetail() throws Exception {
		startLoggedIn();
		// the older main screen's Mine tab (MineFragment1) opens 我的成交
		MyTurnoverActivity.show(d.current());
		assertTrue(d.runUntil(() -> d.isShowing(MyTurnoverActivity.class.getName()) && showsText("980,000"), 10000));
		// the commission section (9,800 due) stays hidden, as the screen sets it
		assertFalse(showsText("9,800"));
		// the three figures are labelled, and the way to the deal list has its words
		assertTrue(showsText("本月业绩") && showsText("上月业绩") && showsText("累计总业绩") && showsText("查看成交列表"));
		d.current().findViewById(R.id.tv_view_list).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(TurnoverListActivity.class.getName()) && showsText("住宅  五象·滨江府"), 10000));
		assertTrue(showsText("已确认"));
		tap("住宅  五象·滨江府");
		assertTrue(d.runUntil(() -> d.isShowing(TurnoverDetailActivity.class.getName()) && showsText("JY20261115002"), 10000));
		assertTrue(showsText("李华"));
	}
}
