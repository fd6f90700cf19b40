/*
 * Drives the about screen, opened from the mine tab as a logged-in user, and checks its
 * version-check row against the stub server's AppVersion record. The first test expects the
 * up-to-date message. The second raises the server's version and serves a file, expects the offer
 * dialog with its notes, and accepts it. It then compares the saved file byte for byte and
 * restores the record.
 */
package com.dalbevex.xfbroker.account;

import android.os.Environment;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.AboutActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** The about screen from the mine tab, and the upgrade check behind "检查新版本". */
public class AboutTest extends AccountJobTest {
	static final String ABOUT = AboutActivity.class.getName();

	private void openAbout() throws Exception {
		startLoggedIn("zhangsan", "123456");
		openFromMine(R.id.tv_mine_about, ABOUT);
	}

	@Test
	public void showsTheCompanyAndSaysTheAppIsUpToDate() throws Exception {
		openAbout();
		assertTrue(d.visibleTexts().toString(), showsText("示范置业经纪人"));
		assertTrue(showsText("示范置业"));
		click(R.id.ll_check_version_row);
		assertTrue(d.runUntil(() -> showsText("当前已经是最新版本!"), 5000));
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
		// the device has its storage card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JsonObject ver = d.server.store().object("AppVersion");
		// Deep copy taken before the edits below, so the finally block can put the original values
		// back.
		JsonObject before = ver.deepCopy();
		byte[] apk = "apk of version 2".getBytes(StandardCharsets.UTF_8);
		d.server.putFile("xfbroker_2.apk", apk);
		ver.addProperty("Ver", 2);
		ver.addProperty("Vna", "1.1");
		ver.addProperty("Con", "修复已知问题");
		ver.addProperty("Url", "/xfbroker_2.apk");
		try {
			openAbout();
			click(R.id.ll_check_version_row);
			assertTrue(d.runUntil(() -> showsText("发现新版本 1.1"), 5000));
			assertTrue(d.visibleTexts().toString().contains("修复已知问题"));
			StartDriver.dialog().findViewById(com.dalbevex.ui.R.id.sy_dlg_btn_positive).performClick();
			File saved = new File(Environment.getExternalStorageDirectory(), "download/SyBroker_2.apk");
			// Waits up to 10 s for both existence and the full 16 bytes of "apk of version 2", so
			// a partly written file does not pass.
			assertTrue("apk downloaded", d.runUntil(() -> saved.exists() && saved.length() == apk.length, 10000));
			assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
		} finally {
			// Runs even when an assertion failed, writing back each key the copy held.
			for (String k : before.keySet()) {
				ver.add(k, before.get(k));
			}
		}
	}
}
