/*
 * Drives the forgot-password flow from the login screen. The captcha is read from the stub's
 * AccountActions instead of the image, and the SMS code is the one the stub recorded as sent to
 * the phone. The reset screen then sets a new password. The other tests cover the get-code lock
 * during the countdown, a wrong SMS code, a missing captcha, an unknown phone and mismatched new
 * passwords; only the first changes lisi's password, and it puts the old one back in finally.
 */
package com.dalbevex.xfbroker.account;

import com.dalbevex.stub.server.AccountActions;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.ForgetPasswordActivity;
import com.dalbevex.xfbroker.ui.activity.ResetPasswordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Forgot password from the login screen, SMS code, then a new password on the reset screen. */
public class ForgetPasswordTest extends AccountJobTest {
	static final String FORGET = ForgetPasswordActivity.class.getName();
	static final String RESET = ResetPasswordActivity.class.getName();
	/**
	 * A seeded broker's phone, so the stub has someone to send a code to; "13800000009" below is
	 * one the server refuses.
	 */
	static final String PHONE = "13800000002"; // lisi

	/** Login, "forgot password", then the captcha image loaded from the company's server. */
	private void openForget() throws Exception {
		openLogin();
		click(R.id.tv_forgetpassword);
		assertTrue(d.runUntil(() -> d.isShowing(FORGET), 5000));
		assertTrue("captcha shown", d.runUntil(this::captchaShown, 5000));
	}

	/** Company, phone and the captcha as read off the image, then "get code". */
	private String requestSms(String phone) throws Exception {
		type(R.id.edt_company, COMPANY);
		type(R.id.edt_phone, phone);
		// lastCaptcha is the text of the newest captcha the stub drew, which is why openForget
		// waits for the picture first.
		type(R.id.edtvalidImg, AccountActions.lastCaptcha());
		click(R.id.btn_Getcheck);
		assertTrue(d.runUntil(() -> "获取验证码成功".equals(toast()), 5000));
		// The code the stub recorded for this phone, or null if none was sent.
		return AccountActions.smsSentTo(phone);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		openForget();
		String sms = requestSms(PHONE);
		assertNotNull(sms);
		type(R.id.edt_checkCode, sms);
		// Typing the code must leave the next button enabled.
		assertTrue(d.current().findViewById(R.id.btn_login).isEnabled());
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(RESET), 5000));
		assertTrue(showsText(PHONE));

		type(R.id.edt_pwd, "newpass88");
		type(R.id.edt_que_pwd, "newpass88");
		click(R.id.btn_ok);
		// both screens close, back to the login
		assertTrue(d.runUntil(() -> d.isShowing(LOGIN), 5000));
		// Read once LOGIN shows, after both the reset and forget screens have closed.
		assertEquals("密码重置成功，请重新登录", toast());

		try {
			assertTrue(logsIn("lisi", "newpass88"));
		} finally {
			// Restores the seed: the plain Password goes back and the PasswordMd5 written by the
			// reset is removed, in finally so that a failed login still leaves lisi usable.
			broker("lisi").addProperty("Password", "abc123");
			broker("lisi").remove("PasswordMd5");
		}
	}

	@Test
	public void getCodeStaysOffWhileCountingDown() throws Exception {
		openForget();
		requestSms(PHONE);
		d.run(2000);
		assertFalse(d.current().findViewById(R.id.btn_Getcheck).isEnabled());
	}

	@Test
	public void wrongSmsCodeShowsTheServersTitle() throws Exception {
		openForget();
		String sms = requestSms(PHONE);
		// Picks a code sure to differ from the one sent: "000000", or "111111" if the stub
		// happened to send "000000".
		type(R.id.edt_checkCode, sms.equals("000000") ? "111111" : "000000");
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> showsText("短信验证码错误"), 5000));
		assertTrue(d.isShowing(FORGET));
	}

	@Test
	public void smsCodeNeedsTheCaptchaFirst() throws Exception {
		openForget();
		type(R.id.edt_company, COMPANY);
		type(R.id.edt_phone, PHONE);
		click(R.id.btn_Getcheck);
		// No captcha is typed, so the refusal toast is read at once, with no wait.
		assertEquals("请输入图片验证码!", toast());
	}

	@Test
	public void unknownPhoneGetsNoCode() throws Exception {
		openForget();
		type(R.id.edt_company, COMPANY);
		type(R.id.edt_phone, "13800000009");
		type(R.id.edtvalidImg, AccountActions.lastCaptcha());
		click(R.id.btn_Getcheck);
		assertTrue(d.runUntil(() -> "该手机号未注册".equals(toast()), 5000));
		// The refusal must also mean no SMS was recorded for the number.
		assertEquals(null, AccountActions.smsSentTo("13800000009"));
	}

	@Test
	public void resetRefusesDifferentPasswords() throws Exception {
		openForget();
		type(R.id.edt_checkCode, requestSms(PHONE));
		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(RESET), 5000));
		type(R.id.edt_pwd, "newpass88");
		type(R.id.edt_que_pwd, "newpass89");
		click(R.id.btn_ok);
		d.run(1000);
		// The mismatch is reported on the screen, which stays on RESET.
		assertTrue(showsText("两次输入密码不一致"));
		assertTrue(d.isShowing(RESET));
	}
}
