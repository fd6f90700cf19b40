package com.dalbevex.xfbroker.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.ui.activity.SplashActivity;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Part E jobs (recommendations, take-looks, on-site and sales-office work, customer dossier) run
 * from the app's start: a broker logs in through Splash, then the screens are opened as the mine
 * tab's buttons open them. Seed: the TakeLooks and Projects of stubs/server/data.json; zhangsan
 * (置业顾问) and his manager lisi (销售经理, sales office of P002).
 */
public abstract class EJobTest extends JobTest {

	/** Splash with the saved account, up to the main screen, then its mine tab. */
	protected void startOnMineTab(String account, String password) throws Exception {
		saveAccount(account, password);
		d.launch(SplashActivity.class.getName(), null);
		assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XbMainActivity.class.getName()), 15000));
		d.run(1000);
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		d.run(500);
	}

	protected Activity waitFor(Class<? extends Activity> cls) throws Exception {
		assertTrue(cls.getSimpleName() + " shown, now " + d.describe(),
				d.runUntil(() -> d.isShowing(cls.getName()), 10000));
		return d.current();
	}

	protected void waitForText(String text) throws Exception {
		assertTrue("'" + text + "' shown in " + d.describe(),
				d.runUntil(() -> d.visibleTexts().stream().anyMatch(t -> t.contains(text)), 10000));
	}

	/** Waits until a shown text view reads exactly the text. */
	protected void waitForExactText(String text) throws Exception {
		assertTrue("'" + text + "' shown in " + d.describe(), d.runUntil(() -> d.visibleTexts().contains(text), 10000));
	}

	/** The shown view whose text is the text, in the screen or the dialog over it, or null. */
	protected View shownWithText(String text) {
		List<View> found = new ArrayList<View>();
		if (StartDriver.dialog() != null) {
			find(StartDriver.dialog().getWindow().getDecorView(), text, found);
		}
		find(d.current().getWindow().getDecorView(), text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	protected void tap(String text) {
		View v = shownWithText(text);
		assertNotNull("'" + text + "' shown in " + d.describe(), v);
		v.performClick();
	}

	/** Taps the view reading the text inside the shown list row that also shows the row text. */
	protected void tapInRow(String rowText, String text) {
		List<View> rows = new ArrayList<View>();
		rows(d.current().getWindow().getDecorView(), rows);
		for (View row : rows) {
			List<View> key = new ArrayList<View>();
			find(row, rowText, key);
			List<View> target = new ArrayList<View>();
			find(row, text, target);
			if (!key.isEmpty() && !target.isEmpty()) {
				target.get(0).performClick();
				return;
			}
		}
		throw new AssertionError("no row with '" + rowText + "' and '" + text + "' in " + d.describe());
	}

	private static void rows(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof android.widget.ListView) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.add(((ViewGroup) v).getChildAt(i));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				rows(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void find(View v, String text, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, out);
			}
		}
	}
}
