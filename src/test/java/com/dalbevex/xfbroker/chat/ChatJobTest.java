/*
 * Base for the chat tests. Before each login it sets the call-centre flags, and after it makes the
 * device's top task the current screen. Every waitFor settles the screen for a second. selfId
 * reads the logged-in broker's id, and click presses a view by id in a given activity.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.view.View;

import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;

/**
 * Chat tests (chat, groups, contacts, calls, images) from the screens the app opens, against the
 * stub server. Data: stubs/server/data.json (brokers zhangsan / 123456 and lisi / abc123, work
 * groups G1 and G2, departments D1 and D2).
 */
public abstract class ChatJobTest extends JobTest {
	/**
	 * Aliases, so the chat tests use _ID names for the same ids.
	 */
	static final String ZHANGSAN_ID = ZHANGSAN, LISI_ID = LISI;

	/** Splash with the saved account, up to the main screen. */
	@Override
	protected void startLoggedInAs(String account, String password) throws Exception {
		// what the earlier login's form also saved from the company's common config (the call
		// centre on, by VoIP: IsAliyun false)
		BaseConfig.getInstance().saveYunTongXunStatus(true);
		BaseConfig.getInstance().saveAliYunStatus(false);
		super.startLoggedInAs(account, password);
		// the host's part: a device always lists the app's task, which the chat notification reads
		topTaskIsCurrentScreen();
	}

	protected String selfId() {
		return BrokerConfig.getInstance().getLastBroker().getBrokerId();
	}

	/** Waits for the app to show the screen of the class, then runs it a second. */
	@Override
	protected Activity waitFor(Class<? extends Activity> cls) throws Exception {
		super.waitFor(cls);
		// Returning d.current() rather than super's value hands callers whichever screen shows
		// after that second.
		d.run(1000);
		return d.current();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id makes findViewById return null and performClick throw.
		v.performClick();
	}
}
