/*
 * Adds two helpers on top of the JobTest login flow for background-work tests: one removes seeded
 * records from the shared server store by a field's value, and one reads the texts of the
 * notifications currently posted, through Robolectric's shadow NotificationManager.
 */
package com.dalbevex.xfbroker.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalbevex.xfbroker.jobs.JobTest;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Background tests (background service, push, queued uploads): zhangsan logs in through Splash; the
 * background work then runs as the app starts it. Seed: Brokers of stubs/server/data.json.
 */
public abstract class BackgroundJobTest extends JobTest {
	/**
	 * Takes the records a test put into the server's store out again (the server lives for the
	 * whole test run), those of the list whose field has the value.
	 */
	protected void removeFromStore(String list, String field, String value) {
		// The list is iterated under the store's lock so that a server thread cannot change it
		// mid-walk, and entries are removed through the iterator to avoid a
		// ConcurrentModificationException. Records that lack the field are kept.
		synchronized (d.server.store()) {
			java.util.Iterator<com.google.gson.JsonElement> it = d.server.store().list(list).iterator();
			while (it.hasNext()) {
				com.google.gson.JsonElement f = it.next().getAsJsonObject().get(field);
				if (f != null && value.equals(f.getAsString())) {
					it.remove();
				}
			}
		}
	}

	/** The texts of the notifications shown now. */
	protected static List<String> notificationTexts() {
		NotificationManager nm = (NotificationManager) d_app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> texts = new ArrayList<String>();
		for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
			// A notification without text adds a null entry, so the list keeps one entry per
			// notification.
			CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
			texts.add(t == null ? null : t.toString());
		}
		return texts;
	}

	private static Context d_app() {
		return com.dalbevex.xfbroker.StartDriver.app();
	}
}
