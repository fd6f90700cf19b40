package com.dalbevex.xfbroker.e;

import android.widget.EditText;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;

import org.junit.Test;

/** J20: take-looks, the management side: the sales office judges a pending take-look. */
public class TakeLookTest extends EJobTest {
	@Test
	public void managerRejectsPendingTakeLook() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		waitForText("申请中");
		tap("处理");
		StartDriver.dialog().findViewById(R.id.dkcl_ll_2).performClick();
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("客户未到场");
		StartDriver.dialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitForText("操作成功");
		tap("确定");
		waitForText("无效带看");
	}

	/** A take-look judged already is refused, and the dialog shows the reply's title. */
	@Test
	public void judgedTakeLookShowsTheRepliedTitle() throws Exception {
		startOnMineTab("lisi", "abc123");
		d.current().findViewById(R.id.tv_mine_dk).performClick();
		waitFor(XbDaiKanActivity.class);
		d.run(1000);
		d.current().findViewById(R.id.btn_my_guangbo).performClick();
		d.run(2000);
		// the 已审批 tab
		((android.support.v4.view.ViewPager) d.current().findViewById(R.id.viewPager1)).setCurrentItem(2);
		waitForText("有效带看");
		tapInRow("1有效带看", "处理");
		StartDriver.dialog().findViewById(R.id.dkcl_ll_1).performClick();
		((EditText) StartDriver.dialog().findViewById(R.id.dkcl_ed)).setText("再次确认");
		StartDriver.dialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitForText("该带看已处理");
	}
}
