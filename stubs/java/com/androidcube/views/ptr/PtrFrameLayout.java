// Stands in for com.androidcube.views.ptr.PtrFrameLayout (pull-to-refresh frame of the androidcube
// UI library), which is not served. A small working replacement: it wraps its content child, lets
// the user pull it down past a code-built header and then calls the app's PtrHandler; only the
// members the app calls.
package com.androidcube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private PtrHandler mPtrHandler;
    private boolean mDisableWhenHorizontalMove;
    private int mLoadingMinTime = 500;

    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private int mState = STATE_IDLE;
    private long mRefreshStartTime;
    private float mDownX;
    private float mDownY;
    private boolean mPreventForHorizontal;
    private int mOffset;

    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.parseColor("#666666"));
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeader.setText("下拉刷新");
        mHeader.setTranslationY(-mHeaderHeight);
        // Added first, so the content child laid over it hides it until the content moves down.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** When true, a drag that starts sideways never turns into a pull. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** Shortest time in ms the refreshing header stays shown before refreshComplete closes it. */
    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    /** Starts a refresh as if the user had pulled and released. */
    public void autoRefresh() {
        if (mState != STATE_IDLE) {
            return;
        }
        startRefresh();
    }

    /** Ends a refresh: the header closes, at once or after the minimum loading time. */
    public void refreshComplete() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        removeCallbacks(mCompleteRunnable);
        long shown = SystemClock.uptimeMillis() - mRefreshStartTime;
        if (shown >= mLoadingMinTime) {
            finishRefresh();
        } else {
            postDelayed(mCompleteRunnable, mLoadingMinTime - shown);
        }
    }

    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mHeader) {
                return child;
            }
        }
        return null;
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mHeaderHeight);
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mRefreshStartTime = SystemClock.uptimeMillis();
        mHeader.setText("正在刷新...");
        moveTo(mHeaderHeight);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void finishRefresh() {
        mState = STATE_IDLE;
        mHeader.setText("下拉刷新");
        moveTo(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mPtrHandler == null || mState == STATE_REFRESHING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPreventForHorizontal = false;
                mState = STATE_IDLE;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mState == STATE_IDLE) {
                    if (mPreventForHorizontal) {
                        return super.dispatchTouchEvent(ev);
                    }
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        mPreventForHorizontal = true;
                        return super.dispatchTouchEvent(ev);
                    }
                    if (dy > mTouchSlop && dy > Math.abs(dx)
                            && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeader)) {
                        mState = STATE_PULLING;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // Pulling: the content follows the finger at half speed.
                int offset = Math.max(0, (int) (dy / 2));
                moveTo(offset);
                mHeader.setText(offset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULLING) {
                    if (mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        finishRefresh();
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                if (mState == STATE_PULLING) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
        }
    }
}
