/*
 * Logs a company 1000 agent in, switches to the mine tab and checks that his contract row is
 * visible, then opens it and waits until the PDF view is visible and the hint view is gone.
 */
package com.dalbevex.xfbroker.account;

import android.view.View;
import android.widget.RadioGroup;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.superfile.FileDisplayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * File display: an agent of company 1000 opens "我的合同" on the mine tab; the contract he
 * signed when registering is downloaded and shown.
 */
public class ContractFileTest extends AccountJobTest {
	static final String FILE = FileDisplayActivity.class.getName();

	@Test
	public void theSignedContractIsShown() throws Exception {
		openLogin();
		assertTrue(logsIn("1000", "qianqi", "qq1234"));
		d.run(1500);
		((RadioGroup) d.current().findViewById(R.id.rg_tabs)).check(R.id.rb_mine);
		d.run(1500);
		// The row must be visible before the click, or the click below would test nothing.
		assertEquals(View.VISIBLE, d.current().findViewById(R.id.ll_mine_hetong).getVisibility());
		click(R.id.tv_mine_hetong);
		assertTrue(d.runUntil(() -> d.isShowing(FILE), 5000));
		assertTrue(showsText("我的合同"));
		assertTrue("contract shown", d.runUntil(
				() -> d.current().findViewById(R.id.pdf_view).getVisibility() == View.VISIBLE, 8000));
		assertEquals(View.GONE, d.current().findViewById(R.id.tv_hint).getVisibility());
	}
}
