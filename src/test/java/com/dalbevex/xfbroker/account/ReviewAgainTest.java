/*
 * Drives a broker whose review was refused from login through the photo screen, fills its picture
 * slots and checks what each submit leaves in the stub server's broker record and upload list.
 * Every test takes the broker's JSON object from the server store and edits it in place where the
 * case needs it. The finally blocks put Verifyed, Papr and, for the agency cases, UserIdent back,
 * whatever the outcome. The two refusal cases share one path in refusedTwice, which logs in,
 * uploads every slot and then removes the last upload before submitting.
 */
package com.dalbevex.xfbroker.account;

import android.app.Activity;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.AddRegisterActivity;
import com.dalbevex.xfbroker.xbui.activity.AddRegisterActivity1;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Photos again: an agent of company 1000 whose review was refused (Verifyed 2) logs in; the
 * login opens the photo screen instead of the main one (for an agency, UserIdent 3, the agency's
 * one), and the photos go back for review.
 */
public class ReviewAgainTest extends AccountJobTest {
	/**
	 * Activity class name that d.isShowing compares against, to tell the photo screen from the
	 * main one after login.
	 */
	static final String PHOTOS = AddRegisterActivity.class.getName();

	@Test
	public void refusedAgentSendsHisPhotosAgain() throws Exception {
		// Server-side record of the broker; the asserts read Verifyed and Papr from it after the
		// screen's submits.
		JsonObject me = broker("sunba");
		try {
			openLogin();
			type(R.id.edt_company_id, "1000");
			type(R.id.edt_username, "sunba");
			type(R.id.edt_pwd, "sb1234");
			click(R.id.btn_login);
			// Login may take up to 15000 ms to route to the photo screen; reaching it at all shows
			// the refused state sent the broker there and not to the main screen.
			assertTrue(d.runUntil(() -> d.isShowing(PHOTOS), 15000));
			Activity photos = d.current();
			assertTrue(showsText("请上传身份证正面"));

			// Saving with no photo is stopped on the client with a prompt, so Verifyed must still
			// be 2.
			click(R.id.add_qg_btnSave);
			assertTrue(d.runUntil(() -> showsText("请上传身份证正面照"), 3000));
			assertEquals(2, me.get("Verifyed").getAsInt());

			int before = d.server.store().list("Uploads").size();
			int[] slots = { R.id.register_iv1, R.id.register_iv2, R.id.register_iv3, R.id.register_iv4 };
			for (int i = 0; i < slots.length; i++) {
				// Each pick must add exactly one upload: with 5 uploads before, the loop waits for
				// 6, 7, 8 and then 9.
				int want = before + i + 1;
				pickPhoto(photos, slots[i]);
				assertTrue(d.runUntil(() -> d.server.store().list("Uploads").size() == want, 5000));
				d.run(300);
			}
			click(R.id.add_qg_btnSave);
			assertTrue(d.runUntil(() -> "提交成功，请等待审核".equals(toast()), 5000));
			// Only after all four uploads does the submit reset Verifyed to 0 and Papr to 1, and
			// it stores the four picture ids on the record.
			assertEquals(0, me.get("Verifyed").getAsInt());
			assertEquals(1, me.get("Papr").getAsInt());
			assertTrue(me.has("cfid") && me.has("crid") && me.has("bkid") && me.has("dtid"));
		} finally {
			me.addProperty("Verifyed", 2);
			me.addProperty("Papr", 3);
		}
	}

	@Test
	public void eachRefusedSubmitShowsWhy() throws Exception {
		JsonObject me = broker("sunba");
		try {
			// The agent screen has four slots.
			refusedTwice(AddRegisterActivity.class, R.id.register_iv1, R.id.register_iv2, R.id.register_iv3, R.id.register_iv4);
			assertEquals(2, me.get("Verifyed").getAsInt());
		} finally {
			me.addProperty("Verifyed", 2);
			me.addProperty("Papr", 3);
		}
	}

