/*
 * Horizontal scrolling of this layout reveals a right part of fixed pixel width. The content
 * holder and right part come from a merge layout inflated into the row. SlideListView passes raw
 * touches to onRequireTouchEvent, which drags the scroll position within 0..mRightWidth and snaps
 * it open or shut on release. shrink closes the row from code. Both animate through the Scroller,
 * which computeScroll steps each frame, and setStatus reports every status change to the listener.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row that slides left to show a part on its right (e.g. a delete button). The row is made
 * from a merge layout holding the content holder and the right part; SlideListView hands it the
 * touch events. Status: 0 closed, 1 sliding, 2 open; each change is told to the OnSlideListener.
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private static final int SLIDE_STATUS_OFF = 0;
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	private static final int SLIDE_STATUS_ON = 2;

	private LinearLayout mContentHolder;
	private View mRightPart;
	/**
	 * Stays 0 until setSlideRight is called, and touches are ignored while it is 0.
	 */
	private int mRightWidth = 0;
	private Scroller mScroller;
	private OnSlideListener mListener;
	private int mStatus = SLIDE_STATUS_OFF;
	private boolean mSlidable = true;
	/**
	 * The previous touch point, used to get the movement between two events.
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	public SlideView(Context context) {
		super(context);
		// Horizontal orientation puts the right part beside the content holder, so scrolling x
		// brings it into view.
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
	}

	/**
	 * Inflates mergeLayoutId into this row; contentHolderId names the holder of the row content.
	 */
	public SlideView(Context context, int mergeLayoutId, int contentHolderId) {
		// Chains to the one-argument constructor for its orientation and Scroller.
		this(context);
		// Inflates into this view itself, so the merge layout's children become this row's
		// children.
		LayoutInflater.from(context).inflate(mergeLayoutId, this);
		// The holder must be a LinearLayout, or this cast fails.
		mContentHolder = (LinearLayout) findViewById(contentHolderId);
	}

	public void setMainContentView(View view) {
		// A view can have only one parent, so it is detached from any old parent first.
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		mContentHolder.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The right part is widthDp dp wide, and the row slides open by that width.
	 */
	public void setSlideRight(LinearLayout rightPart, int widthDp) {
		mRightPart = rightPart;
		// dp is converted to pixels; 80 dp at density 1.5 gives 120 px.
		mRightWidth = Math.round(widthDp * getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams lp = rightPart.getLayoutParams();
		// Without layout params the view's width is left alone, but the slide distance still uses
		// mRightWidth.
		if (lp != null) {
			lp.width = mRightWidth;
			rightPart.setLayoutParams(lp);
		}
	}

	public void setOnSlideListener(OnSlideListener l) {
		mListener = l;
	}

	public int getSlideStatus() {
		return mStatus;
	}

	public void setSlidable(boolean slidable) {
		mSlidable = slidable;
		// Turning sliding off also closes an open row at once.
		if (!slidable)
			shrink(true);
	}

	/**
	 * Closes the row: at once when immediately is true, else sliding back.
	 */
	public void shrink(boolean immediately) {
		// A row that is already closed returns early, so the listener is not told OFF again.
		if (getScrollX() == 0 && mStatus == SLIDE_STATUS_OFF)
			return;
		if (immediately) {
			// A slide still running would keep moving the row in computeScroll after the jump, so
			// it is stopped first.
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			scrollTo(0, 0);
		} else {
			smoothScrollTo(0);
		}
		// The status becomes OFF at once, even while the row is still sliding back.
		setStatus(SLIDE_STATUS_OFF);
	}

	/**
	 * Moves the row with a touch that the list passed on.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		if (!mSlidable || mRightWidth <= 0)
			return;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Read before this event is applied, so ACTION_UP decides with the position the last move
		// left.
		int scrollX = getScrollX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running slide so the finger takes over. mLastX is stored
				// at the end, so the first move is measured from this down point.
				if (!mScroller.isFinished())
					mScroller.abortAnimation();
				break;
			case MotionEvent.ACTION_MOVE: {
				int deltaX = x - mLastX;
				int deltaY = y - mLastY;
				// Mostly vertical moves are left to the list. The last point is still updated
				// below.
				if (Math.abs(deltaX) < Math.abs(deltaY))
					break;
				// A leftward move (negative deltaX) raises the scroll and reveals the right part.
				// The result is clamped to 0..mRightWidth, so with a width of 120, a scroll of 100
				// and a deltaX of -40 it stops at 120.
				int newScrollX = scrollX - deltaX;
				if (newScrollX < 0)
					newScrollX = 0;
				else if (newScrollX > mRightWidth)
					newScrollX = mRightWidth;
				// START_SCROLL is reported once, on the first move that actually shifts the row.
				if (newScrollX != scrollX && mStatus != SLIDE_STATUS_START_SCROLL)
					setStatus(SLIDE_STATUS_START_SCROLL);
				scrollTo(newScrollX, 0);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// A tap or a purely vertical gesture never entered START_SCROLL, so the row does
				// not snap.
				if (mStatus != SLIDE_STATUS_START_SCROLL)
					break;
				// The row snaps open only when past half the width. With a width of 120, a scroll
				// of 70 opens it, and a scroll of 60 closes it.
				if (scrollX > mRightWidth * 0.5f) {
					smoothScrollTo(mRightWidth);
					setStatus(SLIDE_STATUS_ON);
				} else {
					smoothScrollTo(0);
					setStatus(SLIDE_STATUS_OFF);
				}
				break;
			}
			default:
				break;
		}
		mLastX = x;
		mLastY = y;
	}

	/**
	 * Every call reports to the listener, including the repeated START_SCROLL-to-end transitions.
	 */
	private void setStatus(int status) {
		mStatus = status;
		if (mListener != null)
			mListener.onSlide(this, status);
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The slide takes 3 ms per pixel, so 120 px takes 360 ms. A zero delta ends at once.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		// The redraw leads to computeScroll, which drives the Scroller.
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current point and asks for another frame until the
		// Scroller reports it is finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
