/*
 * Adds helpers for the broadcast tests on top of JobTest: reading the current screen's ListView
 * through its adapter, tapping a row by its text, reaching views in the dialog now showing,
 * waiting for a toast one looper task at a time, and publishing text from the compose screen.
 */
package com.dalbevex.xfbroker.broadcasts;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcast tests (follow-ups, broadcasts, compose, drafts, related to me) run from the app's start:
 * zhangsan logs in through Splash, then the screens are opened as the app's buttons open them.
 * Seed: the Follows, GuangBos, RelatedMe and Traces of stubs/server/data.json.
 */
public abstract class BroadcastJobTest extends JobTest {

	/** Waits until the screen shows the text. */
	protected void waitForText(String text) throws Exception {
		waitFor(text);
	}

	/** Whether a row of the screen's list shows the text (scrolled to or not). */
	protected boolean listShows(String text) {
		// Each row is built from the adapter with no convertView, so rows not yet laid out are
		// checked too; the method returns false when there is no list or adapter, so runUntil can
		// poll it before the list has loaded.
		ListView lv = listOf(d.current().getWindow().getDecorView());
		if (lv == null || lv.getAdapter() == null) {
			return false;
		}
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if (texts(lv.getAdapter().getView(p, null, lv), new ArrayList<String>()).contains(text)) {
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
		// Works in two passes. The adapter pass finds the row's position and scrolls there with
		// setSelection, and the 200 ms run lays it out. The child pass then finds the row on
		// screen and clicks it with its adapter position (first visible plus child index) and its
		// id. AssertionError is thrown if no laid-out child shows the text.
		ListView lv = listOf(a.getWindow().getDecorView());
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if (texts(lv.getAdapter().getView(p, null, lv), new ArrayList<String>()).contains(text)) {
				lv.setSelection(p);
				d.run(200);
				break;
			}
		}
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i), new ArrayList<String>()).contains(text)) {
				int pos = lv.getFirstVisiblePosition() + i;
				lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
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
		// Runs up to 2000 rounds. Each round runs one pending task, or, when the looper is idle,
		// advances it 5 ms and sleeps 2 ms so that background threads can post their replies.
		// Checking after every single task catches a toast that the next task would replace.
		for (int i = 0; i < 2000 && !text.equals(StartDriver.toast()); i++) {
			if (!looper.isIdle()) {
				looper.runOneTask();
			} else {
				looper.idleFor(Duration.ofMillis(5));
				Thread.sleep(2);
			}
		}
		assertTrue("toast '" + text + "', last: " + StartDriver.toast(), text.equals(StartDriver.toast()));
		// The extra 100 ms lets the tasks that follow the toast settle before the test goes on.
		d.run(100);
	}

	/** Types the text into the compose screen and taps 发布. */
	protected void publish(Activity compose, String text) throws Exception {
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText(text);
		View publish = compose.findViewById(R.id.tvPublish);
		// performClick fires the listener whether or not the view is enabled, so the enabled state
		// is asserted separately.
		assertTrue("publish enabled with text", publish.isEnabled());
		publish.performClick();
	}
}
