package com.dalbevex.xfbroker.f;

import com.dalbevex.xfbroker.e.EJobTest;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;

import static org.junit.Assert.assertTrue;

/**
 * Part F jobs (customers, customer pool, wash tasks, want-to-buy) run from the app's start: zhangsan
 * logs in through Splash, then each screen is opened through its own show(), as the workbench's
 * buttons open them. Seed: FCustomers, SalesDemands and WashTasks of stubs/server/data.json.
 */
public abstract class FJobTest extends EJobTest {

	protected void startOnMain() throws Exception {
		saveAccount("zhangsan", "123456");
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(1000);
	}
}
