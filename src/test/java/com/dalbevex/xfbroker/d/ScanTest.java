package com.dalbevex.xfbroker.d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;
import com.dalbevex.xfbroker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangActivity;
import com.dalbevex.xfbroker.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * J18: scan to show a customer in: the customer's phone, then the project's QR code (as the
 * project page shows it); the customer is reported and marked as visited.
 */
public class ScanTest extends DJobTest {

	@After
	public void noScanImage() {
		System.clearProperty(CaptureActivity.SCAN_IMAGE_PROPERTY);
	}

	/** What the camera sees: the QR code of the text. */
	static void cameraSees(String text) throws Exception {
		Bitmap code = EncodingHandler.createQRCode(text, 360);
		File png = File.createTempFile("scan", ".png");
		png.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(png)) {
			code.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty(CaptureActivity.SCAN_IMAGE_PROPERTY, png.getAbsolutePath());
	}

	/** Scans with the scanner the screen opened and hands its answer back to the screen. */
	private void scan(String text) throws Exception {
		cameraSees(text);
		Activity asking = d.current();
		assertTrue(d.runUntil(() -> d.isShowing(CaptureActivity.class.getName()), 5000));
		Activity scanner = d.current();
		assertTrue(d.runUntil(scanner::isFinishing, 5000));
		Intent result = org.robolectric.Shadows.shadowOf(scanner).getResultIntent();
		d.run(200);
		deliverResult(asking, CaptureActivity.class, org.robolectric.Shadows.shadowOf(scanner).getResultCode(), result);
	}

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
}
