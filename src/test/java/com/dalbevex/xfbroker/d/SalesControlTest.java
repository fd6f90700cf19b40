package com.dalbevex.xfbroker.d;

import com.dalbevex.xfbroker.xbui.activity.XKSelectActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;
import com.dalbevex.xfbroker.xbui.util.XiaoKongActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J15: project, then building unit, then the unit's sales-control table of rooms. */
public class SalesControlTest extends DJobTest {

	@Test
	public void theUnitTableShowsItsRooms() throws Exception {
		startLoggedIn();
		open(XiaoKongListActivty::show, XiaoKongListActivty.class);
		assertTrue(clickRow("凤岭·云境"));
		assertTrue(d.runUntil(() -> d.isShowing(XKSelectActivity.class.getName()), 5000));
		assertTrue(clickRow("3栋1单元"));
		assertTrue(d.runUntil(() -> d.isShowing(XiaoKongActivity.class.getName()), 5000));
		assertTrue(shows("301"));
		assertTrue(shows("202"));
	}
}
