package com.dalbevex.xfbroker.d;


import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangActivity;

import org.junit.Test;


import static org.junit.Assert.assertTrue;

/**
 * J18: scan to show a customer in: the customer's phone, then the project's QR code (as the
 * project page shows it); the customer is reported and marked as visited.
 */
public class ScanTest extends DJobTest {

	@Test
	public void aScannedProjectCodeReportsTheCustomerAsVisited() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		type(R.id.edt_search, "13900000021");
		click(R.id.btn_ok);
		scan("P002");
		assertTrue(shows("推荐成功"));

		d.current().finish();
		d.run(500);
		open(XinFangActivity::show, XinFangActivity.class);
		click(R.id.btn_xia_tuijian);
		assertTrue(shows("客户0021 139****0021"));
		assertTrue(shows("已到访"));
	}

	@Test
	public void aCodeThatIsNoProjectFails() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		type(R.id.edt_search, "13900000022");
		click(R.id.btn_ok);
		scan("not-a-project");
		assertTrue(shows("推荐失败"));
	}

	@Test
	public void noPhoneNoScan() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		click(R.id.btn_ok);
		assertTrue(toastShows("请输入电话号码"));
		type(R.id.edt_search, "12345");
		click(R.id.btn_ok);
		assertTrue(toastShows("电话号码格式不正确"));
		assertTrue(d.isShowing(SaoMaKanFangActivity.class.getName()));
	}
}
