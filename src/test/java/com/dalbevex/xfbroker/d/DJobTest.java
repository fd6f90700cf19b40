package com.dalbevex.xfbroker.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.stub.server.StubServer;
import com.dalbevex.xfbroker.BrokerApplication;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of part D (new-house projects and reports) against the stub server, logged in as
 * zhangsan of company 1001. Data: stubs/server/data.json (projects P001-P004, report R001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DJobTest {
	static final String COMPANY = "1001";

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

	/** What an earlier login leaves saved: the company config, the broker and the password's MD5. */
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

	/** Splash with zhangsan's saved account, up to the main screen. */
	protected void startLoggedIn() throws Exception {
		startLoggedInAs("zhangsan", "123456");
	}

	/** Splash with a saved account, up to the main screen. */
	protected void startLoggedInAs(String account, String password) throws Exception {
		saveAccount(account, password);
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(2000);
	}

	/**
	 * The scanner the screen just asked for, run on what the camera sees (the QR code of the
	 * text), and its answer handed back to the screen as the system does.
	 */
	protected void scan(String text) throws Exception {
		android.graphics.Bitmap code = com.dalbevex.xfbroker.zxing.encoding.EncodingHandler.createQRCode(text, 360);
		java.io.File png = java.io.File.createTempFile("scan", ".png");
		png.deleteOnExit();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			code.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty(CaptureActivity.SCAN_IMAGE_PROPERTY, png.getAbsolutePath());
		try {
			Activity asking = d.current();
			Intent asked = shadowOf(StartDriver.app()).getNextStartedActivity();
			assertTrue("the scanner was opened", asked != null
					&& CaptureActivity.class.getName().equals(asked.getComponent().getClassName()));
			Activity scanner = org.robolectric.Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
			assertTrue("the scanner read the code", scanner.isFinishing());
			deliverResult(asking, CaptureActivity.class, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		} finally {
			System.clearProperty(CaptureActivity.SCAN_IMAGE_PROPERTY);
		}
	}

	/** Opens a screen the way the app does (its static show on the current screen) and waits for it. */
	protected Activity open(Consumer<Activity> show, Class<? extends Activity> screen) throws Exception {
		show.accept(d.current());
		assertTrue(screen.getSimpleName() + " opened", d.runUntil(() -> d.isShowing(screen.getName()), 5000));
		return d.current();
	}

	protected boolean shows(String text) throws Exception {
		return d.runUntil(() -> d.visibleTexts().contains(text), 8000);
	}

	protected boolean showsPart(String text) throws Exception {
		return d.runUntil(() -> {
			for (String t : d.visibleTexts()) {
				if (t.contains(text)) {
					return true;
				}
			}
			return false;
		}, 8000);
	}

	protected boolean toastShows(String text) throws Exception {
		return d.runUntil(() -> StartDriver.toast() != null && StartDriver.toast().contains(text), 8000);
	}

	protected void click(int id) {
		d.current().findViewById(id).performClick();
	}

	protected void type(int id, String text) {
		((TextView) d.current().findViewById(id)).setText(text);
	}

	/** Taps the row of a list on the screen whose texts hold the given text. */
	protected boolean clickRow(String text) throws Exception {
		return d.runUntil(() -> {
			for (ListView lv : lists(d.current().getWindow().getDecorView(), new ArrayList<ListView>())) {
				ListAdapter a = lv.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					View row = a.getView(i, null, lv);
					if (texts(row, new ArrayList<String>()).toString().contains(text)) {
						lv.performItemClick(row, i, a.getItemId(i));
						return true;
					}
				}
			}
			return false;
		}, 8000);
	}

	/** Picks the item of the showing list dialog that reads the given text. */
	protected boolean pickDialogItem(String text) throws Exception {
		return d.runUntil(() -> {
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			if (dlg == null || !dlg.isShowing()) {
				return false;
			}
			CharSequence[] items = shadowOf(dlg).getItems();
			for (int i = 0; items != null && i < items.length; i++) {
				if (text.contentEquals(items[i])) {
					shadowOf(dlg).clickOnItem(i);
					return true;
				}
			}
			return false;
		}, 8000);
	}

	/** Hands a result to the screen that asked for it, as the system does when the other screen closes. */
	protected void deliverResult(Activity to, Class<? extends Activity> asked, int resultCode, Intent data) {
		shadowOf(to).receiveResult(new Intent(to, asked), resultCode, data);
	}

	static List<ListView> lists(View v, List<ListView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText() != null) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
