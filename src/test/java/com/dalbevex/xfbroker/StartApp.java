package com.dalbevex.xfbroker;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevex.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: stub server up and the app pointed at it, SplashActivity launched, the app's own flow
 * run (splash, then login or main). With -Daccount=.. -Dpassword=.. (and -Dcompany=.. when the
 * form has none) it logs in through the login screen. Prints the screen reached and draws it into
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	static final String SPLASH = "com.dalbevex.xfbroker.ui.activity.SplashActivity";
	static final String LOGIN = "com.dalbevex.xfbroker.ui.activity.LoginActivity";

	/** Before the app is created, so ApiUrl reads the stub server's address. */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Test
	public void start() throws Exception {
		StartDriver d = new StartDriver();
		System.out.println("Stub server: " + d.server.url());
		d.launch(SPLASH, null);
		d.runUntil(() -> !d.isShowing(SPLASH), 10000);
		String account = System.getProperty("account");
		if (account != null && d.isShowing(LOGIN)) {
			d.run(1000);
			Activity login = d.current();
			EditText company = (EditText) login.findViewById(R.id.edt_company_id);
			if (company.getText().length() == 0 || System.getProperty("company") != null) {
				company.setText(System.getProperty("company", login.getString(R.string.xb_login_gongsibianhao)));
			}
			((EditText) login.findViewById(R.id.edt_username)).setText(account);
			((EditText) login.findViewById(R.id.edt_pwd)).setText(System.getProperty("password", ""));
			login.findViewById(R.id.btn_login).performClick();
			d.runUntil(() -> !d.isShowing(LOGIN) || StartDriver.dialog() != null, 15000);
		}
		// let the screen reached load what it shows first
		d.run(3000);
		System.out.println(d.describe());
		System.out.println("Picture: " + d.screenshot("start"));
	}
}
