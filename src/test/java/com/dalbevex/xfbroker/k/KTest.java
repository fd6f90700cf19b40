package com.dalbevex.xfbroker.k;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.util.Crypto;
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

/**
 * Part K's jobs: logged in as zhangsan (company 1001) through the app's start (splash with the
 * saved account, as the part B job tests do), then the screen opened as the app opens it; the
 * helpers act on the screen now shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KTest {
	protected StartDriver d;

	/** Before the app is created, so ApiUrl reads the stub server's address. */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		BrokerApplication.currBroker = null;
		d = new StartDriver();
	}

	@After
	public void drain() throws Exception {
		d.run(2000);
	}

	/** What an earlier login leaves saved, then the splash up to the main screen. */
	protected void startLoggedIn() throws Exception {
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=1001&platform=xf");
		InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
		AppInfoVm company = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("Extend"), AppInfoVm.class);
		in.close();
		SyBroker broker = new SyBroker();
		broker.setAccount("zhangsan");
		BrokerConfig.getInstance().setLastCompany(company);
		BrokerConfig.getInstance().setLastBroker(broker);
		BrokerConfig.getInstance().setPassword(Crypto.getMD5("123456"));
		BrokerConfig.getInstance().save();
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(2000);
	}

	/** Opens the screen over the main screen, as a button of the main tabs would. */
	protected Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
		d.launch(cls.getName(), intent);
		d.run(500);
		return d.current();
	}

	protected View view(int id) {
		return d.current().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String s) {
		((TextView) view(id)).setText(s);
	}

	protected void click(int id) throws Exception {
		view(id).performClick();
		d.run(300);
	}

	protected boolean shows(String text, long millis) throws Exception {
		return d.runUntil(() -> d.visibleTexts().contains(text), millis);
	}

	protected boolean showsPart(String part, long millis) throws Exception {
		return d.runUntil(() -> {
			for (String t : d.visibleTexts()) {
				if (t.contains(part)) {
					return true;
				}
			}
			return false;
		}, millis);
	}

	/** The first list shown on the screen. */
	protected ListView list() {
		return find(d.current().getWindow().getDecorView());
	}

	private static ListView find(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Taps the first row of the list whose item passes the test. */
	protected void clickRow(Predicate<Object> which) throws Exception {
		ListView l = list();
		for (int i = 0; i < l.getCount(); i++) {
			if (which.test(l.getItemAtPosition(i))) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
				d.run(500);
				return;
			}
		}
		throw new AssertionError("no such row");
	}
}
