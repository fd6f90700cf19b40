/*
 * Opens LoginActivity directly, fills in company, account and password, and checks three outcomes
 * against the stub server. A wrong password shows the server's message in a dialog and leaves the
 * app logged out. An empty field keeps the login button disabled, so no request is sent. The right
 * password reaches XbMainActivity with the broker set.
 */
package com.dalbevex.xfbroker.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login form against the server's account check. */
public class LoginTest extends JobTest {
	private Activity openLogin() throws Exception {
		d.launch(LOGIN, null);
		// 1.5 s lets the form finish starting before it is filled.
		d.run(1500);
		return d.current();
	}

	private void fill(Activity login, String company, String account, String password) {
		((EditText) login.findViewById(R.id.edt_company_id)).setText(company);
		((EditText) login.findViewById(R.id.edt_username)).setText(account);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		Activity login = openLogin();
		fill(login, COMPANY, ACCOUNT, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// The dialog's appearance marks the reply's arrival, and its text is then read from the
		// visible texts.
		assertTrue(d.runUntil(() -> StartDriver.dialog() != null, 10000));
		assertTrue(d.visibleTexts().toString(), d.visibleTexts().contains("用户名或密码错误!"));
		assertTrue(d.isShowing(LOGIN));
		assertFalse(BrokerApplication.isLogined());
		// After the failure the button is still enabled, so the user can try again.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
	}

	@Test
	public void emptyFieldIsRefusedByTheForm() throws Exception {
		Activity login = openLogin();
		// The server's login count is taken first, so a request sent despite the disabled button
		// would show as an increase after the 500 ms run.
		int before = d.server.loginCount(ACCOUNT);
		fill(login, COMPANY, ACCOUNT, "");
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		fill(login, COMPANY, "", PASSWORD);
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		d.run(500);
		assertEquals(before, d.server.loginCount(ACCOUNT));
	}

	@Test
	public void rightPasswordOpensMain() throws Exception {
		Activity login = openLogin();
		fill(login, COMPANY, ACCOUNT, PASSWORD);
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(XB_MAIN), 15000));
		// The broker's name is checked against the seeded data the server returned at login.
		assertEquals("张三", BrokerApplication.currBroker.getName());
	}
}
