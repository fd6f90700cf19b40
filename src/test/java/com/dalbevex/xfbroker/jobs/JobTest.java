package com.dalbevex.xfbroker.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.LoginActivity;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.util.Crypto;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/**
 * The jobs of part B run from the app's start against the stub server, through StartDriver.
 * Data: stubs/server/data.json (company 1001, broker zhangsan / 123456).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	static final String SPLASH = SplashActivity.class.getName();
	static final String LOGIN = LoginActivity.class.getName();
	static final String XB_MAIN = XbMainActivity.class.getName();
	static final String COMPANY = "1001";
	static final String ACCOUNT = "zhangsan";
	static final String PASSWORD = "123456";

	protected StartDriver d;

	/** Before the app is created, so ApiUrl reads the stub server's address. */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		// the logged-in broker is process state; each test starts logged out
		BrokerApplication.currBroker = null;
		d = new StartDriver();
	}

	@After
	public void drain() throws Exception {
		// lets replies still on their way arrive, so no request is left half done for the next test
		d.run(2000);
	}

	/** What a earlier login leaves saved: the company config, the broker and the password's MD5. */
	protected void saveAccount(String account, String password) throws Exception {
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=" + COMPANY + "&platform=xf");
		InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
		AppInfoVm company = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("Extend"), AppInfoVm.class);
		in.close();
		SyBroker broker = new SyBroker();
		broker.setAccount(account);
		BrokerConfig.getInstance().setLastCompany(company);
		BrokerConfig.getInstance().setLastBroker(broker);
		BrokerConfig.getInstance().setPassword(Crypto.getMD5(password));
		BrokerConfig.getInstance().save();
	}

	/** Splash with the saved account, up to the main screen with its first tab loaded. */
	protected void startLoggedIn() throws Exception {
		saveAccount(ACCOUNT, PASSWORD);
		d.launch(SPLASH, null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XB_MAIN), 15000));
		d.run(2000);
	}

	/** The tab fragment now shown by the main screen, or null. */
	protected Fragment shownTab() {
		for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
