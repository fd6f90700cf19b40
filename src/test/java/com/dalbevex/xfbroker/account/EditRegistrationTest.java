/*
 * Drives the profile's registration edit for agent qianqi of company 1000 through the running app,
 * then checks both the server record and the reopened form. The first test sends the form once
 * without an ID number to see it refused, then sends it complete, and restores the record
 * afterwards. The second test checks that the dictionary picker lists whichever dictionary it is
 * opened with, not the one it showed last.
 */
package com.dalbevex.xfbroker.account;

import android.app.Activity;

import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.UserInfoActivity;
import com.dalbevex.xfbroker.xbui.activity.CommonDictSelectActivity2;
import com.dalbevex.xfbroker.xbui.activity.EDRegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Edit registration: an agent of company 1000 opens "修改注册信息" from his profile, picks
 * the area and industry in their pickers, fills the bank rows and his photo, and sends it; the
 * form opened again shows what he sent.
 */
public class EditRegistrationTest extends AccountJobTest {
	@Test
	public void editsTheRegistrationWithThePickers() throws Exception {
		JsonObject me = broker("qianqi");
		// A deep copy, so the values kept for restoring are not changed when the edit writes into
		// me.
		JsonObject before = me.deepCopy();
		try {
			openLogin();
			assertTrue(logsIn("1000", "qianqi", "qq1234"));
			d.run(1000);
			openFromMine(R.id.tv_mine_settings, UserInfoActivity.class.getName());
			click(R.id.ll_XinXiEdit);
			Activity form = waitFor(EDRegisterActivity.class);
			waitFor("钱七");

			click(R.id.edt_area);
			// Confirming without scrolling keeps the picker's starting choice, which the checks
			// below expect to be 北京市.
			tap("确定");
			click(R.id.edt_sshq);
			waitFor(CommonDictSelectActivity2.class);
			waitFor("金融保险");
			tap("金融保险");
			waitFor(EDRegisterActivity.class);
			pickPhoto(form, R.id.register_iv4);
			// Waits up to 5000 ms until no dialog is showing, so the next dialog found is the one
			// that sending raises.
			assertTrue("photo uploaded", d.runUntil(() -> StartDriver.dialog() == null, 5000));
			// Sent with the ID number still empty, the form answers with a dialog asking for it;
			// the dialog is dismissed so later steps see none.
			click(R.id.btn_login);
			waitFor("请输入身份证号");
			StartDriver.dialog().dismiss();

			type(R.id.edt_sfz, "450100199001011299");
			type(R.id.edt_yhkh, "6222020000000099");
			type(R.id.edt_yhss, "中国银行");
			type(R.id.edt_yhmc, "青秀支行");
			click(R.id.btn_login);
			assertTrue(d.runUntil(() -> "修改成功".equals(toast()) && d.isShowing(UserInfoActivity.class.getName()), 5000));
			// The edit writes into the same object that broker returned, so the confirmed area can
			// be read from me.
			assertEquals("北京市", me.get("RegisterCity").getAsString());

			click(R.id.ll_XinXiEdit);
			waitFor(EDRegisterActivity.class);
			waitFor("北京市-北京市");
			assertEquals("金融保险", text(R.id.edt_sshq));
			assertEquals("中国银行", text(R.id.edt_yhss));
			assertEquals("青秀支行", text(R.id.edt_yhmc));
			assertEquals("450100199001011299", text(R.id.edt_sfz));
		} finally {
			// Restores me in place rather than replacing it, so every holder of this object sees
			// the old record; walking a copy's keys keeps the removals from changing the set being
			// iterated.
			for (String k : me.deepCopy().keySet()) {
				me.remove(k);
			}
			for (String k : before.keySet()) {
				me.add(k, before.get(k));
			}
		}
	}

	@Test
	public void pickerOpenedWithADictionaryKeyListsThatDictionary() throws Exception {
		openLogin();
		assertTrue(logsIn("1000", "qianqi", "qq1234"));
		d.run(1000);
		openFromMine(R.id.tv_mine_settings, UserInfoActivity.class.getName());
		click(R.id.ll_XinXiEdit);
		Activity edit = waitFor(EDRegisterActivity.class);
		// the industries load apart from the form: the picker is opened once they are in
		Field industries = EDRegisterActivity.class.getDeclaredField("Type");
		industries.setAccessible(true);
		List<?> loaded = (List<?>) industries.get(edit);
		assertTrue(d.runUntil(() -> !loaded.isEmpty(), 5000));
		click(R.id.edt_sshq);
		waitFor(CommonDictSelectActivity2.class);
		waitFor("金融保险");
		tap("金融保险");
		Activity form = waitFor(EDRegisterActivity.class);

		// the intent states (a common dictionary), not the industries picked before
		CommonDictSelectActivity2.select(form, 13, "", SyCommonDictVm.KEY_YXSTATE, "");
		waitFor(CommonDictSelectActivity2.class);
		waitFor("高意向");
		assertFalse(showsText("金融保险"));
	}
}
