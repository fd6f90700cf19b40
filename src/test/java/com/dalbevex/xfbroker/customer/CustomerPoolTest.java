/*
 * Tests the customer pool. It checks that the seeded demand of 赵敏 is listed with labels beside
 * their values, that its row opens the report detail, and that a start date later than the demand
 * filters it out. The filter path runs from the title bar's 筛选 menu to SearchXinFangActivity. Both
 * the menu and the date popup are read through the current activity's private mPopupWindow field.
 */
package com.dalbevex.xfbroker.customer;

import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.CustomerPoolActivity;
import com.dalbevex.xfbroker.ui.activity.SearchXinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The customer pool lists the demands nobody holds, and its date filter applies. */
public class CustomerPoolTest extends CustomerJobTest {
	@Test
	public void poolListsUnheldDemands() throws Exception {
		startOnMain();
		CustomerPoolActivity.show(d.current());
		waitFor(CustomerPoolActivity.class);
		waitForText("赵敏");
		// each label beside its value: 项目 | the project, the customer | the status
		View nameRow = (View) find(d.current().getWindow().getDecorView(), "赵敏").getParent();
		View item = (View) nameRow.getParent();
		// A label's right edge at or left of its value's left edge means the two sit side by side
		// without overlap.
		assertTrue(item.findViewById(R.id.tv_tjItem_xm).getRight() <= item.findViewById(R.id.tv_tjItem_xm1).getLeft());
		assertTrue(nameRow.findViewById(R.id.tv_tjItem3).getRight() <= nameRow.findViewById(R.id.tv_tjItem4).getLeft());
	}

	/** A pool row opens its record in the report detail. */
	@Test
	public void poolRowOpensItsDetail() throws Exception {
		startOnMain();
		CustomerPoolActivity.show(d.current());
		waitFor(CustomerPoolActivity.class);
		waitForText("赵敏");
		// Taps the first row backed by a SyListContentVm.
		tapRowOf(SyListContentVm.class);
		waitFor(XinFangBaoBeiDetailActivity.class);
		waitFor("赵敏");
		waitFor("五象·滨江府");
	}

	private PopupWindow popup() throws Exception {
		// The field is read from whichever activity is current, so one helper serves both the
		// pool's menu and the search screen's date popup.
		Field f = d.current().getClass().getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(d.current());
	}

	/** A start date after the demand was made (2026-01-04) leaves it out of the pool. */
	@Test
	public void startDateAfterTheDemandHidesIt() throws Exception {
		startOnMain();
		CustomerPoolActivity.show(d.current());
		waitFor(CustomerPoolActivity.class);
		waitForText("赵敏");
		// the title bar's right button is laid out with its word, and a tap on it opens the menu
		assertTrue(view(R.id.btn_titlebar_right).getWidth() > 0);
		tap("筛选");
		// the menu names what it opens: the 楼盘 search and the more-filters screen
		assertNotNull(find(popup().getContentView(), "搜索楼盘"));
		// the menu has its own background, not the list showing through it
		assertNotNull(popup().getContentView().getBackground());
		tapView(find(popup().getContentView(), "更多筛选"));
		waitFor(SearchXinFangActivity.class);
		click(R.id.edt_startdate);
		PopupWindow dates = popup();
		((DatePicker) dates.getContentView().findViewById(R.id.dp_date)).updateDate(2026, 0, 5);
		assertEquals("确定", ((android.widget.TextView) dates.getContentView().findViewById(R.id.btn_ok)).getText().toString());
		dates.getContentView().findViewById(R.id.btn_ok).performClick();
		click(R.id.btn_search);
		waitFor(CustomerPoolActivity.class);
		// Polls up to 10 s for 赵敏 to leave the refreshed list.
		assertTrue("赵敏 left out: " + d.describe(), d.runUntil(() -> !sees("赵敏"), 10000));
	}
}
