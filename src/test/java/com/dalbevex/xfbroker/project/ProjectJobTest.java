/*
 * Base for the project tests. It adds helpers that open screens through their static show methods,
 * wait for toasts, and find and tap list rows or dialog items on whatever screen is current. Every
 * finder polls through d.runUntil, so it returns false rather than throwing when its target never
 * appears in time. scan feeds a generated QR image to the scanner through the system property
 * named by CaptureActivity.SCAN_IMAGE_PROPERTY.
 */
package com.dalbevex.xfbroker.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the new-house projects and reports against the stub server, logged in as
 * zhangsan of company 1001. Data: stubs/server/data.json (projects P001-P004, report R001).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ProjectJobTest extends JobTest {
	/**
	 * The scanner the screen just asked for, run on what the camera sees (the QR code of the
	 * text); it finishes at once and StartDriver hands its answer back to the screen.
	 */
	protected void scan(String text) throws Exception {
		// Encodes the text as a 360-pixel QR bitmap and writes it as a lossless PNG to a temp file
		// that is removed when the JVM exits.
		android.graphics.Bitmap code = com.dalbevex.xfbroker.zxing.encoding.EncodingHandler.createQRCode(text, 360);
		java.io.File png = java.io.File.createTempFile("scan", ".png");
		png.deleteOnExit();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			code.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The property must be set before the loop runs the scanner; the finally block clears it
		// so that no later scanner is fed this image.
		System.setProperty(CaptureActivity.SCAN_IMAGE_PROPERTY, png.getAbsolutePath());
		try {
			// peekNextStartedActivity only looks at the queued intent and does not consume it.
			Intent asked = shadowOf(StartDriver.app()).peekNextStartedActivity();
			assertTrue("the scanner was opened", asked != null
					&& CaptureActivity.class.getName().equals(asked.getComponent().getClassName()));
			// The scanner counts as done once it no longer shows; 2000 ms bounds the wait.
			assertTrue("the scanner read the code", d.runUntil(() -> !d.isShowing(CaptureActivity.class.getName()), 2000));
		} finally {
			System.clearProperty(CaptureActivity.SCAN_IMAGE_PROPERTY);
		}
	}
	/** Opens a screen the way the app does (its static show on the current screen) and waits for it. */
	protected Activity open(Consumer<Activity> show, Class<? extends Activity> screen) throws Exception {
		// Returns the activity that waitFor finds, so callers can check later whether it is
		// finishing.
		show.accept(d.current());
		return waitFor(screen);
	}

	protected boolean toastShows(String text) throws Exception {
		// The toast is matched by substring, so part of its message is enough; a null toast keeps
		// the poll going.
		return d.runUntil(() -> StartDriver.toast() != null && StartDriver.toast().contains(text), 8000);
	}

	/** Taps the row of a list on the screen whose texts hold the given text. */
	protected boolean clickRow(String text) throws Exception {
		return d.runUntil(() -> {
			for (ListView lv : lists(d.current().getWindow().getDecorView(), new ArrayList<ListView>())) {
				ListAdapter a = lv.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					// Each row is built fresh from the adapter with no convert view, so rows off
					// screen are searched too. The item click is sent with that built row, its
					// position and the adapter's item id.
					View row = a.getView(i, null, lv);
					// The match runs against the list's joined string, so it can hit part of one
					// text, or a span across two texts and their separator.
					if (texts(row, new ArrayList<String>()).toString().contains(text)) {
						lv.performItemClick(row, i, a.getItemId(i));
						return true;
					}
				}
			}
			return false;
		}, 8000);
	}

	/** Whether a row of a list on the screen shows both texts. */
	protected boolean rowShows(String text, String other) throws Exception {
		return d.runUntil(() -> {
			for (ListView lv : lists(d.current().getWindow().getDecorView(), new ArrayList<ListView>())) {
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
					List<String> texts = texts(lv.getAdapter().getView(i, null, lv), new ArrayList<String>());
					// Unlike clickRow, both texts must equal whole texts of the same row.
					if (texts.contains(text) && texts.contains(other)) {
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
			// Only the most recent alert dialog is examined, and only while it shows. A dialog
			// without list items gives null items, which keeps the poll going.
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
}
