/*
 * Drives the scan-to-visit screens: a phone number is typed, a code is scanned, and the result
 * toast and the recommendation list are checked. An empty or malformed phone is refused on the
 * spot, and so is a code that is not a project. The last test adds a report to the server's store,
 * scans its id through the business tab's popup menu and checks the report's detail. It removes
 * the report in a finally block, so later tests see the seed unchanged.
 */
package com.dalbevex.xfbroker.project;


import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.MainActivity;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangSearchActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.fragment.YeWuFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scan to show a customer in: the customer's phone, then the project's QR code (as the
 * project page shows it); the customer is reported and marked as visited. And the business tab's
 * 扫码到访: the QR of a report marks its customer as visited and opens the report.
 */
public class ScanTest extends ProjectJobTest {

	@Test
	public void aScannedProjectCodeReportsTheCustomerAsVisited() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		type(R.id.edt_search, "13900000021");
		click(R.id.btn_ok);
		// The scan runs only after the phone is accepted, and the scanned text is the project id
		// the report is made against.
		scan("P002");
		assertTrue(shows("推荐成功"));

		// The scan screen is closed first, so the recommendation list opens fresh and includes the
		// new report.
		d.current().finish();
		d.run(500);
		open(XinFangActivity::show, XinFangActivity.class);
		click(R.id.btn_xia_tuijian);
		// The row is found by its masked name-and-phone text: 13900000021 shows as 139****0021,
		// keeping the first three and last four digits.
		assertTrue(rowShows("客户0021 139****0021", "已到访"));
	}

	@Test
	public void aCodeThatIsNoProjectFails() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		// A different phone from the first test keeps this attempt from matching the report that
		// test made.
		type(R.id.edt_search, "13900000022");
		click(R.id.btn_ok);
		scan("not-a-project");
		assertTrue(shows("推荐失败"));
	}

	@Test
	public void noPhoneNoScan() throws Exception {
		startLoggedIn();
		open(SaoMaKanFangActivity::show, SaoMaKanFangActivity.class);
		// 返回 in the bar, the field says what it takes, the button what it does
		assertTrue(view(R.id.btn_titlebar_left).getHeight() > 0 && "返回".equals(text(R.id.btn_titlebar_left)));
		assertEquals("客户电话", ((TextView) view(R.id.edt_search)).getHint().toString());
		assertEquals("扫码", text(R.id.btn_ok));
		// The empty field is tried first, then a five-digit number; each gets its own toast, and
		// the screen stays open.
		click(R.id.btn_ok);
		assertTrue(toastShows("请输入电话号码"));
		type(R.id.edt_search, "12345");
		click(R.id.btn_ok);
		assertTrue(toastShows("电话号码格式不正确"));
		assertTrue(d.isShowing(SaoMaKanFangActivity.class.getName()));

		// the field opens the customer search, whose 取消 stands in its bar and closes it
		click(R.id.edt_search);
		// Tapping the field opens a separate search screen instead of editing in place; it is held
		// here so its finishing can be checked after cancel.
		Activity search = waitFor(SaoMaKanFangSearchActivity.class);
		assertTrue(view(R.id.btn_titlebar_right).getHeight() > 0 && "取消".equals(text(R.id.btn_titlebar_right)));
		click(R.id.btn_titlebar_right);
		assertTrue(search.isFinishing());
	}

	@Test
	public void aScannedReportCodeMarksItsCustomerVisited() throws Exception {
		// a report the test adds: 赵六 reported to 凤岭·云境, waiting for review
		JsonObject report = d.server.store().find("Reports", "Id", "R001").deepCopy();
		report.addProperty("Id", "R-D18");
		report.addProperty("Name", "赵六");
		report.add("Sta", new JsonObject());
		report.getAsJsonObject("Sta").addProperty("0", 0);
		report.add("Log", new JsonArray());
		// The report is added to the live list so the server answers with it, and it is removed in
		// finally whatever the outcome.
		d.server.store().list("Reports").add(report);
		try {
			startLoggedIn();
			// the older main screen (a notification or the on-site screens' back opens it): its business tab
			// has 扫码 (the workbench of XbMainActivity hides its own)
			open(MainActivity::show, MainActivity.class);
			click(R.id.btn_titlebar_right);
			scanToVisit("not-a-report");
			assertTrue(toastShows("无效的二维码"));

			// The title bar's right button is tapped again before the second scan, so that scan
			// also starts from the menu.
			click(R.id.btn_titlebar_right);
			scanToVisit("R-D18");
			assertTrue(toastShows("扫描成功"));
			// After the success toast the report's detail must open and show the added customer as
			// visited.
			assertTrue(d.runUntil(() -> d.isShowing(XinFangBaoBeiDetailActivity.class.getName()), 8000));
			assertTrue(shows("赵六"));
			assertTrue(shows("已到访"));
		} finally {
			d.server.store().list("Reports").remove(report);
		}
	}

	/** Taps 扫码到访 in the business tab's 扫码 menu and scans the text. */
	private void scanToVisit(String text) throws Exception {
		// The menu is a private field of the fragment, so reflection is the only way to reach its
		// item.
		Field menu = YeWuFragment.class.getDeclaredField("mPopupWindow");
		menu.setAccessible(true);
		// Every YeWuFragment among the current activity's fragments gets the click; if there is
		// none, nothing is clicked and the scan still runs.
		for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof YeWuFragment) {
				((PopupWindow) menu.get(f)).getContentView().findViewById(R.id.ll_saomadaofang).performClick();
			}
		}
		scan(text);
	}
}
