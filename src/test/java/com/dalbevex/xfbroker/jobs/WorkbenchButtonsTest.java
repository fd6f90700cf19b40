/*
 * Walks every workbench entry point in turn. Each step taps the button's label, waits for the
 * expected activity, finishes it and waits for XbMainActivity before the next tap. Label and class
 * are kept as pairs in one table, so a new button needs only one more row.
 */
package com.dalbevex.xfbroker.jobs;

import android.app.Activity;

import com.dalbevex.xfbroker.ui.activity.GenJinActivity;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangDetailActivity;
import com.dalbevex.xfbroker.xbui.activity.HuaShuListActivty;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbHaiBaoActivity;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;
import com.dalbevex.xfbroker.xbui.activity.XiaoKongListActivty;

import org.junit.Test;

/** Each button the workbench shows zhangsan (company 1001), and its project banner, opens its screen. */
public class WorkbenchButtonsTest extends JobTest {
	@Test
	public void workbenchButtonsOpenTheirScreens() throws Exception {
		startLoggedIn();
		// The first entry is the project banner's text, not a button. 海报 and 楼盘介绍 both open
		// XbHaiBaoActivity.
		Object[][] buttons = { { "凤岭·云境 认筹中", XinFangDetailActivity.class }, { "推荐", TuiJianFragmentActivity.class }, { "带看", XbDaiKanActivity.class },
				{ "跟进记录", GenJinActivity.class }, { "销控表", XiaoKongListActivty.class },
				{ "推荐用语", HuaShuListActivty.class }, { "海报", XbHaiBaoActivity.class },
				{ "楼盘介绍", XbHaiBaoActivity.class }, { "税费计算", TaxCalculatorActivity.class },
				{ "贷款计算", MorCalculatorActivity.class } };
		for (Object[] b : buttons) {
			tap((String) b[0]);
			@SuppressWarnings("unchecked")
			Activity shown = waitFor((Class<? extends Activity>) b[1]);
			shown.finish();
			// Waiting for the main screen to return keeps the next tap from going to the activity
			// that is still finishing.
			waitFor(XbMainActivity.class);
		}
	}
}
