/*
 * Opens the profile screen while logged in and works its dialogs, comparing what the screen shows
 * with the broker record in the stub server store. fillDialog and confirmDialog act on whatever
 * dialog StartDriver reports as showing, so they only work after a click has opened one. Tests
 * that change the record save or snapshot the values first and put them back in finally. The
 * refused-password and mismatch cases change nothing, so they restore nothing.
 */
package com.dalbevex.xfbroker.account;

import android.app.Dialog;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.UserInfoActivity;
import com.dalbevex.xfbroker.util.Crypto;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile screen from the mine tab: the broker's data, avatar and card, changing phone and password. */
public class UserInfoTest extends AccountJobTest {
	static final String USER_INFO = UserInfoActivity.class.getName();

	/**
	 * Logs in with the fixture account, then opens the profile screen through the settings entry
	 * on the mine tab.
	 */
	private void openUserInfo() throws Exception {
		startLoggedIn("zhangsan", "123456");
		openFromMine(R.id.tv_mine_settings, USER_INFO);
	}

	/**
	 * The id must name an EditText inside the currently shown dialog; no dialog, or another view
	 * type, throws.
	 */
	private void fillDialog(int id, String text) {
		((EditText) StartDriver.dialog().findViewById(id)).setText(text);
	}

	private void confirmDialog() {
		// The positive button's id comes from the UI library's R, not the app's.
		StartDriver.dialog().findViewById(com.dalbevex.ui.R.id.sy_dlg_btn_positive).performClick();
	}

	@Test
	public void showsTheBrokerAndChangesThePhone() throws Exception {
		JsonObject me = broker("zhangsan");
		// Kept so the screen can be checked against it and the record reset afterward.
		String oldPhone = me.get("Phone").getAsString();
		try {
			openUserInfo();
			assertEquals("张三", text(R.id.tv_name));
			assertEquals("zhangsan", text(R.id.tv_account));
			assertEquals(oldPhone, text(R.id.tv_tel1));

			click(R.id.ll_tel1);
			assertNotNull(StartDriver.dialog());
			// The current login password is required for the change to go through.
			fillDialog(R.id.edt_password, "123456");
			fillDialog(R.id.edt_phone, "13900000011");
			fillDialog(R.id.edt_shortphone, "611");
			confirmDialog();
			assertTrue(d.runUntil(() -> showsText("操作成功"), 5000));
			assertEquals("13900000011", text(R.id.tv_tel1));
			assertEquals("611", text(R.id.tv_duanhao));
			assertEquals("13900000011", me.get("Phone").getAsString());
		} finally {
			me.addProperty("Phone", oldPhone);
			me.addProperty("ShortTel", "601");
		}
	}

	@Test
	public void setsTheAvatarAndTheCardFromTheAlbum() throws Exception {
		JsonObject me = broker("zhangsan");
		// A deep snapshot, so IconUrl can be restored even though the record itself is edited by
		// the server.
		JsonObject before = me.deepCopy();
		try {
			openUserInfo();
			pickPhoto(d.current(), R.id.ll_icon);
			waitFor("设置头像成功");
			assertTrue(me.get("IconUrl").getAsString().startsWith("/icons/"));
			// the picture picked from the album stays in it
			assertTrue(new File(d.current().getCacheDir(), "me.jpg").exists());
			// The avatar's success dialog is dismissed before the card is picked.
			StartDriver.dialog().dismiss();
			pickPhoto(d.current(), R.id.ll_card);
			waitFor("设置明片成功");
			assertTrue(me.get("PersonalCardUrl").getAsString().startsWith("/cards/"));
			assertTrue(new File(d.current().getCacheDir(), "me.jpg").exists());
		} finally {
			// The icon returns to its snapshot; the card fields had no seeded value and are
			// removed.
			me.add("IconUrl", before.get("IconUrl"));
			me.remove("PersonalCardUrl");
			me.remove("PersonalCardUrlS");
		}
	}

	@Test
	public void wrongPasswordKeepsThePhoneAndShowsTheServersTitle() throws Exception {
		openUserInfo();
		String phone = text(R.id.tv_tel1);
		click(R.id.ll_tel1);
		// Not the account's password: the server refuses, and both the screen and the record keep
		// the old phone.
		fillDialog(R.id.edt_password, "999999");
		fillDialog(R.id.edt_phone, "13900000012");
		confirmDialog();
		assertTrue(d.runUntil(() -> showsText("密码错误"), 5000));
		assertEquals(phone, text(R.id.tv_tel1));
		assertEquals(phone, broker("zhangsan").get("Phone").getAsString());
	}

	@Test
	public void changesThePassword() throws Exception {
		JsonObject me = broker("zhangsan");
		try {
			openUserInfo();
			click(R.id.ll_password);
			fillDialog(R.id.edt_password_old, "123456");
			fillDialog(R.id.edt_password_new, "654321");
			fillDialog(R.id.edt_password_conf, "654321");
			confirmDialog();
			assertTrue(d.runUntil(() -> showsText("操作成功"), 5000));
			// The server stores the new password as its lower-case MD5 hex.
			assertEquals(Crypto.getMD5("654321").toLowerCase(), me.get("PasswordMd5").getAsString());
			// the next start logs in with the saved new password
			d.launch(SPLASH, null);
			assertTrue("main screen reached", d.runUntil(() -> d.isShowing(XB_MAIN), 15000));
		} finally {
			// The hash field is dropped and the plain seeded password restored, so later logins
			// use the old one.
			me.remove("PasswordMd5");
			me.addProperty("Password", "123456");
		}
	}

	@Test
	public void differentNewPasswordsCannotBeSent() throws Exception {
		openUserInfo();
		click(R.id.ll_password);
		// Held so its button can be checked after the fields are filled.
		Dialog dlg = StartDriver.dialog();
		fillDialog(R.id.edt_password_old, "123456");
		fillDialog(R.id.edt_password_new, "654321");
		// Differs from the new password in its last digit: the mismatch message appears and the
		// positive button is disabled, so nothing is sent.
		fillDialog(R.id.edt_password_conf, "654322");
		assertTrue(showsText("两次输入的密码不一致"));
		assertTrue(!dlg.findViewById(com.dalbevex.ui.R.id.sy_dlg_btn_positive).isEnabled());
	}
}
