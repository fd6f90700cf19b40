package com.dalbevex.xfbroker.h;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Part H jobs (follow-ups, broadcasts, compose, drafts, related to me) run from the app's start:
 * zhangsan logs in through Splash, then the screens are opened as the app's buttons open them.
 * Seed: the Follows, GuangBos, RelatedMe and Traces of stubs/server/data.json.
 */
public abstract class HJobTest extends JobTest {

	/** Waits until the screen of the class is on top. */
	protected Activity waitFor(Class<? extends Activity> cls) throws Exception {
		assertTrue(cls.getSimpleName() + " shown, now " + d.describe(),
				d.runUntil(() -> d.isShowing(cls.getName()), 10000));
		return d.current();
	}

	/** Waits until the screen shows the text. */
	protected void waitForText(String text) throws Exception {
		assertTrue("'" + text + "' shown in " + d.describe(), d.runUntil(() -> d.visibleTexts().contains(text), 10000));
	}

	/** The first list of the screen. */
	protected static ListView listOf(View v) {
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

	/** Whether a row of the screen's list shows the text (scrolled to or not). */
	protected boolean listShows(String text) {
		ListView lv = listOf(d.current().getWindow().getDecorView());
		if (lv == null || lv.getAdapter() == null) {
			return false;
		}
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			List<String> texts = new ArrayList<String>();
			texts(lv.getAdapter().getView(p, null, lv), texts);
			if (texts.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Waits until a row of the screen's list shows the text. */
	protected void waitForRow(String text) throws Exception {
		assertTrue("a row shows '" + text + "' in " + d.describe(), d.runUntil(() -> listShows(text), 10000));
	}

	/** Taps the row of the screen's list that shows the text, scrolling it into view first. */
	protected void tapRowWith(Activity a, String text) throws Exception {
		ListView lv = listOf(a.getWindow().getDecorView());
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			List<String> texts = new ArrayList<String>();
			texts(lv.getAdapter().getView(p, null, lv), texts);
			if (texts.contains(text)) {
				lv.setSelection(p);
				d.run(200);
				break;
			}
		}
		for (int i = 0; i < lv.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			texts(lv.getChildAt(i), texts);
			if (texts.contains(text)) {
				int pos = lv.getFirstVisiblePosition() + i;
				lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The view of the id in the dialog now showing. */
	protected View inDialog(int id) {
		assertTrue("a dialog shows", StartDriver.dialog() != null);
		return StartDriver.dialog().findViewById(id);
	}

	/**
	 * Waits until a toast says the text. The looper runs one task at a time here, so a toast that a
	 * later reply (a reminder poll) replaces at once is still seen.
	 */
	protected void waitForToast(String text) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 2000 && !text.equals(StartDriver.toast()); i++) {
			if (!looper.isIdle()) {
				looper.runOneTask();
			} else {
				looper.idleFor(Duration.ofMillis(5));
				Thread.sleep(2);
			}
		}
		assertTrue("toast '" + text + "', last: " + StartDriver.toast(), text.equals(StartDriver.toast()));
		d.run(100);
	}

	/** Types the text into the compose screen and taps 发布. */
	protected void publish(Activity compose, String text) throws Exception {
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText(text);
		View publish = compose.findViewById(R.id.tvPublish);
		assertTrue("publish enabled with text", publish.isEnabled());
		publish.performClick();
	}
}
