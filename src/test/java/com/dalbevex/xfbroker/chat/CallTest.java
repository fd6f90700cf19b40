/*
 * Exercises the dial pad and the call records. Calls go one of two ways depending on
 * saveAliYunStatus. When it is false, as ChatJobTest sets it at login, dialling opens the VoIP
 * call screen. When it is true, as dial() sets it after login, dialling requests a call-back and
 * shows a toast. press() types digits through KEYS and dials, and voipCall() also waits for the
 * call screen to end. Record checks read rows through the list's adapter, and tests that add or
 * alter server records or properties undo them in finally blocks, so later tests see the seeded
 * data.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCallCenterRecordVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.ui.activity.CallRecordActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.activity.OutCallActivity;
import com.dalbevex.xfbroker.ui.activity.SearchCallRecordActivity;
import com.dalbevex.xfbroker.ui.activity.VoIPCallActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Calls through the call centre from the dial pad (VoIP as seeded, or a call-back listed in the call records). */
public class CallTest extends ChatJobTest {
	/**
	 * Indexed by digit value: KEYS[0] is the 0 key and KEYS[9] the 9 key.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };

	/** A call-back from the dial pad, as for a company whose call centre calls back (IsAliyun true). */
	private Activity dial(String number) throws Exception {
		startLoggedInAs("zhangsan", "123456");
		// Must come after startLoggedInAs, which sets the status to false; set before the login,
		// it would be undone.
		BaseConfig.getInstance().saveAliYunStatus(true);
		OutCallActivity.show(d.current());
		return press(waitFor(OutCallActivity.class), number);
	}

	private Activity press(Activity pad, String number) {
		for (char c : number.toCharArray()) {
			// Each char becomes its digit by subtracting '0', e.g. '7' - '0' = 7 picks R.id.seven;
			// any non-digit gives an index outside 0..9 and throws.
			click(pad, KEYS[c - '0']);
		}
		// The shown number must equal what was typed before dialling, so a missed key fails here
		// rather than on a later screen.
		assertEquals(number, ((TextView) pad.findViewById(R.id.tv_phone_show)).getText().toString());
		click(pad, R.id.iv_boda);
		return pad;
	}

