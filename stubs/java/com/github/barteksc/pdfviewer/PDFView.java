// Stands in for com.github.barteksc.pdfviewer.PDFView (a PDF renderer view with native code),
// which is not served. A plain stand-in: it takes the file, counts its pages, shows a blank page
// with its number, turns pages on a swipe, and reports load complete, page changes and drawing
// through the app's listeners. Only what the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * showPage clamps any request into 0 to count-1 and calls the page listener only on a real change.
 * A fling turns one page along its stronger axis: upward or leftward goes forward. Unlike the
 * library, nothing from the PDF is drawn; onDraw paints a white rectangle and the page number,
 * then lets the draw listener paint over it.
 */
public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern PAGE_TREE_COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeEnabled = true;
    private OnPageChangeListener mOnPageChangeListener;
    private OnDrawListener mOnDrawListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        mPagePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mSwipeEnabled || mPageCount == 0) {
                    return false;
                }
                float v = Math.abs(velocityY) >= Math.abs(velocityX) ? velocityY : velocityX;
                showPage(mCurrentPage + (v < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /** Starts the settings for showing a PDF file; load() opens it. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnDrawListener onDrawListener;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDrawListener = listener;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /** Opens the file and reports it loaded. An unreadable file throws. */
        public void load() {
            // Reads and counts on the calling thread and throws on a read error, where the library
            // opens the document in the background.
            int pages = countPages(file);
            mSwipeEnabled = enableSwipe;
            mOnPageChangeListener = onPageChangeListener;
            mOnDrawListener = onDrawListener;
            mPageCount = pages;
            // Set to -1 so that showPage always reports the first page, even page 0.
            mCurrentPage = -1;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            showPage(defaultPage);
        }
    }

    /**
     * Scans the raw bytes as Latin-1 text for page objects, or for the largest page tree count
     * when none are found, and gives at least 1; the library gets the count from its native
     * renderer.
     */
    private static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                String text = new String(out.toByteArray(), "ISO-8859-1");
                Matcher m = PAGE_OBJECT.matcher(text);
                int count = 0;
                while (m.find()) {
                    count++;
                }
                if (count == 0) {
                    // Page objects packed in compressed streams: the page tree's count instead.
                    Matcher c = PAGE_TREE_COUNT.matcher(text);
                    while (c.find()) {
                        count = Math.max(count, Integer.parseInt(c.group(1)));
                    }
                }
                return Math.max(1, count);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
    }

    private void showPage(int page) {
        int target = Math.max(0, Math.min(page, mPageCount - 1));
        if (target == mCurrentPage) {
            return;
        }
        mCurrentPage = target;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount == 0) {
            return;
        }
        float margin = 8 * getResources().getDisplayMetrics().density;
        float w = getWidth() - 2 * margin;
        float h = getHeight() - 2 * margin;
        canvas.drawRect(margin, margin, margin + w, margin + h, mPagePaint);
        canvas.drawText((mCurrentPage + 1) + " / " + mPageCount, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        if (mOnDrawListener != null) {
            canvas.save();
            canvas.translate(margin, margin);
            mOnDrawListener.onLayerDrawn(canvas, w, h, mCurrentPage);
            canvas.restore();
        }
    }
}