	@Test
	public void refusedAgencyAlsoSendsItsDistributionContract() throws Exception {
		JsonObject me = broker("sunba");
		// UserIdent 3 makes login open the agency screen, AddRegisterActivity1, in place of the
		// agent one.
		me.addProperty("UserIdent", 3);
		try {
			openLogin();
			type(R.id.edt_company_id, "1000");
			type(R.id.edt_username, "sunba");
			type(R.id.edt_pwd, "sb1234");
			click(R.id.btn_login);
			Activity photos = waitFor(AddRegisterActivity1.class);
			assertTrue(showsText("请添加营业执照"));
			int[] slots = { R.id.register_iv1, R.id.register_iv2, R.id.register_iv3, R.id.register_iv4 };
			for (int slot : slots) {
				pickPhoto(photos, slot);
				// Each pick shows a dialog while it uploads; the next pick waits until none is
				// showing.
				assertTrue(d.runUntil(() -> StartDriver.dialog() == null, 5000));
			}
			click(R.id.add_qg_btnSave);
			// With only four photos the submit is stopped by a prompt for the fifth; it is
			// dismissed before that slot is picked.
			waitFor("请上传分销协议合同确认函");
			StartDriver.dialog().dismiss();
			pickPhoto(photos, R.id.register_iv5);
			assertTrue(d.runUntil(() -> StartDriver.dialog() == null, 5000));
			click(R.id.add_qg_btnSave);
			assertTrue(d.runUntil(() -> "提交成功，请等待审核".equals(toast()), 5000));
			assertEquals(0, me.get("Verifyed").getAsInt());
			assertTrue(me.has("fxid"));
		} finally {
			// Besides the flags, the five picture ids the submit added are removed, since the
			// record is edited in place.
			me.addProperty("UserIdent", 0);
			me.addProperty("Verifyed", 2);
			me.addProperty("Papr", 3);
			for (String k : new String[] { "cfid", "crid", "bkid", "dtid", "fxid" }) {
				me.remove(k);
			}
		}
	}

	@Test
	public void eachRefusedAgencySubmitShowsWhy() throws Exception {
		JsonObject me = broker("sunba");
		me.addProperty("UserIdent", 3);
		try {
			// The agency screen has a fifth slot beyond the agent's four.
			refusedTwice(AddRegisterActivity1.class, R.id.register_iv1, R.id.register_iv2, R.id.register_iv3, R.id.register_iv4, R.id.register_iv5);
			assertEquals(2, me.get("Verifyed").getAsInt());
		} finally {
			me.addProperty("UserIdent", 0);
			me.addProperty("Verifyed", 2);
			me.addProperty("Papr", 3);
		}
	}

	/** sunba logs in to the photo screen and fills the slots; the server then loses the last photo: each submit is refused, and each says why. */
	private void refusedTwice(Class<? extends Activity> screen, int... slots) throws Exception {
		openLogin();
		type(R.id.edt_company_id, "1000");
		type(R.id.edt_username, "sunba");
		type(R.id.edt_pwd, "sb1234");
		click(R.id.btn_login);
		Activity photos = waitFor(screen);
		// Read once; the loop waits for this array itself to grow by one per photo.
		JsonArray uploads = d.server.store().list("Uploads");
		for (int slot : slots) {
			// Computed before the pick, so the wait checks for exactly one new upload per slot.
			int want = uploads.size() + 1;
			pickPhoto(photos, slot);
			assertTrue(d.runUntil(() -> uploads.size() == want, 5000));
			d.run(300);
		}
		// Dropping the newest upload leaves the server without the last photo, so every submit
		// below is refused.
		uploads.remove(uploads.size() - 1);
		// Two rounds show the reason is given on each refused submit, not only the first; the
		// dialog must be gone before the next click.
		for (int i = 0; i < 2; i++) {
			click(R.id.add_qg_btnSave);
			waitFor("照片未上传成功，请重新上传");
			StartDriver.dialog().dismiss();
			assertTrue(d.runUntil(() -> StartDriver.dialog() == null, 3000));
		}
	}

	/** An agent of company 1000 still awaiting review (Verifyed 0) is refused: the login stays and he is not logged in. */
	@Test
	public void agentAwaitingReviewIsNotLoggedIn() throws Exception {
		JsonObject me = broker("qianqi");
		// Verifyed 0 marks the record as still awaiting review.
		me.addProperty("Verifyed", 0);
		try {
			openLogin();
			// Counted after the login screen is open, so only the click below can raise it.
			int before = d.server.loginCount("qianqi");
			type(R.id.edt_company_id, "1000");
			type(R.id.edt_username, "qianqi");
			type(R.id.edt_pwd, "qq1234");
			click(R.id.btn_login);
			assertTrue(d.runUntil(() -> d.server.loginCount("qianqi") > before, 10000));
			// Another 1000 ms after the server saw the login, so a late switch of screen would
			// show up before the checks.
			d.run(1000);
			assertTrue(d.isShowing(LOGIN));
			assertFalse(BrokerApplication.isLogined());
		} finally {
			me.addProperty("Verifyed", 1);
		}
	}
}
