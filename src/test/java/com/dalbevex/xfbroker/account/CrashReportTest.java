/*
 * Writes a crash report through the handler's private saveCrashInfo and opens the report screen
 * with that file, as the handler would. The test then checks the message, the upload to the stub
 * store's AppLogs with the logged-in account and version, and that the dialog's positive button
 * takes the screen away.
 */
package com.dalbevex.xfbroker.account;

import com.dalbevex.xfbroker.CrashHandler;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.CrashReportActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A crash the app did not handle: the crash handler writes its report and opens the report
 * screen, which tells the user and uploads the report. The handler then ends the process, which a
 * test cannot let happen, so the test runs its two steps (write the report, open the screen).
 */
public class CrashReportTest extends AccountJobTest {
	static final String REPORT = CrashReportActivity.class.getName();

	/**
	 * Scans every AppLogs record for one whose Log text contains the marker; it gives null until
	 * the upload lands, which the wait below polls on.
	 */
	private JsonObject uploadedLog(String text) {
		for (JsonElement e : d.server.store().snapshot("AppLogs")) {
			if (e.getAsJsonObject().get("Log").getAsString().contains(text)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void theReportIsShownAndUploaded() throws Exception {
		startLoggedIn("zhangsan", "123456");
		// saveCrashInfo is private, so reflection reaches it; it returns the report file the
		// screen is then given.
		Method save = CrashHandler.class.getDeclaredMethod("saveCrashInfo", Throwable.class);
		save.setAccessible(true);
		// The exception's message is the marker uploadedLog later searches for.
		File log = (File) save.invoke(CrashHandler.getInstance(), new IllegalStateException("测试崩溃"));
		CrashReportActivity.show(StartDriver.app(), log);

		assertTrue(d.runUntil(() -> d.isShowing(REPORT), 5000));
		assertTrue(showsText("很抱歉！程序出了点小意外，即将退出！给您带来不便深表歉意，我们将尽快解决问题！"));
		assertTrue("report uploaded", d.runUntil(() -> uploadedLog("测试崩溃") != null, 5000));
		JsonObject rec = uploadedLog("测试崩溃");
		assertEquals("zhangsan", rec.get("Account").getAsString());
		// Account comes from the zhangsan login; Ver must read "1" as a string.
		assertEquals("1", rec.get("Ver").getAsString());

		// The screen's dialog is reached through StartDriver, and its positive button must take
		// the report screen away.
		StartDriver.dialog().findViewById(com.dalbevex.ui.R.id.sy_dlg_btn_positive).performClick();
		assertTrue(d.runUntil(() -> !d.isShowing(REPORT), 5000));
	}
}
