/*
 * Extends HorizontalScrollView only to pass each onScrollChanged on to one ScrollViewListener,
 * with the view itself as the first argument.
 */
package com.dalbevex.xfbroker.xbui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll change to its ScrollViewListener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * A single listener; setting another replaces it, and null stops the reports.
	 */
	private ScrollViewListener mListener;

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The base class handles the scroll first, then the listener gets the new and old offsets.
		if (mListener != null)
			mListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
