/*
 * Walks the sales-control path after logging in on the sales staff: the project list, a project's
 * building units, one unit's room table, then a room's detail. Each screen's layout and text are
 * checked, and the test backs out through each title bar in turn. Every tap acts on whichever
 * screen is current, so the steps must run in this order. The second test opens a room's detail
 * directly by its id and checks only the layout string.
 */
package com.dalbevex.xfbroker.project;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.XKBDetail1Activty;
import com.dalbevex.xfbroker.xbui.activity.XKBDetailActivty;
import com.dalbevex.xfbroker.xbui.activity.XKSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.dalbevex.xfbroker.xbui.util.XiaoKongActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Project, then building unit, then the unit's sales-control table of rooms, and a room's detail. */
public class SalesControlTest extends ProjectJobTest {

	/**
	 * One test carries the whole navigation chain, so a failure early on leaves the later screens
	 * unchecked.
	 */
	@Test
	public void theUnitTableShowsItsRooms() throws Exception {
		// lisi is on the sales staff of 五象·滨江府; the list holds the projects of the caller's sales offices
		startLoggedInAs("lisi", "abc123");
		open(XiaoKongListActivty::show, XiaoKongListActivty.class);
		// the bar's back button reads 返回 and can be tapped
		assertEquals("返回", text(R.id.btn_titlebar_left));
		// A zero height would mean the button is laid out but collapsed, so the text check alone
		// could pass on a control nobody can tap.
		assertTrue(view(R.id.btn_titlebar_left).getHeight() > 0);
		assertTrue(clickRow("五象·滨江府"));
		assertTrue(d.runUntil(() -> d.isShowing(XKSelectActivity.class.getName()), 5000));
		assertTrue(clickRow("3栋1单元"));
		assertTrue(d.runUntil(() -> d.isShowing(XiaoKongActivity.class.getName()), 5000));
		assertTrue(shows("301"));
		assertTrue(shows("202"));
		// a cell keeps its room's id out of sight, for the detail screen
		assertFalse(sees("RM301"));
		// rooms of a floor stand side by side, each on the colour of its status (302 认购: yishou)
		View c301 = find(d.current().getWindow().getDecorView(), "301"), c302 = find(d.current().getWindow().getDecorView(), "302");
		// Each array gets screen coordinates, with x at index 0 and y at index 1.
		int[] a = new int[2], b = new int[2];
		c301.getLocationOnScreen(a);
		c302.getLocationOnScreen(b);
		// Both cells must share a y, and the left cell's right edge must sit at or before the
		// right cell's x; e.g. 301 at x=0 with width 100 passes against 302 at x=100, but fails
		// against 302 at x=90.
		assertTrue(a[1] == b[1] && a[0] + c301.getWidth() <= b[0]);
		// The cell's direct parent is expected to be the coloured status container; a background
		// of another kind makes the ColorDrawable cast throw instead of failing the assertion.
		View lv = (View) c302.getParent();
		assertTrue(lv.getId() == R.id.xkb_lv && lv.getHeight() > 0
				&& ((ColorDrawable) lv.getBackground()).getColor() == d.current().getResources().getColor(R.color.yishou));

		// a room's detail prints its prices in 元: the total, and the inner price of the inner area
		tap("302");
		assertTrue(d.runUntil(() -> d.isShowing(XKBDetail1Activty.class.getName()), 5000));
		// The screen description is the failure message, so a missing price reports what the
		// screen held instead.
		assertTrue(d.describe(), shows("2419200.0元"));
		assertTrue(d.describe(), shows("23882.0元/m2"));
		assertTrue(shows("101.3m²"));
		// the row that opens the room's trade reads what it opens
		assertTrue(shows("交易详情"));
		// no blank band under each line: the phone image shows only on a 联系电话 line
		assertFalse(((View) find(d.current().getWindow().getDecorView(), "房间").getParent()).findViewById(R.id.im_phone).isShown());
		// Finishing the detail returns to the unit table, and the short run lets that transition
		// settle before the table is checked again.
		d.current().finish();
		d.run(300);

		// the table names its counts (已售 above 1套25%), and its back button, on screen at the top, closes it
		assertTrue(shows("已售"));
		// getGlobalVisibleRect returns false when no part of the view is on screen, so this proves
		// the button is neither clipped nor scrolled away.
		assertTrue(view(R.id.btn_titlebar_left).getGlobalVisibleRect(new android.graphics.Rect()));
		click(R.id.btn_titlebar_left);
		// Back from the table must land on the building list, not skip to the project list.
		assertTrue(d.runUntil(() -> d.isShowing(XKSelectActivity.class.getName()), 3000));
		// the building list's title bar: 返回 closes it
		assertEquals("返回", text(R.id.btn_titlebar_left));
		click(R.id.btn_titlebar_left);
		assertTrue(d.runUntil(() -> d.isShowing(XiaoKongListActivty.class.getName()), 3000));

		// company 1031's room detail: no blank button under the rows
		open(act -> XKBDetailActivty.show(act, "RM302"), XKBDetailActivty.class);
		// Opened straight from a room id rather than through the table; here the total is matched
		// without its unit suffix.
		assertTrue(shows("2419200.0"));
		// The right title-bar button is looked up in the parent of the recommend-title block; if
		// that id were absent, the lookup would throw rather than fail the assertion.
		assertFalse(((View) view(R.id.ll_tuijian_biaoti).getParent()).findViewById(R.id.btn_titlebar_right).isShown());
	}

	/** A room's detail names its layout in rooms, halls and baths. */
	@Test
	public void aRoomsLayoutNamesItsHalls() throws Exception {
		startLoggedInAs("lisi", "abc123");
		open(act -> XKBDetailActivty.show(act, "RM302"), XKBDetailActivty.class);
		// Room, hall and bath counts are checked as one joined string.
		assertTrue(d.describe(), shows("4房2厅2卫"));
	}
}
