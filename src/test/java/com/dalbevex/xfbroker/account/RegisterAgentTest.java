/*
 * Walks agent and agency sign-up from the login screen and checks the records the server stores.
 * Each test types a company id, passes the notice, and waits for the form with its SMS row and,
 * where a code is needed, the captcha; AccountActions gives back the captcha and SMS codes. The
 * full runs upload photos, send the form, sign the contract through sign, wait for the PDF and
 * accept it, after which the broker found by phone is checked. One test stops at the form to check
 * its layout and its refusal without a photo.
 */
package com.dalbevex.xfbroker.account;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalbevex.stub.server.AccountActions;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.RegisterActivity;
import com.dalbevex.xfbroker.xbui.activity.AddHeTongActivity;
import com.dalbevex.xfbroker.xbui.activity.AddXuZhiActivity;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An agent registers for company 1000 from the login screen: the notice, the form with its
 * SMS code and photo, then the contract: signed by hand, made into a PDF by the server, shown, and
 * accepted. The area and industry pickers are set as they leave their fields.
 */
public class RegisterAgentTest extends AccountJobTest {
	/**
	 * Activity class names, compared with what d.isShowing reports.
	 */
	static final String XUZHI = AddXuZhiActivity.class.getName();
	static final String REGISTER = RegisterActivity.class.getName();
	static final String HETONG = AddHeTongActivity.class.getName();
	static final String DRAW = DrawActivity.class.getName();
	/**
	 * Used as the login phone, to fetch the SMS code, to find the account line in the contract and
	 * to look up the new broker.
	 */
	static final String PHONE = "13600000006";

