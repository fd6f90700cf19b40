package com.dalbevex.xfbroker.parti.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.util.Crypto;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.Collections;

import static org.junit.Assert.assertTrue;

/**
 * Part I jobs (chat, groups, contacts, calls, images) from the screens the app opens, against the
 * stub server. Data: stubs/server/data.json (brokers zhangsan / 123456 and lisi / abc123, work
 * groups G1 and G2, departments D1 and D2).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PartITest {
	static final String ZHANGSAN_ID = "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3";
	static final String LISI_ID = "8B1C2D3E-0002-4A5B-9C6D-7E8F90A1B2C3";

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
		d.run(2000);
	}

	/** What an earlier login leaves saved: company 1001's config, the account and the password's MD5. */
	protected void saveAccount(String account, String password) throws Exception {
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=1001&platform=xf");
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

	/** Splash with the saved account, up to the main screen. */
	protected void startLoggedInAs(String account, String password) throws Exception {
		saveAccount(account, password);
		// what the earlier login's form also saved from the company's common config (IsAliyun: true)
		BaseConfig.getInstance().saveYunTongXunStatus(false);
		BaseConfig.getInstance().saveAliYunStatus(true);
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		// the host's part: a device always lists the app's task, which the chat notification reads
		ActivityManager am = (ActivityManager) d.current().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = d.current().getComponentName();
		Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
		d.run(2000);
	}

	protected String selfId() {
		return BrokerConfig.getInstance().getLastBroker().getBrokerId();
	}

	/** Waits for the app to show the screen of the class, up to 10 s of app time. */
	protected Activity waitFor(Class<?> cls) throws Exception {
		assertTrue(cls.getSimpleName() + " shown, now " + d.describe(),
				d.runUntil(() -> d.isShowing(cls.getName()), 10000));
		d.run(1000);
		return d.current();
	}

	protected boolean sees(String text) {
		for (String t : d.visibleTexts()) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	protected void waitToSee(String text) throws Exception {
		assertTrue("'" + text + "' not in " + d.visibleTexts(), d.runUntil(() -> sees(text), 10000));
	}

	protected static String toast() {
		return StartDriver.toast();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	protected static boolean logined() {
		return BrokerApplication.isLogined();
	}
}
