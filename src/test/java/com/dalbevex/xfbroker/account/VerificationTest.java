/*
 * Tests the broker verification flow. The test opens the verification form from the profile screen
 * and first taps save on the empty form. It then fills the ID and bank fields, adds the four
 * photos one at a time, waiting for each upload to reach the stub server's store, and saves.
 * Finally it checks the fields the server wrote on the broker's record and removes them again.
 */
package com.dalbevex.xfbroker.account;

import android.app.Activity;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.UserInfoActivity;
import com.dalbevex.xfbroker.xbui.activity.AddRenZhenActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Verification: from the profile, the broker sends his ID and bank card with their photos;
 * the server puts him in review. The bank is set as its picker leaves the field.
 */
public class VerificationTest extends AccountJobTest {
	static final String USER_INFO = UserInfoActivity.class.getName();
	static final String VERIFY = AddRenZhenActivity.class.getName();

	@Test
	public void sendsIdAndBankCardForReview() throws Exception {
		JsonObject me = broker("zhangsan");
		// Only the Name of this snapshot is read back, in the finally block, to restore the record
		// after the test.
		JsonObject before = me.deepCopy();
		try {
			startLoggedIn("zhangsan", "123456");
			openFromMine(R.id.tv_mine_settings, USER_INFO);
			click(R.id.ll_yanzheng);
			assertTrue(d.runUntil(() -> d.isShowing(VERIFY), 5000));
			assertTrue("the broker's data filled in", d.runUntil(() -> "张三".equals(text(R.id.edt_xm)), 5000));
			// Kept because pickPhoto needs the form's activity, and the current activity may
			// change while photos are picked.
			Activity form = d.current();

			// Saving before anything is filled must stop at the first check, the avatar prompt, so
			// the order of the form's checks is part of the test.
			click(R.id.add_qg_btnSave);
			assertTrue(d.runUntil(() -> showsText("请上传头像"), 3000));

			type(R.id.edt_sfzh, "450100199001011236");
			type(R.id.edt_yhkh, "6222020000000001");
			type(R.id.edt_zhm, "张三");
			type(R.id.edt_khh, "中国建设银行");
			// Uploads are counted from the store's current size, so earlier tests' uploads don't
			// matter; with 3 already there, the four photos must bring it to 4, 5, 6 and 7.
			int start = d.server.store().list("Uploads").size();
			int[] slots = { R.id.iv_tx, R.id.register_iv1, R.id.register_iv2, R.id.iv_yhk };
			for (int i = 0; i < slots.length; i++) {
				int want = start + i + 1;
				pickPhoto(form, slots[i]);
				assertTrue(d.runUntil(() -> d.server.store().list("Uploads").size() == want, 5000));
				// Gives the screen time to take the uploaded photo before the next slot is tapped.
				d.run(300);
			}
			click(R.id.add_qg_btnSave);
			assertTrue(d.runUntil(() -> "认证成功!".equals(toast()), 5000));
			assertEquals(1, me.get("Papr").getAsInt());
			assertEquals("450100199001011236", me.get("Idcard").getAsString());
			assertEquals(1, me.get("Bk").getAsInt());
		} finally {
			// The save adds these keys to the shared broker record, so removing them returns the
			// record to an unverified state for later tests.
			for (String k : new String[] { "Papr", "Idcard", "Bk", "bcard", "Zhm", "dtid", "cfid", "crid", "bkid" }) {
				me.remove(k);
			}
			me.addProperty("Name", before.get("Name").getAsString());
		}
	}
}
