/*
 * Holds static helpers for photo files and bitmaps. They find the camera folder, write JPEGs to
 * app or shared storage and have them scanned, shrink a photo into a temporary file for upload,
 * and decode a photo at a reduced size. They also cut a centred region to an exact size and round
 * corners. Sizes are always in pixels.
 */
package com.dalbevex.xfbroker.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loading, scaling, clipping and saving of photos.
 */
public class ImageUtils {

	/** The camera folder on external storage (DCIM/Camera), created when missing. */
	public static File sdCameraPath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/** Tells the media scanner about a new photo so it shows in the gallery. */
	public static void scanPhoto(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scanner is told about the file by a file URI built from the path.
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	/** Writes the bitmap as a JPEG (quality 100) under the app's files folder and returns the file. */
	public static File saveImage(Context context, String fileName, Bitmap bmp) throws IOException {
		// The files folder is private to the app, and an existing file of the same name is
		// overwritten.
		File file = new File(context.getFilesDir(), fileName);
		writeJpeg(file, bmp, 100);
		return file;
	}

	/** Writes the bitmap as a JPEG with the given quality to the path, then has it scanned. */
	public static void saveImageToSD(Context context, String path, Bitmap bmp, int quality) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent folders are created before writing.
		if (dir != null && !dir.exists())
			dir.mkdirs();
		writeJpeg(file, bmp, quality);
		// A null context skips the scan, and the file is still written.
		if (context != null)
			scanPhoto(context, path);
	}

	private static void writeJpeg(File file, Bitmap bmp, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// A failed encode becomes an IOException. The finally block closes the stream in
			// either case.
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, out))
				throw new IOException("compress failed: " + file);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * A copy of the photo scaled down to fit maxWidth x maxHeight, as a JPEG in the cache folder.
	 * The returned file is always a new temporary one (a plain copy when the photo can't be
	 * decoded), so callers may delete it after the upload; null when the photo can't be read.
	 */
	public static File compressImage(Context context, String path, int maxWidth, int maxHeight) {
		File src = new File(path);
		// The millisecond time in the name keeps repeated compressions of the same photo from
		// sharing a file.
		File out = new File(context.getCacheDir(), "cmp_" + System.currentTimeMillis() + "_" + src.getName());
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode reads the size without loading any pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			Bitmap bmp = null;
			// A non-positive size means the file could not be decoded as an image, and the copy
			// path below is taken.
			if (opts.outWidth > 0 && opts.outHeight > 0) {
				int sample = 1;
				// The sample doubles while halving again would still meet a limit. For 4000 x 3000
				// with limits of 1280 x 1280, sample 2 gives 2000, which is still too wide; sample
				// 4 would give 1000 x 750, so the loop stops at 2.
				while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight)
					sample *= 2;
				// Fresh options, so the second decode loads pixels instead of only bounds.
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
				bmp = BitmapFactory.decodeFile(path, opts);
			}
			if (bmp == null) {
				// A file that cannot be decoded is still returned as a new temporary copy,
				// unchanged. A missing source throws and gives null.
				copy(src, out);
				return out;
			}
			// The scale is capped at 1, so images are never enlarged. The 2000 x 1500 decode from
			// above scales by min(0.64, 0.853) = 0.64 to 1280 x 960.
			float scale = Math.min(1f, Math.min(maxWidth / (float) bmp.getWidth(), maxHeight / (float) bmp.getHeight()));
			if (scale < 1f) {
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
						Math.max(1, (int) (bmp.getHeight() * scale)), true);
				// createScaledBitmap can return the same bitmap, which must not be recycled before
				// it is used.
				if (scaled != bmp)
					bmp.recycle();
				bmp = scaled;
			}
			// Upload copies use quality 80, and saveImage uses 100.
			writeJpeg(out, bmp, 80);
			bmp.recycle();
			return out;
		} catch (IOException e) {
			return null;
		}
	}

	private static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream os = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read signals the end.
				while ((n = in.read(buf)) > 0)
					os.write(buf, 0, n);
			} finally {
				// Nested finally blocks close both streams even when the copy fails part way.
				os.close();
			}
		} finally {
			in.close();
		}
	}

	/** The photo decoded at a size no wider than about twice maxWidth; null when unreadable. */
	public static Bitmap loadImage(String path, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// For an unreadable file the width stays negative, so the loop below does not run, and the
		// final decode returns null.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (maxWidth > 0) {
			// Only width is checked. A 4000-wide photo with maxWidth 800 gets sample 4 and decodes
			// 1000 wide; sample 8 would give 500, below the limit.
			while (opts.outWidth / (sample * 2) >= maxWidth)
				sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * The bitmap scaled to cover width x height, with the centre part of that size cut out.
	 */
	public static Bitmap clipImage(Bitmap src, int width, int height) {
		// On bad input the source itself is returned, not a copy, so callers compare the result
		// with the source before recycling.
		if (src == null || width <= 0 || height <= 0)
			return src;
		// Taking the larger ratio makes the cut cover both sides. For a 400 x 300 source and a 200
		// x 200 target the scale is 0.667, the cut is 300 x 300 at x = 50, y = 0, and it is drawn
		// down to 200 x 200.
		float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
		int sw = Math.round(width / scale);
		int sh = Math.round(height / scale);
		int x = Math.max(0, (src.getWidth() - sw) / 2);
		int y = Math.max(0, (src.getHeight() - sh) / 2);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// The min bounds keep a rounded-up cut inside the source.
		canvas.drawBitmap(src, new Rect(x, y, Math.min(src.getWidth(), x + sw), Math.min(src.getHeight(), y + sh)),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	/** A drawable resource decoded and clipped to width x height as clipImage(Bitmap, ...) does. */
	public static Bitmap clipImage(Resources res, int resId, int width, int height) {
		Bitmap src = BitmapFactory.decodeResource(res, resId);
		if (src == null)
			return null;
		Bitmap out = clipImage(src, width, height);
		// The decoded source is freed unless clipImage handed it back unchanged.
		if (out != src)
			src.recycle();
		return out;
	}

	/** A copy of the bitmap with its corners rounded by the radius in pixels. */
	public static Bitmap toRoundedCornerBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The new bitmap is cleared to transparent before the mask is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the photo's pixels only where the rounded rectangle was drawn, leaving the
		// corners transparent. The input bitmap is left untouched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
