package com.dalbevex.xfbroker.j;

import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;

import static org.junit.Assert.assertTrue;

/**
 * The jobs of part J run from the app's start against the stub server. Data: stubs/server/data.json
 * (company 1001, broker zhangsan / 123456; orders T1001 at reservation, T1002 a deal, T1003
 * after-sale). The workbench shows the trade buttons for company 1005 only, and this build is
 * pinned to company 1001, so the tests open the order lists as those buttons do.
 */
public abstract class JJobTest extends JobTest {
	/** The orders of a stage, as the workbench's trade buttons open them (1 all ... 6 after-sale). */
	protected void openOrders(int stage) throws Exception {
		XbDingDanActivity.show(d.current(), stage);
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 5000));
	}

	protected boolean waitText(String text) throws Exception {
		return shows(text, 10000);
	}
}
