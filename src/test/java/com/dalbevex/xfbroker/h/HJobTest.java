package com.dalbevex.xfbroker.h;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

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

	/** Taps the row of the screen's list that shows the text. */
	protected void tapRowWith(Activity a, String text) {
		ListView lv = listOf(a.getWindow().getDecorView());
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

	/** Types the text into the compose screen and taps 发布. */
	protected void publish(Activity compose, String text) throws Exception {
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText(text);
		View publish = compose.findViewById(R.id.tvPublish);
		assertTrue("publish enabled with text", publish.isEnabled());
		publish.performClick();
	}
}
