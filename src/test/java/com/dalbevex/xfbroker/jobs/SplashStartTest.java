/*
 * Covers both branches of the splash start. With a saved account, startLoggedIn must make exactly
 * one server login for ACCOUNT and land on the workbench. Without one, launching SPLASH must reach
 * LOGIN with no session.
 */
package com.dalbevex.xfbroker.jobs;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.xbui.fragment.WorkbenchFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash screen fetches the company config and logs in with the saved account. */
public class SplashStartTest extends JobTest {
	@Test
	public void savedAccountLogsInAndOpensMain() throws Exception {
		// The count is taken first, so the assertion checks for one new login whatever earlier
		// tests did.
		int before = d.server.loginCount(ACCOUNT);
		startLoggedIn();
		assertTrue(BrokerApplication.isLogined());
		assertEquals(ACCOUNT, BrokerApplication.currBroker.getAccount());
		assertEquals(before + 1, d.server.loginCount(ACCOUNT));
		assertTrue(shownTab() instanceof WorkbenchFragment);
	}

	@Test
	public void withoutSavedAccountOpensLogin() throws Exception {
		d.launch(SPLASH, null);
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN), 10000));
		assertTrue(!BrokerApplication.isLogined());
	}
}
