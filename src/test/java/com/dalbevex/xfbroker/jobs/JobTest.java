/*
 * Base class of the job tests. Each test gets a fresh StartDriver, which launches the app's
 * screens against the StubServer started once per class and runs the main looper until a condition
 * holds or a time runs out. A login is prepared by writing BrokerConfig as an earlier login would
 * and then launching the splash screen. The other helpers look at the screen now on top: they walk
 * its view tree for visible texts, lists and rows, tap them where a user's touch would land, and
 * wait with d.runUntil so that server replies have time to arrive.
 */
package com.dalbevex.xfbroker.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of all the job tests: run from the app's start against the stub server, through
 * StartDriver, each test logged out at first; the helpers act on the screen now shown.
 * Data: stubs/server/data.json (company 1001, brokers zhangsan / 123456 and lisi / abc123).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected static final String SPLASH = SplashActivity.class.getName();
	protected static final String LOGIN = LoginActivity.class.getName();
	protected static final String XB_MAIN = XbMainActivity.class.getName();
	protected static final String COMPANY = "1001";
	protected static final String ACCOUNT = "zhangsan";
	protected static final String PASSWORD = "123456";
	protected static final String ZHANGSAN = "8B1C2D3E-0001-4A5B-9C6D-7E8F90A1B2C3";
	protected static final String LISI = "8B1C2D3E-0002-4A5B-9C6D-7E8F90A1B2C3";

	/**
	 * A new driver for every test, made in setUp.
	 */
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
		// Fetches the company's app info straight from the server with a plain URL connection and
		// takes its Extend member as an AppInfoVm.
		URL url = new URL(d.server.url() + "Home/GetXfAppInfo?id=" + COMPANY + "&platform=xf");
		InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
		AppInfoVm company = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("Extend"), AppInfoVm.class);
		in.close();
		SyBroker broker = new SyBroker();
		broker.setAccount(account);
		BrokerConfig.getInstance().setLastCompany(company);
		BrokerConfig.getInstance().setLastBroker(broker);
		// Only the MD5 of the password is stored. save writes the config out so the app finds it
		// when launched.
		BrokerConfig.getInstance().setPassword(Crypto.getMD5(password));
		BrokerConfig.getInstance().save();
	}

	/** Splash with zhangsan's saved account, up to the main screen with its first tab loaded. */
	protected void startLoggedIn() throws Exception {
		startLoggedInAs(ACCOUNT, PASSWORD);
	}

	/** Splash with a saved account, up to the main screen with its first tab loaded. */
	protected void startLoggedInAs(String account, String password) throws Exception {
		saveAccount(account, password);
		// The splash screen goes on from the saved account alone. Success is judged only by
		// reaching XbMainActivity within 15 s, and a further 2 s lets the first tab finish
		// loading.
		d.launch(SPLASH, null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XB_MAIN), 15000));
		d.run(2000);
	}

	/** The tab fragment now shown by the main screen, or null. */
	protected Fragment shownTab() {
		// Returns the first visible fragment in the manager's order. The cast fails on a screen
		// that is not a FragmentActivity.
		for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** NotifyManager asks which screen is on top; the device answers with the shown one. */
	protected void topTaskIsCurrentScreen() {
		// The shadowed ActivityManager then reports this single task, with the current screen as
		// its top activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = d.current().getComponentName();
		ActivityManager am = (ActivityManager) d.current().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Waits until the screen of the class is on top. */
	protected Activity waitFor(Class<? extends Activity> cls) throws Exception {
		// Waits up to 10 s for the class's name to be on top and returns that screen, so a caller
		// can cast it, as WashTasksTest does with FaGuangBoActivity.
		if (!d.runUntil(() -> d.isShowing(cls.getName()), 10000)) {
			throw new AssertionError(cls.getSimpleName() + " not shown; the screen: " + d.describe());
		}
		return d.current();
	}

	/** Runs the app until the screen shows the text; fails with what it shows instead. */
	protected void waitFor(String text) throws Exception {
		// Needs an exact match with a whole visible text, unlike waitToSee, which accepts any text
		// containing it. For example, waiting for 搜 here would not match a view showing 搜索.
		if (!shows(text, 10000)) {
			throw new AssertionError("\"" + text + "\" not shown; the screen: " + d.describe());
		}
	}

	/** Runs the app until a shown text holds the text; fails with what it shows instead. */
	protected void waitToSee(String text) throws Exception {
		if (!showsPart(text, 10000)) {
			throw new AssertionError("'" + text + "' not in " + d.describe());
		}
	}

	protected boolean shows(String text) throws Exception {
		return shows(text, 8000);
	}

	protected boolean shows(String text, long millis) throws Exception {
		return d.runUntil(() -> showsText(text), millis);
	}

	protected boolean showsPart(String text) throws Exception {
		return showsPart(text, 8000);
	}

	protected boolean showsPart(String text, long millis) throws Exception {
		return d.runUntil(() -> sees(text), millis);
	}

	/**
	 * A visible text must equal the text. sees accepts a part instead, so sees("5") is true for a
	 * view showing 15.
	 */
	protected boolean showsText(String text) {
		return d.visibleTexts().contains(text);
	}

	protected boolean sees(String text) {
		return d.visibleTexts().stream().anyMatch(t -> t.contains(text));
	}

	protected static String toast() {
		return StartDriver.toast();
	}

	protected View view(int id) {
		return d.current().findViewById(id);
	}

	protected String text(int id) {
		// Casts to TextView, so it also reads EditText and Button ids; a view of another kind
		// throws ClassCastException.
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
	}

	/** Taps the visible view showing the text (in a list: its row), on the screen or its dialog. */
	protected void tap(String text) throws Exception {
		View v = null;
		// The open dialog is searched first because it covers the screen and a text may show in
		// both. The screen is searched only when the dialog lacks the text.
		Dialog dlg = StartDriver.dialog();
		if (dlg != null) {
			v = find(dlg.getWindow().getDecorView(), text);
		}
		if (v == null) {
			v = find(d.current().getWindow().getDecorView(), text);
		}
		assertNotNull("no view shows " + text + " in " + d.describe(), v);
		tapView(v);
		// A short run lets the tap's effects begin before the caller's next step.
		d.run(300);
	}

	protected static void tapView(View v) {
		View child = v;
		// Walks up from the view. The first ancestor that is an AdapterView turns the tap into an
		// item click at that row's position, as a touch in a list would. Otherwise the first view
		// on the way up with a click listener gets the click. If neither is found by the root, the
		// topmost view reached is clicked.
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			View parent = (View) p.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				// getPositionForView wants the list's direct child, which is why p is passed and
				// not the tapped view. The item id comes from the adapter.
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

	/** The screen's back control (btn_titlebar_left) shows the back arrow. */
	protected void assertBackArrow() {
		// Constant states are compared because two loads of the same drawable are separate objects
		// that share one state.
		assertEquals(d.current().getDrawable(android.R.drawable.ic_media_previous).getConstantState(),
				((android.widget.ImageView) view(com.dalbevex.xfbroker.R.id.btn_titlebar_left)).getDrawable().getConstantState());
	}

	/** The list row (two levels above it) of the shown view reading the text, scrolled to if out of sight. */
	protected View listRowOf(String text) {
		// Scrolls only when the text is not among the laid-out views. The row is taken as the
		// grandparent of the matching view, which fits rows whose texts sit one group deep.
		if (find(d.current().getWindow().getDecorView(), text) == null) {
			scrollTo(text);
		}
		return (View) find(d.current().getWindow().getDecorView(), text).getParent().getParent();
	}

	/** Scrolls each shown list whose adapter holds a row reading the text to that row, as a user would (rows sent by other tests may stand above it). */
	protected void scrollTo(String text) {
		// Each list's adapter builds a throwaway view for every item to test its text, so rows not
		// yet laid out are found too. setSelection then scrolls to the first match in each list.
		for (ListView lv : lists(d.current().getWindow().getDecorView(), new java.util.ArrayList<ListView>())) {
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				if (find(lv.getAdapter().getView(i, null, lv), text) != null) {
					lv.setSelection(i);
					break;
				}
			}
		}
		// Idling the main looper for 100 ms lets the scrolled list lay out the selected row before
		// it is searched.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** The shown list views below v. */
	protected static List<ListView> lists(View v, List<ListView> out) {
		// A subtree that is invisible or gone is skipped whole, so nothing below it counts even if
		// its own flag says visible.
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

	/** The first visible view below v whose text is the text, or null. */
	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text is trimmed before comparing, so padding spaces in a label do not spoil a match.
		// Depth-first order makes the first match the earliest in tree order.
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

	/** The initial's colour and the middle of the circle behind it differ in lightness by a contrast of 3 or more. */
	protected static void initialReads(TextView icon) {
		Bitmap circle = ((BitmapDrawable) icon.getBackground()).getBitmap();
		// The centre pixel stands for the circle's fill, and it must be opaque so its luminance is
		// the colour actually drawn.
		int back = circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
		float l1 = Color.luminance(icon.getCurrentTextColor()), l2 = Color.luminance(back);
		assertEquals(255, Color.alpha(back));
		// This is the contrast ratio of the lighter to the darker luminance, each plus 0.05. For
		// example, white text (1.0) on a fill of 0.3 gives 1.05 / 0.35 = 3.0, which just passes.
		assertTrue(icon.getText() + " on " + Integer.toHexString(back), (Math.max(l1, l2) + 0.05f) / (Math.min(l1, l2) + 0.05f) >= 3);
	}

	/** The first list shown on the screen. */
	protected ListView list() {
		// The first visible ListView in depth-first order, or null when the screen shows none.
		return listOf(d.current().getWindow().getDecorView());
	}

	/** The first visible list below v, or null. */
	protected static ListView listOf(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listOf(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The (trimmed) texts of the text views below v, added to out. */
	protected static List<String> texts(View v, List<String> out) {
		// Unlike find and lists, this does not skip hidden views, so the texts of invisible
		// children are collected too.
		if (v instanceof TextView && ((TextView) v).getText() != null) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
