package com.dalbevex.xfbroker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start harness and the tests: the stub API server on loopback with
 * the app pointed at it, the activities the app starts (created, covered, finished and destroyed
 * as a device would, results handed back), the main looper run while the server answers on its
 * own threads, and what the screen shows.
 */
public class StartDriver {
	public final StubServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<ActivityController<? extends Activity>> resumed = new HashSet<ActivityController<? extends Activity>>();
	/** An activity started for a result: the one that asked, and the intent it started. */
	private final Map<Activity, Object[]> askedBy = new HashMap<Activity, Object[]>();

	public StartDriver() throws IOException {
		server = StubServer.ensureStarted();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts an activity of the app by class name, as the launcher or a notification would. */
	public Activity launch(String className, Intent intent) throws ClassNotFoundException {
		Intent i = intent != null ? intent : new Intent();
		i.setClassName(app(), className);
		start(i);
		return current();
	}

	/** The activity on top, or null when the app has none open. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public boolean isShowing(String className) {
		return current() != null && current().getClass().getName().equals(className);
	}

	/** Runs the app for the given app time (main looper, delayed posts, server replies). */
	public void run(long millis) throws Exception {
		runUntil(() -> false, millis);
	}

	/** Runs the app until the condition holds or the app time is over; returns the condition. */
	public boolean runUntil(BooleanSupplier done, long millis) throws Exception {
		long step = 50;
		for (long t = 0; t <= millis; t += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			follow();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}

	/** Creates the activities the app asked for and retires the ones it finished. */
	private void follow() throws ClassNotFoundException {
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Activity asker = current();
				boolean forResult = asker != null && requestCode(asker, next) >= 0;
				start(next);
				if (forResult) {
					askedBy.put(current(), new Object[] {asker, next});
				}
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					retire(stack.remove(i));
					changed = true;
				}
			}
			ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (top != null && !resumed.contains(top)) {
				top.restart().resume();
				resumed.add(top);
			}
		}
	}

	/** Pauses and stops a resumed activity, as when another one covers it. */
	private void cover(ActivityController<? extends Activity> c) {
		if (resumed.remove(c)) {
			c.pause().stop();
		}
	}

	/** The request code the intent was started with, -1 for none (read off the log of starts). */
	private static int requestCode(Activity any, Intent started) {
		for (IntentForResult r = shadowOf(any).getNextStartedActivityForResult(); r != null;
				r = shadowOf(any).getNextStartedActivityForResult()) {
			if (r.intent == started) {
				return r.requestCode;
			}
		}
		return -1;
	}

	/**
	 * Pauses, stops and destroys a finished activity; what it set with setResult (or
	 * RESULT_CANCELED) goes to the activity that started it for a result, as on a device. A
	 * fragment's request goes through its activity with the code the fragment manager mangled,
	 * and the activity's onActivityResult hands it on to the fragment.
	 */
	private void retire(ActivityController<? extends Activity> c) {
		cover(c);
		Object[] asked = askedBy.remove(c.get());
		if (asked != null && !((Activity) asked[0]).isFinishing()) {
			shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], shadowOf(c.get()).getResultCode(),
					shadowOf(c.get()).getResultIntent());
		}
		c.destroy();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass().getName().equals(name)) {
					// standard launch mode: the old one and all above it go, a new one comes
					while (stack.size() > i) {
						ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
						c.get().finish();
						retire(c);
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			cover(stack.get(stack.size() - 1));
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name, true, app().getClassLoader());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		resumed.add(c);
	}

	/** The dialog showing over the screen, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts of the last toast, or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() != null) {
			List<String> texts = new ArrayList<String>();
			collect(t.getView(), texts);
			return String.join(" ", texts);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts the user sees: the screen's visible text views, then a showing dialog's. */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		if (current() != null) {
			collect(current().getWindow().getDecorView(), texts);
		}
		Dialog d = dialog();
		if (d != null) {
			collect(d.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			int variation = tv.getInputType() & InputType.TYPE_MASK_VARIATION;
			boolean password = variation == InputType.TYPE_TEXT_VARIATION_PASSWORD;
			CharSequence text = tv.getText();
			if (!password && text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen (and a showing dialog over it) into target/NAME.png. */
	public File screenshot(String name) throws IOException {
		View root = current().getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : app().getResources().getDisplayMetrics().widthPixels;
		int h = root.getHeight() > 0 ? root.getHeight() : app().getResources().getDisplayMetrics().heightPixels;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.drawColor(0x80000000);
			canvas.save();
			canvas.translate(Math.max(0, (w - dv.getWidth()) / 2), Math.max(0, (h - dv.getHeight()) / 2));
			dv.draw(canvas);
			canvas.restore();
		}
		File dir = new File(System.getProperty("user.dir"), "target");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return f;
	}

	/** One line for the activity, then one per visible text. */
	public String describe() {
		StringBuilder sb = new StringBuilder("Screen: ").append(current() == null ? "(none)" : current().getClass().getName());
		for (String t : visibleTexts()) {
			sb.append("\n  ").append(t);
		}
		String toast = toast();
		if (toast != null) {
			sb.append("\nLast toast: ").append(toast);
		}
		return sb.toString();
	}
}
