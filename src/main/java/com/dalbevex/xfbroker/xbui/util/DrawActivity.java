/*
 * Hosts a signature pad and turns the drawing into a JPEG file. select starts the activity for a
 * result. The nested SignatureView collects finger strokes into one Path. On the confirm button
 * the pad renders that path onto a white bitmap, and addSignatureToGallery1 writes it through
 * saveBitmapToJPG. The file's absolute path is then returned as the "QianMing" extra with
 * RESULT_OK; the back button returns RESULT_CANCELED. The static helpers share sContext, so
 * setContext must be called before addSignatureToGallery1, which otherwise returns null.
 */
package com.dalbevex.xfbroker.xbui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalbevex.xfbroker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Signature pad. select() opens it for a result; on confirm the drawing is saved as a JPEG file
 * and its path comes back in the result extra "QianMing". The static helpers scale a picture down
 * and save a bitmap as such a file, for the screens that upload pictures.
 */
public class DrawActivity extends Activity implements View.OnClickListener {

	private static final int MAX_SIDE = 1280;

	/**
	 * Holds only an application context, taken in setContext, so keeping it in a static field does
	 * not hold on to an activity. Shared by every caller of addSignatureToGallery1.
	 */
	private static Context sContext;

	private SignatureView mPad;
	private View mBtnClear;
	private View mBtnOk;
	private View mBtnBack;

	public static void select(Activity act, int requestCode) {
		act.startActivityForResult(new Intent(act, DrawActivity.class), requestCode);
	}

	/**
	 * The context whose storage addSignatureToGallery1 writes to.
	 */
	public static void setContext(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	/**
	 * A copy scaled so that its longer side is at most 1280 px; a smaller bitmap is returned as
	 * it is, null stays null.
	 */
	public static Bitmap compressScale(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int max = Math.max(w, h);
		if (max <= MAX_SIDE)
			return bitmap;
		// The longer side is scaled to exactly 1280 and the other side keeps the aspect ratio.
		// 2560x1920 gives a scale of 0.5 and becomes 1280x960. 3000x1000 gives about 0.4267 and
		// becomes 1280x427. Math.max(1, …) keeps a very thin picture from rounding to a zero side.
		float scale = (float) MAX_SIDE / max;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
	}

	/**
	 * Writes the bitmap as a new JPEG file under the pictures folder of the context set by
	 * setContext (its cache folder when there is no external storage), tells the media scanner
	 * about it and returns it; null when it can't be written.
	 */
	public static File addSignatureToGallery1(Bitmap signature) {
		if (signature == null || sContext == null)
			return null;
		File dir = null;
		// External storage is used only when it is mounted; getExternalFilesDir can still return
		// null, and then the internal cache folder is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = sContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = sContext.getCacheDir();
		if (!dir.exists())
			dir.mkdirs();
		// The name carries the current time in milliseconds, so files saved at different moments
		// don't overwrite each other.
		File photo = new File(dir, String.format("Signature_%d.jpg", System.currentTimeMillis()));
		try {
			saveBitmapToJPG(signature, photo);
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure is reported as null, which onClick turns into the "保存失败" toast.
			return null;
		}
		// The media scanner is asked to scan the new file so it can show up in gallery apps.
		Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scan.setData(Uri.fromFile(photo));
		sContext.sendBroadcast(scan);
		return photo;
	}

	/**
	 * Composes the drawing onto a new white bitmap of the same size and compresses that at quality
	 * 80. The stream is closed in finally even when compress throws, and the IOException goes to
	 * the caller.
	 */
	private static void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
		// JPEG has no transparency, so the drawing is put on white first.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		OutputStream stream = new FileOutputStream(photo);
		try {
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		} finally {
			stream.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw);
		FrameLayout holder = (FrameLayout) findViewById(R.id.fl_draw_pad);
		// The pad is created in code and stretched over the whole fl_draw_pad holder.
		mPad = new SignatureView(this, null);
		holder.addView(mPad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mBtnClear = findViewById(R.id.btn_draw_clear);
		mBtnOk = findViewById(R.id.btn_draw_ok);
		mBtnBack = findViewById(R.id.btn_draw_back);
		mBtnClear.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnClear) {
			mPad.clear();
		} else if (v == mBtnBack) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == mBtnOk) {
			// A pad that was never touched, or was cleared, is not saved; the user gets a toast
			// and the activity stays open.
			if (mPad.isEmpty()) {
				Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
				return;
			}
			// Sets the static context first, because addSignatureToGallery1 returns null while
			// sContext is unset.
			setContext(this);
			File file = addSignatureToGallery1(mPad.getSignatureBitmap());
			if (file == null) {
				Toast.makeText(this, "签名保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			// The caller receives the absolute file path under "QianMing", not the bitmap.
			data.putExtra("QianMing", file.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Pad that draws the finger's strokes in black.
	 */
	private static class SignatureView extends View {
		/**
		 * Draws the strokes with a round-capped, round-joined paint. The stroke width is 4 dp: 12
		 * px on a density-3 screen. mEmpty becomes false only through a touch and true again only
		 * through clear.
		 */
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mPath = new Path();
		private boolean mEmpty = true;

		SignatureView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
			setBackgroundColor(Color.WHITE);
		}

		boolean isEmpty() {
			return mEmpty;
		}

		void clear() {
			mPath.reset();
			mEmpty = true;
			invalidate();
		}

		Bitmap getSignatureBitmap() {
			// Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, when
			// the view has not been laid out yet. The same white background and paint as on screen
			// are used, so the saved image matches what was drawn.
			Bitmap bmp = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(mPath, mPaint);
			return bmp;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(mPath, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new stroke starts at the touch point, and returning true is what makes the
					// view receive the rest of the gesture.
					mPath.moveTo(x, y);
					return true;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					// A move event can batch several points; joining all the historical ones, and
					// not just the last, keeps a fast stroke from turning into straight shortcuts.
					for (int i = 0; i < event.getHistorySize(); i++)
						mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
					mPath.lineTo(x, y);
					// A single tap (down then up at one spot) also sets this, so a bare dot counts
					// as a signature.
					mEmpty = false;
					invalidate();
					return true;
				default:
					return false;
			}
		}
	}
}
