package com.dalbevex.xfbroker.k;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import com.dalbevex.xfbroker.jobs.JobTest;

/**
 * Part K's jobs: logged in as zhangsan through the app's start, then the screen opened as the
 * app opens it; the helpers act on the screen now shown.
 */
public abstract class KTest extends JobTest {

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
