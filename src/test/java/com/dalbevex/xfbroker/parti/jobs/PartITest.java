package com.dalbevex.xfbroker.parti.jobs;

import android.app.Activity;
import android.view.View;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import static org.junit.Assert.assertTrue;

/**
 * Part I jobs (chat, groups, contacts, calls, images) from the screens the app opens, against the
 * stub server. Data: stubs/server/data.json (brokers zhangsan / 123456 and lisi / abc123, work
 * groups G1 and G2, departments D1 and D2).
 */
public abstract class PartITest extends JobTest {
	static final String ZHANGSAN_ID = "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3";
	static final String LISI_ID = "8B1C2D3E-0002-4A5B-9C6D-7E8F90A1B2C3";

	/** Splash with the saved account of lisi, up to the main screen. */
	protected void startLoggedInAs(String account, String password) throws Exception {
		saveAccount(account, password);
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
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
