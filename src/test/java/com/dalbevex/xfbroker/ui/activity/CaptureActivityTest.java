package com.dalbevex.xfbroker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.dalbevex.xfbroker.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The scanner returns the text of a QR code made by EncodingHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @After
    public void clearSetting() {
        System.clearProperty(CaptureActivity.SCAN_IMAGE_PROPERTY);
    }

    /** Also codes of report ids that the first read, without PURE_BARCODE, misses (R414, a UUID). */
    @Test
    public void returnsTextOfScannedCode() throws Exception {
        for (String text : new String[] { "TJ-20240518-0042 新房推荐", "R414", "a56f7570-fa42-cebe-c53d-3c4bb3b93303" }) {
            Bitmap code = EncodingHandler.createQRCode(text, 360);
            File png = File.createTempFile("qrcode", ".png");
            png.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(png)) {
                code.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.setProperty(CaptureActivity.SCAN_IMAGE_PROPERTY, png.getAbsolutePath());

            CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

            assertEquals(text, Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(text, shadowOf(activity).getResultIntent().getExtras().getString("result"));
        }
    }
}
