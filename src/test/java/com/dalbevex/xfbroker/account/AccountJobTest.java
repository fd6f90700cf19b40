/*
 * Shared steps for the account tests, each driving a screen the way a user would, so a test chains
 * them, for example openLogin, then logsIn, then openFromMine with a row id. The helpers act on
 * whatever screen is current; logsIn asserts it is LOGIN, and the others read their views off
 * d.current(). photo, pickPhoto and captchaShown take the place of the album and of reading the
 * captcha image. broker returns the stub server's record, which tests read after the app acts and
 * restore in finally blocks.
 */
package com.dalbevex.xfbroker.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.jobs.JobTest;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/**
 * The account tests from the screens as the app opens them, against the stub
 * server on loopback. Data: stubs/server/data.json (company 1001; brokers zhangsan / 123456 with
 * phone 13800000001, lisi / abc123 with phone 13800000002).
 */
public abstract class AccountJobTest extends JobTest {
	/** A fresh start up to the login screen (the splash loads the app's company first). */
	protected Activity openLogin() throws Exception {
		d.launch(SPLASH, null);
		assertTrue("login screen reached", d.runUntil(() -> d.isShowing(LOGIN), 15000));
		// A further 1000 of run time after the login screen shows, before the caller acts on it.
		d.run(1000);
		return d.current();
	}

	/**
	 * Only hands both arguments on to startLoggedInAs.
	 */
	protected void startLoggedIn(String account, String password) throws Exception {
		startLoggedInAs(account, password);
	}

	/** The mine tab of the main screen, then a tap on one of its rows. */
	protected void openFromMine(int rowId, String screen) throws Exception {
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		// The tab switch needs a pass of run time so the mine fragment's rows exist before
		// findViewById looks for rowId.
		d.run(500);
		((FragmentActivity) d.current()).findViewById(rowId).performClick();
		assertTrue(screen + " opened", d.runUntil(() -> d.isShowing(screen), 5000));
		d.run(1000);
	}

	/**
	 * The captcha picture the server drew (96 px wide) stands on the screen; the layout's loading
	 * image is a BitmapDrawable too, and waiting for that read the previous screen's used code.
	 */
	protected boolean captchaShown() {
		Drawable img = ((ImageView) d.current().findViewById(R.id.code)).getDrawable();
		// Any other bitmap width, such as the layout's loading image, gives false.
		return img instanceof BitmapDrawable && ((BitmapDrawable) img).getBitmap().getWidth() == 96;
	}

	protected JsonObject broker(String account) {
		// Tests read the app's changes, made through the server, off the object this returns, and
		// undo their own edits to it in finally blocks.
		return d.server.store().find("Brokers", "Account", account);
	}

	/** The login screen now shown, filled and sent; true when the main screen opens. */
	protected boolean logsIn(String account, String password) throws Exception {
		// Uses the shared COMPANY; the three-argument form serves brokers of other companies such
		// as 1000.
		return logsIn(COMPANY, account, password);
	}

	protected boolean logsIn(String company, String account, String password) throws Exception {
		assertTrue(d.isShowing(LOGIN));
		type(R.id.edt_company_id, company);
		type(R.id.edt_username, account);
		type(R.id.edt_pwd, password);
		click(R.id.btn_login);
		// Gives false instead of failing when the main screen does not appear within 15000, so a
		// test can assert either outcome.
		return d.runUntil(() -> d.isShowing(XB_MAIN), 15000);
	}

	/** A small picture file, as the album would hand back. */
	protected File photo() throws Exception {
		// A 40 by 30 blue bitmap written as JPEG at quality 90 to me.jpg in the cache dir; every
		// call writes over the same file.
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		new Canvas(bmp).drawColor(Color.BLUE);
		File f = new File(d.current().getCacheDir(), "me.jpg");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The photo slot's menu, "album", and the album's answer: the picture picked. */
	protected void pickPhoto(Activity form, int slotId) throws Exception {
		form.findViewById(slotId).performClick();
		// The slot's click opens a popup kept in UiHelper's static field mPopupWindow; reflection
		// is the only handle the test has on it, and get(null) works because the field is static.
		Field f = UiHelper.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		PopupWindow menu = (PopupWindow) f.get(null);
		menu.getContentView().findViewById(R.id.btn_select_from_album).performClick();
		Activity album = waitFor(ImageAddActivity.class);
		ArrayList<File> files = new ArrayList<File>();
		files.add(photo());
		// The single photo goes back with RESULT_OK as an ArrayList of File under
		// ImageAddActivity.RESULT_SELECTED_IMAGES; finishing the album delivers it to the form
		// that started it.
		album.setResult(Activity.RESULT_OK, new Intent().putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, files));
		album.finish();
		// Returns only once the form's own class is showing again, so the caller's next step acts
		// on the form.
		waitFor(form.getClass());
	}
}
