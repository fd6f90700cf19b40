/*
 * Base class for the attendance tests: it launches screens, taps controls and picks list rows,
 * letting the app run a short while after each step.
 */
package com.dalbevex.xfbroker.attendance;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.function.Predicate;

import com.dalbevex.xfbroker.jobs.JobTest;

/**
 * Attendance tests: logged in as zhangsan (company 1001) through the app's start (splash with the
 * saved account, as the start's tests do), then the screen opened as the app opens it; the
 * helpers act on the screen now shown.
 */
public abstract class AttendanceJobTest extends JobTest {
	/** Opens the screen over the main screen, as a button of the main tabs would. */
	protected Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
		d.launch(cls.getName(), intent);
		// Half a second lets the new screen start its first loads before the caller looks at it.
		d.run(500);
		return d.current();
	}

	/** A tap, then the app run a moment. */
	@Override
	protected void click(int id) {
		super.click(id);
		try {
			// click is overridden without a throws clause, so a failure while running the app is
			// rethrown unchecked as a test failure.
			d.run(300);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the first row of the list whose item passes the test. */
	protected void clickRow(Predicate<Object> which) throws Exception {
		ListView l = list();
		for (int i = 0; i < l.getCount(); i++) {
			if (which.test(l.getItemAtPosition(i))) {
				// getView with a null convertView builds a fresh row view for position i, so the
				// click works even for rows that are not laid out on screen.
				l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
				d.run(500);
				return;
			}
		}
		// Reached only when no item passes the predicate, including when the list is empty.
		throw new AssertionError("no such row");
	}
}
