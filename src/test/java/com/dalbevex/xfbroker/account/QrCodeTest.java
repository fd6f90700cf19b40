/*
 * Logs in as zhangsan, launches the QR screen directly and waits for the server's 120-pixel
 * picture in its image view; the share button must then not give the toast saying sharing is not
 * possible yet.
 */
package com.dalbevex.xfbroker.account;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.activity.CodeFXActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * App QR code: the QR screen (its row on the about screen shows only for companies 1031 and
 * 1005, so the host opens it) shows the picture whose address the server gives.
 */
public class QrCodeTest extends AccountJobTest {
	@Test
	public void showsTheCompanysQrCode() throws Exception {
		startLoggedIn("zhangsan", "123456");
		d.launch(CodeFXActivity.class.getName(), null);
		ImageView qr = (ImageView) d.current().findViewById(R.id.iv_qr_image);
		// the server's picture (stubs/server/files/qrcode_1001.png) is 120 pixels wide
		assertTrue("QR picture loaded", d.runUntil(() -> qr.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 120, 8000));
		click(R.id.btn_titlebar_right);
		d.run(500);
		// Only that refusal toast is ruled out; any other toast, or none, passes.
		assertTrue(!"暂时不能分享！".equals(toast()));
	}
}
