/*
 * Base for recommendation tests, adding helpers on top of JobTest: logging in onto the mine tab,
 * layout assertions that compare x positions within the window, and lookup of list rows. Row
 * lookup collects the direct children of every visible ListView in the current window. It returns
 * the first one whose subtree holds both texts, and if none does, it scrolls toward the row text
 * once and looks again. tapInRow and waitForRow share that lookup: the first fails at once when
 * nothing matches, and the second passes the lookup on as its condition with a limit of 10000.
 */
package com.dalbevex.xfbroker.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.jobs.JobTest;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Recommendation tests (recommendations, take-looks, on-site and sales-office work, customer dossier) run
 * from the app's start: a broker logs in through Splash, then the screens are opened as the mine
 * tab's buttons open them. Seed: the TakeLooks and Projects of stubs/server/data.json; zhangsan
 * (置业顾问) and his manager lisi (销售经理, sales office of P002).
 */
public abstract class RecommendJobTest extends JobTest {

	/** Splash with the saved account, up to the main screen, then its mine tab. */
	protected void startOnMineTab(String account, String password) throws Exception {
		startLoggedInAs(account, password);
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		// This gives the tab switch time to settle before the caller taps anything on the mine
		// tab.
		d.run(500);
	}

	/** Fails unless the first view, laid out, ends where the second begins or left of it. */
	protected static void assertBeside(View first, View second) {
		int[] a = new int[2];
		int[] b = new int[2];
		first.getLocationInWindow(a);
		second.getLocationInWindow(b);
		// Touching is allowed: a first view at x=10 with width 40 ends at 50, so a second view at
		// 50 passes; a width of 0 fails even when the positions fit.
		assertTrue(a[0] + "+" + first.getWidth() + " > " + b[0], first.getWidth() > 0 && a[0] + first.getWidth() <= b[0]);
	}

	/** Fails unless each view of the row, laid out, ends strictly left of where the next begins. */
	protected static void assertApart(View row, int... ids) {
		for (int i = 1; i < ids.length; i++) {
			View first = row.findViewById(ids[i - 1]);
			int[] a = new int[2];
			int[] b = new int[2];
			first.getLocationInWindow(a);
			row.findViewById(ids[i]).getLocationInWindow(b);
			// This check is strict: with the first view at x=10 and width 40, the next must start
			// at 51 or later, so views that touch fail.
			assertTrue(i + ": " + a[0] + "+" + first.getWidth() + " >= " + b[0], first.getWidth() > 0 && a[0] + first.getWidth() < b[0]);
		}
	}

	/** Fails if a view of the row reads one of the words exactly. */
	protected static void assertShowsNone(View row, String... words) {
		// texts fills the given list with the row's strings; a word fails only when it equals a
		// whole text, not when it is part of one.
		List<String> shown = texts(row, new ArrayList<String>());
		for (String w : words) {
			assertTrue(shown.toString(), !shown.contains(w));
		}
	}

	protected void waitForText(String text) throws Exception {
		waitToSee(text);
	}

	/** Waits until a shown text view reads exactly the text. */
	protected void waitForExactText(String text) throws Exception {
		waitFor(text);
	}

	/** Taps the view reading the text inside the shown list row that also shows the row text. */
	protected void tapInRow(String rowText, String text) {
		View target = inRow(rowText, text);
		if (target == null) {
			throw new AssertionError("no row with '" + rowText + "' and '" + text + "' in " + d.describe());
		}
		target.performClick();
	}

	/** Waits until a shown list row shows both texts. */
	protected void waitForRow(String rowText, String text) throws Exception {
		// The failure message carries the screen description, so a missing row shows what the
		// screen held.
		if (!d.runUntil(() -> inRow(rowText, text) != null, 10000)) {
			throw new AssertionError("no row with '" + rowText + "' and '" + text + "' in " + d.describe());
		}
	}

	/** The view reading the text inside the shown list row that also shows the row text, or null. */
	private View inRow(String rowText, String text) {
		View shown = inShownRow(rowText, text);
		if (shown == null) {
			// Only one scroll is tried per lookup; if the row is still not on screen after it, the
			// result is null.
			scrollTo(rowText);
			shown = inShownRow(rowText, text);
		}
		return shown;
	}

	private View inShownRow(String rowText, String text) {
		List<View> rows = new ArrayList<View>();
		rows(d.current().getWindow().getDecorView(), rows);
		for (View row : rows) {
			View target = find(row, text);
			// Both texts must be in the same row; the first row in tree order that holds both
			// wins, and the view returned is the one reading the target text.
			if (find(row, rowText) != null && target != null) {
				return target;
			}
		}
		return null;
	}

	private static void rows(View v, List<View> out) {
		// An invisible or gone view drops its whole subtree, so hidden lists add no rows.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A ListView's children are only the rows it has on screen; they are taken whole, so lists
		// nested inside a row are never searched separately.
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
}
