/*
 * Logs in through the shared start path, opens the mine tab and taps logout, then checks four
 * results: the login screen shows, the app reports no login, the server no longer counts the
 * broker online, and the saved password is empty.
 */
package com.dalbevex.xfbroker.jobs;

import android.widget.RadioGroup;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logout from the mine tab ends the session and goes back to the login screen. */
public class LogoutTest extends JobTest {
	@Test
	public void logoutGoesBackToLogin() throws Exception {
		startLoggedIn();
		String brokerId = BrokerApplication.currBroker.getBrokerId();
		assertTrue(d.server.isOnline(brokerId));
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		d.run(500);
		d.current().findViewById(R.id.btn_logout).performClick();
		// Both conditions are polled together, so the test passes only once the login screen is
		// showing and the logged-in flag is also cleared.
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN) && !BrokerApplication.isLogined(), 10000));
		assertFalse(d.server.isOnline(brokerId));
		assertEquals("", BrokerConfig.getInstance().getPassword());
	}
}