	/** A stroke on the signature pad, then "ok"; its answer goes back to the contract screen. */
	private void sign(Activity contract) throws Exception {
		// On the contract screen btn_back opens the signature pad; the pad must be showing before
		// its views are read.
		contract.findViewById(R.id.btn_back).performClick();
		assertTrue(d.runUntil(() -> d.isShowing(DRAW), 5000));
		Activity draw = d.current();
		ViewGroup pad = (ViewGroup) draw.findViewById(R.id.fl_draw_pad);
		View sig = pad.getChildAt(0);
		// Gives the signature view a 400 by 200 box so the touch points below, from (20,20) to
		// (300,60), fall inside it.
		sig.layout(0, 0, 400, 200);
		long t = 0;
		// One stroke: down, move and up at 0, 10 and 20 ms, all on the same down time.
		sig.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		sig.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
		sig.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 60, 0));
		draw.findViewById(R.id.btn_draw_ok).performClick();
		ShadowActivity sd = shadowOf(draw);
		// The pad must finish with RESULT_OK, the result the contract screen receives.
		assertEquals(Activity.RESULT_OK, sd.getResultCode());
		assertTrue(d.runUntil(() -> d.isShowing(HETONG), 5000));
	}

	@Test
	public void registersWithASignedContract() throws Exception {
		// External storage is reported mounted for the whole run, before the login screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openLogin();
		type(R.id.edt_company_id, "1000");
		click(R.id.tv_register);
		assertTrue(d.runUntil(() -> d.isShowing(XUZHI), 5000));
		WebView notice = (WebView) d.current().findViewById(R.id.wv_miaoxu);
		assertTrue(d.runUntil(() -> shadowOf(notice).getLastLoadDataWithBaseURL() != null, 5000));
		// The notice page's loaded HTML must carry its 注册须知 heading.
		assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("注册须知"));

		click(R.id.btn_ok);
		// Waits for both the SMS code row and the captcha, since the captcha code is read from
		// AccountActions next.
		assertTrue(d.runUntil(() -> d.isShowing(REGISTER)
				&& d.current().findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE
				&& captchaShown(), 8000));
		Activity form = d.current();
		type(R.id.edt_name, "赵六");
		type(R.id.edt_phone, PHONE);
		type(R.id.edt_pwd, "reg12345");
		type(R.id.edt_que_pwd, "reg12345");
		type(R.id.edt_sfz, "450100199001011234");
		type(R.id.edt_sshq, "房地产经纪");
		type(R.id.edt_area, "南宁 青秀区 凤岭");
		// The captcha code last issued must be entered before the SMS code is requested.
		type(R.id.edtvalidImg, AccountActions.lastCaptcha());
		click(R.id.btn_Getcheck);
		assertTrue(d.runUntil(() -> "获取验证码成功".equals(toast()), 5000));
		// The code AccountActions recorded as sent to PHONE, read back instead of from a message.
		type(R.id.edt_checkCode, AccountActions.smsSentTo(PHONE));
		pickPhoto(form, R.id.register_iv4);
		// An upload counts only once the server holds a file and the image slot shows a bitmap.
		assertTrue("photo uploaded", d.runUntil(() -> d.server.store().list("Uploads").size() > 0
				&& ((ImageView) form.findViewById(R.id.register_iv4)).getDrawable() instanceof BitmapDrawable, 8000));

		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(HETONG), 5000));
		Activity contract = d.current();
		WebView terms = (WebView) contract.findViewById(R.id.wv_miaoxu);
		assertTrue(d.runUntil(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null, 5000));
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("乙方账号：" + PHONE));
		// The accept button stays hidden until a signature is given.
		assertEquals(View.GONE, contract.findViewById(R.id.btn_ok).getVisibility());

		sign(contract);
		assertTrue("signed contract shown", d.runUntil(
				() -> contract.findViewById(R.id.btn_ok).getVisibility() == View.VISIBLE, 10000));
		// After signing, the PDF view is shown and the newest stored contract belongs to PHONE.
		assertEquals(View.VISIBLE, contract.findViewById(R.id.pdf_view).getVisibility());
		JsonElement c = d.server.store().list("Contracts").get(d.server.store().list("Contracts").size() - 1);
		assertEquals(PHONE, c.getAsJsonObject().get("Account").getAsString());

		click(R.id.btn_ok);
		// Acceptance stores the broker as not yet verified (Verifyed 0) and links it to the signed
		// contract through htid.
		assertTrue(d.runUntil(() -> "注册成功，请等待审核".equals(toast()), 5000));
		JsonObject b = broker(PHONE);
		assertNotNull(b);
		assertEquals("赵六", b.get("Name").getAsString());
		assertEquals(0, b.get("Verifyed").getAsInt());
		assertEquals(c.getAsJsonObject().get("Id").getAsString(), b.get("htid").getAsString());
	}

	@Test
	public void theFormRefusesAMissingPhoto() throws Exception {
		openLogin();
		type(R.id.edt_company_id, "1000");
		click(R.id.tv_register);
		assertTrue(d.runUntil(() -> d.isShowing(XUZHI), 5000));
		click(R.id.btn_ok);
		// Only the SMS row is awaited here; no captcha is typed and the check code 123456 is made
		// up.
		assertTrue(d.runUntil(() -> d.isShowing(REGISTER)
				&& d.current().findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE, 8000));
		// the registration types 个人 / 中介机构 stand beside their label, not squeezed to nothing
		assertTrue(d.current().findViewById(R.id.tv_zc_zhongjie).getWidth() > 0);
		// 注册 is the title in the blue bar beside 返回, whose right button (nothing listens on it) is hidden
		assertTrue(view(R.id.login_zc_tv).isShown() && view(R.id.login_zc_tv).getParent() == view(R.id.btn_titlebar_left).getParent() && !view(R.id.btn_titlebar_right).isShown());
		type(R.id.edt_name, "钱七");
		type(R.id.edt_phone, "13600000007");
		type(R.id.edt_pwd, "reg12345");
		type(R.id.edt_que_pwd, "reg12345");
		type(R.id.edt_sfz, "450100199001011235");
		type(R.id.edt_sshq, "房地产经纪");
		type(R.id.edt_area, "南宁 青秀区 凤岭");
		type(R.id.edt_checkCode, "123456");
		click(R.id.btn_login);
		// Even so, the message shown is the one for the missing photo, and the form stays open.
		assertTrue(d.runUntil(() -> showsText("请上传个人免冠照片"), 3000));
		assertTrue(d.isShowing(REGISTER));
	}

	/** Company 1031 opens the form as an agency: register goes the agency way without a tab tap. */
	@Test
	public void theAgencyEntryRegistersAnAgency() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openLogin();
		// The agency form adds contact, legal-person and bank fields, all filled below.
		type(R.id.edt_company_id, "1031");
		click(R.id.tv_register);
		assertTrue(d.runUntil(() -> d.isShowing(XUZHI), 5000));
		click(R.id.btn_ok);
		assertTrue(d.runUntil(() -> d.isShowing(REGISTER)
				&& d.current().findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE
				&& captchaShown(), 8000));
		Activity form = d.current();
		type(R.id.edt_name, "青秀中介");
		type(R.id.edt_phone, "13600000008");
		type(R.id.edt_pwd, "reg12345");
		type(R.id.edt_que_pwd, "reg12345");
		type(R.id.edt_zc_lxr, "周九");
		type(R.id.edt_zc_lxrPhone, "13600000009");
		type(R.id.edt_zc_frName, "吴十");
		type(R.id.edt_sfz, "450100199001011236");
		type(R.id.edt_yhkh, "6222000000000001");
		type(R.id.edt_yhss, "青秀中介");
		type(R.id.edt_yhmc, "凤岭支行");
		type(R.id.edt_area, "南宁 青秀区 凤岭");
		type(R.id.edtvalidImg, AccountActions.lastCaptcha());
		click(R.id.btn_Getcheck);
		assertTrue(d.runUntil(() -> "获取验证码成功".equals(toast()), 5000));
		type(R.id.edt_checkCode, AccountActions.smsSentTo("13600000008"));
		// Each of the five image slots is filled and awaited in turn, one upload at a time.
		for (int slot : new int[] { R.id.register_iv1, R.id.register_iv2, R.id.register_iv3, R.id.register_iv4, R.id.register_ivfx }) {
			pickPhoto(form, slot);
			assertTrue("photo uploaded", d.runUntil(
					() -> ((ImageView) form.findViewById(slot)).getDrawable() instanceof BitmapDrawable, 8000));
		}

		click(R.id.btn_login);
		assertTrue(d.runUntil(() -> d.isShowing(HETONG), 5000));
		Activity contract = d.current();
		WebView terms = (WebView) contract.findViewById(R.id.wv_miaoxu);
		assertTrue(d.runUntil(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null, 5000));
		// The contract loaded is the agency version.
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("经纪人合作协议（机构）"));
		sign(contract);
		assertTrue("signed contract shown", d.runUntil(
				() -> contract.findViewById(R.id.btn_ok).getVisibility() == View.VISIBLE, 10000));
		click(R.id.btn_ok);
		assertTrue(d.runUntil(() -> "注册成功，请等待审核".equals(toast()), 5000));
		JsonObject b = broker("13600000008");
		// The new broker is stored as UserIdent 3, and the legal person typed in edt_zc_frName is
		// kept as LegalMan.
		assertEquals(3, b.get("UserIdent").getAsInt());
		assertEquals("吴十", b.get("LegalMan").getAsString());
	}
}
