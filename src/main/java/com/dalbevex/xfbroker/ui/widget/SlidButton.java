/*
 * mChecked drives both drawing and touch handling. A touch flips it on finger-up, redraws, tells
 * the listener and then calls performClick. setChecked changes it only for display and never calls
 * the listener. onMeasure defaults the size to 52 x 30 dp, and onDraw scales the track and knob to
 * whatever size the view gets.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a track with a round knob. A tap flips it and tells the
 * OnChangedListener; setChecked only changes the state shown.
 */
public class SlidButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	/**
	 * The switch starts off.
	 */
	private boolean mChecked = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlidButton(Context context) {
		super(context);
		init();
	}

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
	}

	/**
	 * Only one listener is kept, and a later call replaces it.
	 */
	public void SetOnChangedListener(OnChangedListener l) {
		mListener = l;
	}

	public boolean isChecked() {
		return mChecked;
	}

	/**
	 * Redraws only when the value actually changes, and never calls the listener.
	 */
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52 x 30 dp default unless the parent gives an exact size or a
		// smaller limit.
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so the touch goes on to other views.
		if (!isEnabled())
			return false;
		// The state flips on any finger-up, even one lifted outside the view. Returning true for
		// every action, including ACTION_DOWN, is what makes the view receive that ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mChecked = !mChecked;
			invalidate();
			if (mListener != null)
				mListener.OnChanged(mChecked);
			// Runs the normal click handling, so any OnClickListener is also called, after the
			// state change.
			performClick();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// A radius of half the height makes both ends of the track semicircles.
		float r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? Color.parseColor("#208DFF") : Color.parseColor("#DDDDDD"));
		// The reduced alpha lasts only for this draw, because the next setColor sets alpha from
		// the colour again.
		if (!isEnabled())
			mPaint.setAlpha(120);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob sits r from the left when off and r from the right when on. Its radius is r
		// less 2 dp, leaving a track edge around it. At density 1 and 52 x 30 this gives r = 15,
		// centres at x = 15 or 37, and a knob radius of 13.
		float cx = mChecked ? w - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
	}
}
