/*
 * Reads one frame from the image file named by a system property, shows it, and looks for a QR
 * code in it each time the page resumes. Decoded text finishes the page with RESULT_OK and the
 * text under "result". A missing frame or an unreadable code leaves the page open with a status
 * message. The back button finishes with RESULT_CANCELED.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码。识别出文字后以 RESULT_OK 返回，文字在 Intent 的 "result" 中。
 * 没有摄像头时，画面取自系统属性 xfbroker.scan.image 所指的图片文件。
 */
public class CaptureActivity extends Activity {
	/** 代替摄像头画面的图片文件路径的系统属性名。 */
	public static final String SCAN_IMAGE_PROPERTY = "xfbroker.scan.image";

	private ImageView mIvPreview;
	private TextView mTvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mIvPreview = (ImageView) findViewById(R.id.capture_preview);
		mTvStatus = (TextView) findViewById(R.id.capture_status);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on the main thread each time the page comes back, so the file is read and
		// decoded again on every return.
		Bitmap frame = readFrame();
		if (frame == null) {
			mTvStatus.setText("无法打开摄像头");
			return;
		}
		mIvPreview.setImageBitmap(frame);
		String text = decode(frame);
		if (text == null) {
			mTvStatus.setText("未识别到二维码");
			return;
		}
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	private Bitmap readFrame() {
		String path = System.getProperty(SCAN_IMAGE_PROPERTY);
		// An unset or empty property gives no frame, and onResume reports that as the camera not
		// opening.
		if (path == null || path.length() == 0) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// decodeStream returns null for a file it cannot decode, and that null is handled the
			// same way as a missing file.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 只读文件，关闭失败不影响识别
				}
			}
		}
	}

	/** 识别图片中的二维码，识别不出时返回 null。 */
	static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The array holds one ARGB int per pixel, so a 200x100 bitmap gives 20000 entries. A
		// stride equal to the width packs the rows back to back.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// 本应用自己画的码（EncodingHandler）有的只有按整图即码（PURE_BARCODE）才读得出：读不出时这样再读一次
		for (int i = 0; i < 2; i++) {
			try {
				// A new reader and binarizer are built for each try. The second try differs only
				// by the PURE_BARCODE hint that the catch adds.
				Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
				return result.getText();
			} catch (ReaderException e) {
				hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
			}
		}
		// Only reached when both tries threw ReaderException.
		return null;
	}
}
