/*
 * Drives an outgoing direct VoIP call from a logged-in session to its call screen. It then checks
 * one of two outcomes: an answered call whose chronometer shows and whose hang-up closes the
 * screen, or a failed call whose code appears in the failure text. The failure code is set through
 * a system property before the call. call() is the path both tests share: login, SDK init, a run
 * long enough for init to finish, then the call action.
 */
package com.dalbevex.xfbroker.chat;

import android.app.Activity;
import android.view.View;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.VoIPCallActivity;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A VoIP call shows the states the VoIP stand-in reports; hanging up closes the screen. */
public class VoIPCallTest extends ChatJobTest {

	@After
	public void clearFailure() {
		// Cleared after every test, so a failure code set by one test cannot make the calls of
		// later tests fail.
		System.clearProperty("xfbroker.voip.fail");
	}

	private Activity call(String number) throws Exception {
		startLoggedInAs("zhangsan", "123456");
		SDKCoreHelper.init(d.current());
		// SDK init completes on the driver's loop, so 1000 ms is run before getInitialization() is
		// asserted.
		d.run(1000);
		assertTrue(SDKCoreHelper.getInitialization());
		CCPAppManager.callVoIPAction(d.current(), ECVoIPCallManager.CallType.DIRECT, number, number, true);
		return waitFor(VoIPCallActivity.class);
	}

	@Test
	public void answeredCallRunsTheTimerThenHangsUp() throws Exception {
		Activity a = call("13800000002");
		assertTrue(sees("13800000002"));
		// The chronometer turning visible marks the call as answered; it is polled for up to 5000
		// ms.
		assertTrue(d.runUntil(() -> a.findViewById(R.id.chronometer).getVisibility() == View.VISIBLE, 5000));
		click(a, R.id.layout_call_release);
		assertTrue(a.isFinishing());
		assertTrue(d.runUntil(() -> !d.isShowing(VoIPCallActivity.class.getName()), 5000));
	}

	@Test
	public void failedCallShowsItsReason() throws Exception {
		// Must be set before call(), so that the call started there already fails; the same code
		// is expected inside the message.
		System.setProperty("xfbroker.voip.fail", "175500");
		Activity a = call("13800000002");
		waitToSee("呼叫失败（175500）");
		// The call never connected, so the chronometer stays GONE.
		assertEquals(View.GONE, a.findViewById(R.id.chronometer).getVisibility());
	}
}
