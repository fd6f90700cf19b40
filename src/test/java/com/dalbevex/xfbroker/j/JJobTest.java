package com.dalbevex.xfbroker.j;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.util.Crypto;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of part J run from the app's start against the stub server. Data: stubs/server/data.json
 * (company 1001, broker zhangsan / 123456; orders T1001 at reservation, T1002 a deal, T1003
 * after-sale). The workbench shows the trade buttons for company 1005 only, and this build is
 * pinned to company 1001, so the tests open the order lists as those buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JJobTest {
	static final String COMPANY = "1001";

	protected StartDriver d;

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

	/** Splash with the saved account of zhangsan, up to the main screen. */
	protected void startLoggedIn() throws Exception {
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=" + COMPANY + "&platform=xf");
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
		assertTrue("main screen reached: " + d.describe(), d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(1000);
	}

	/** The orders of a stage, as the workbench's trade buttons open them (1 all ... 6 after-sale). */
	protected void openOrders(int stage) throws Exception {
		XbDingDanActivity.show(d.current(), stage);
		assertTrue(d.runUntil(() -> d.isShowing(XbDingDanActivity.class.getName()), 5000));
	}

	protected boolean showsText(String text) {
		return d.visibleTexts().contains(text);
	}

	protected boolean waitText(String text) throws Exception {
		return d.runUntil(() -> showsText(text), 10000);
	}

	/** Taps the visible view showing the text (in a list: its row), on the screen or its dialog. */
	protected void tap(String text) throws Exception {
		View v = null;
		Dialog dlg = StartDriver.dialog();
		if (dlg != null) {
			v = find(dlg.getWindow().getDecorView(), text);
		}
		if (v == null) {
			v = find(d.current().getWindow().getDecorView(), text);
		}
		assertNotNull("no view shows " + text + " in " + d.describe(), v);
		tapView(v);
		d.run(300);
	}

	protected static void tapView(View v) {
		View child = v;
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			View parent = (View) p.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
			child = parent;
		}
		child.performClick();
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText() != null
				&& text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