	@Test
	public void outCallOfTheBusinessTabIsAVoIPCall() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		MainActivity.show(d.current());
		waitFor(MainActivity.class);
		tap("外呼");
		press(waitFor(OutCallActivity.class), "13800000002");
		waitFor(VoIPCallActivity.class);
		assertTrue(sees("13800000002"));
	}

	@Test
	public void callBackIsPlacedAndRecorded() throws Exception {
		Activity pad = dial("13800000002");
		assertTrue(d.runUntil(() -> "呼叫成功,请注意来电!".equals(toast()), 10000));
		CallRecordActivity.show(pad, null, true);
		waitFor(CallRecordActivity.class);
		waitToSee("13800000002");
		waitToSee("李四");
	}

	private boolean listed(String number) {
		return row(number) != null;
	}

	private SyCallCenterRecordVm row(String number) {
		// Matches on getCalledNum; the first matching record in list order is returned.
		return row(o -> number.equals(o.getCalledNum()));
	}

	private SyCallCenterRecordVm row(Predicate<SyCallCenterRecordVm> which) {
		ListView l = list();
		// Walks adapter positions up to getCount rather than laid-out children, so records
		// scrolled off screen are found too; a null list or no match gives null.
		for (int i = 0; l != null && i < l.getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			if (o instanceof SyCallCenterRecordVm && which.test((SyCallCenterRecordVm) o)) {
				return (SyCallCenterRecordVm) o;
			}
		}
		return null;
	}

	/** The row of the call to the number, as the list's adapter draws it, shows the icon shown (its direction), not the other. */
	private void showsDirection(String number, int shown, int other) {
		ListView l = list();
		for (int i = 0; i < l.getCount(); i++) {
			// Identity comparison: row(number) returns the adapter's own object, so only its
			// position matches.
			if (l.getItemAtPosition(i) == row(number)) {
				// The adapter builds a fresh view for that position with no recycled view, so the
				// check works even when the row is off screen.
				View v = l.getAdapter().getView(i, null, l);
				ImageView icon = (ImageView) v.findViewById(shown);
				assertTrue(number, icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
				assertEquals(number, View.GONE, v.findViewById(other).getVisibility());
			}
		}
	}

	/** A VoIP call from 外呼's pad; answered, it is hung up; then the screen has closed. */
	private void voipCall(String number, boolean answered) throws Exception {
		OutCallActivity.show(d.current());
		press(waitFor(OutCallActivity.class), number);
		Activity call = waitFor(VoIPCallActivity.class);
		if (answered) {
			assertTrue(d.runUntil(() -> call.findViewById(R.id.chronometer).getVisibility() == View.VISIBLE, 5000));
			click(call, R.id.layout_call_release);
		}
		// Both paths end by waiting for the call screen to close, so the next call starts from the
		// screen beneath it.
		assertTrue(d.runUntil(() -> !d.isShowing(VoIPCallActivity.class.getName()), 5000));
	}

	/** A customer's 通话记录 (his detail's row) lists every call to him: lisi's too, to 赵六; each row's initial reads on its circle. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCustomersCallRecordsListEveryCallToHim() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		CustomerDetailActivity.show(d.current(), 1, "C001");
		waitFor(CustomerDetailActivity.class);
		waitToSee("13700000006");
		tap("通话记录");
		waitFor(CallRecordActivity.class);
		// the rows show who called
		waitToSee("李四");
		assertTrue(sees("13800000002"));
		assertEquals("赵六", row(o -> "李四".equals(o.getInName())).getOutName());
		// the rows' circles, red and blue in turn (the list's footer has none)
		int rows = 0;
		// Each laid-out child with an iv_icon counts as a row; a child without one, such as the
		// footer, is skipped.
		for (int i = 0; i < list().getChildCount(); i++) {
			TextView icon = (TextView) list().getChildAt(i).findViewById(R.id.iv_icon);
			if (icon != null) {
				initialReads(icon);
				rows++;
			}
		}
		assertTrue(rows >= 2);
	}

	/** The call centre logs the calls made in the app: 通话记录 lists them, answered (已接) or not. */
	@Test
	public void voipCallsMadeInTheAppAreListed() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		voipCall("13600000371", true);
		// The property is set for the second call only and cleared in finally, so a failing call
		// cannot leave it set for later tests.
		System.setProperty("xfbroker.voip.fail", "175500");
		try {
			voipCall("13600000372", false);
		} finally {
			System.clearProperty("xfbroker.voip.fail");
		}
		// the stand-in reports off the main thread
		assertTrue(d.runUntil(() -> d.server.store().find("CallRecords", "CalledNum", "13600000372") != null, 5000));
		CallRecordActivity.show(d.current(), null, true);
		waitFor(CallRecordActivity.class);
		assertTrue(d.runUntil(() -> listed("13600000371") && listed("13600000372"), 10000));
		// The answered call is logged with result 1, the unanswered one with 0.
		assertEquals(1, row("13600000371").getResult());
		assertEquals(0, row("13600000372").getResult());
		assertEquals("张三", row("13600000371").getInName());
	}

	/** The call centre's log of VoIP calls (seeded) in 我的 → 通话记录: listed with their direction, searched, and 回拨 by VoIP as seeded. */
	@Test
	public void loggedCallsAreListedSearchedAndCalledBack() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		// beside the seed's outgoing calls, one that the call centre logged as incoming (CalledType 0)
		JsonObject in = d.server.store().find("CallRecords", "CalledNum", "13900000044").deepCopy();
		in.addProperty("CalledNum", "13900000045");
		in.addProperty("CalledType", 0);
		d.server.store().list("CallRecords").add(in);
		CallRecordActivity.show(d.current(), null, true);
		waitFor(CallRecordActivity.class);
		try {
			// rows from the adapter: other tests' calls, newer, may push these below the screen
			assertTrue(d.runUntil(() -> listed("13700000006") && listed("13900000044") && listed("13900000045"), 10000));
			showsDirection("13900000044", R.id.call_out, R.id.call_in);
			showsDirection("13900000045", R.id.call_in, R.id.call_out);
		} finally {
			d.server.store().list("CallRecords").remove(in);
		}
		click(R.id.btn_titlebar_right);
		waitFor(SearchCallRecordActivity.class);
		// The prefix 137 with outgoing calls only keeps 13700000006 and drops 13900000044.
		type(R.id.edt_tel, "137");
		click(R.id.rb_call_out);
		click(R.id.btn_search);
		waitFor(CallRecordActivity.class);
		waitToSee("13700000006");
		assertFalse(sees("13900000044"));
		// a call to a known customer (C001) names him
		assertTrue(sees("赵六"));
		tap("13700000006");
		waitToSee("确定拨打电话:13700000006吗？");
		tap("确定");
		waitFor(VoIPCallActivity.class);
		assertTrue(sees("13700000006"));
	}

	@Test
	public void emptyNumberIsRefused() throws Exception {
		startLoggedInAs("zhangsan", "123456");
		OutCallActivity.show(d.current());
		Activity pad = waitFor(OutCallActivity.class);
		click(pad, R.id.iv_boda);
		d.run(500);
		assertEquals("请输入拨打的电话号码！！！！", toast());
	}

	@Test
	public void refusedCallShowsTheReplyTitle() throws Exception {
		// A two-digit number is sent for a call-back; the reply arrives as a dialog offering to
		// dial from the phone.
		dial("12");
		assertTrue(d.runUntil(() -> StartDriver.dialog() != null, 10000));
		assertTrue(d.visibleTexts().toString(), sees("电话号码不正确，是否使用本机拨打电话?"));
	}

	@Test
	public void callToACustomerIsFoundByTheSearchForm() throws Exception {
		Activity pad = dial("13900000009");
		assertTrue(d.runUntil(() -> "呼叫成功,请注意来电!".equals(toast()), 10000));
		CallRecordActivity.show(pad, null, true);
		waitFor(CallRecordActivity.class);
		click(R.id.btn_titlebar_right);
		waitFor(SearchCallRecordActivity.class);
		// The prefix 139000 matches the number just dialled, which must be listed, while
		// 13800000002 must not appear.
		type(R.id.edt_tel, "139000");
		click(R.id.rb_call_out);
		click(R.id.btn_search);
		waitFor(CallRecordActivity.class);
		// a number of no colleague nor customer: no name, so the row's circle shows 未
		waitToSee("13900000009");
		assertTrue(sees("未"));
		assertFalse(sees("13800000002"));
	}
}
