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
import com.dalbevex.xfbroker.jobs.JobTest;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of part D (new-house projects and reports) against the stub server, logged in as
 * zhangsan of company 1001. Data: stubs/server/data.json (projects P001-P004, report R001).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DJobTest extends JobTest {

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
