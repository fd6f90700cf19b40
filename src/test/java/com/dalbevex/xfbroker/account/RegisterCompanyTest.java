/*
 * Opens the company registration screen on top of the login and waits until the server's settings
 * show the SMS row and the captcha is drawn; fill then types the common fields. One test registers
 * with a real SMS code and logs in as the new user. The others check that a short password is
 * refused on the form and a wrong SMS code by the server, with no broker stored in either case.
 */
package com.dalbevex.xfbroker.account;

import android.view.View;

import com.dalbevex.stub.server.AccountActions;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.RegisteredCompanyActicity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Registering a company. The login screen's link to it stays hidden in the code, so the
 * host opens the screen (it is in the manifest).
 */
public class RegisterCompanyTest extends AccountJobTest {
	static final String REG = RegisteredCompanyActicity.class.getName();

	/**
	 * openLogin first, so that the app's company is loaded and LOGIN lies under the form, which is
	 * where a successful registration returns.
	 */
	private void openForm() throws Exception {
		openLogin();
		d.launch(REG, null);
		assertTrue("SMS mode from the server's switches", d.runUntil(() -> d.isShowing(REG)
				&& d.current().findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE, 5000));
		assertTrue("captcha shown", d.runUntil(this::captchaShown, 5000));
	}

	/**
	 * Writes the same password into both fields, so only its length or the SMS code can make the
	 * form fail.
	 */
	private void fill(String phone, String pwd, String companyName) {
		type(R.id.edt_company_id1, COMPANY);
		type(R.id.edt_pwd, pwd);
		type(R.id.edt_que_pwd, pwd);
		type(R.id.edt_name, "王五");
		type(R.id.edt_phone, phone);
		type(R.id.edt_company_name, companyName);
	}

	@Test
	public void registersTheCompanyAndItsUserLogsIn() throws Exception {
		openForm();
		// Each test uses its own phone, so each broker lookup sees only that test's attempt.
		fill("13700000005", "pass12345", "新锐地产");
		type(R.id.edtvalidImg, AccountActions.lastCaptcha());
		click(R.id.btn_Getcheck);
		assertTrue(d.runUntil(() -> "获取验证码成功".equals(toast()), 5000));
		type(R.id.edt_checkCode, AccountActions.smsSentTo("13700000005"));
		assertTrue(d.current().findViewById(R.id.btn_login).isEnabled());
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN), 5000));
		// The new broker record is keyed by the phone, which is also the account used to log in
		// below.
		assertEquals("注册成功!", toast());
		JsonObject b = broker("13700000005");
		assertEquals("新锐地产", b.get("CompanyName").getAsString());

		assertTrue(logsIn("13700000005", "pass12345"));
	}

	@Test
	public void aShortPasswordIsRefusedByTheForm() throws Exception {
		openForm();
		fill("13700000006", "pass12", "短密码地产");
		// No SMS is requested; "pass12" has 6 characters, below the 8 the message asks for.
		type(R.id.edt_checkCode, "123456");
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> showsText("密码长度为8至16个字节"), 3000));
		d.run(500);
		// The extra run leaves time for any request to land before checking that no broker was
		// created.
		assertNull(broker("13700000006"));
	}

	@Test
	public void aWrongSmsCodeShowsTheServersTitle() throws Exception {
		openForm();
		fill("13700000007", "pass12345", "错码地产");
		type(R.id.edt_checkCode, "000000");
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> showsText("短信验证码错误"), 5000));
		assertNull(broker("13700000007"));
	}
}
