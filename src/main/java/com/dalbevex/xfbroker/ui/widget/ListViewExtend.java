/*
 * Adds a single optional listener that is told every size change after ListView has handled it. A
 * caller can use this, for example, to react when the visible height shrinks.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that reports its size changes (e.g. when the soft keyboard opens).
 */
public class ListViewExtend extends ListView {

	public interface OnSizeChangeListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangeListener mListener;

	public ListViewExtend(Context context) {
		super(context);
	}

	public ListViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The list updates its own layout state first, so the listener sees the list already at
		// its new size.
		super.onSizeChanged(w, h, oldw, oldh);
		// There is one listener slot, and a later setOnSizeChangeListener replaces the earlier
		// one.
		if (mListener != null)
			mListener.onSizeChanged(w, h, oldw, oldh);
	}
}
