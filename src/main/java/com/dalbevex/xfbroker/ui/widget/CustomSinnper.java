/*
 * An AutoCompleteTextView behaves like a spinner that also accepts typing. init sets every
 * constructor path to open the full list only on a tap, never as the user types. Picks go through
 * the platform item-click listener and are passed on to the one OnItemSeletedListener, if any.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * Edit box with a drop-down list (setAdapter): the value can be typed, or picked from the list that opens on a
 * tap; a pick puts its text in the box and is reported to the OnItemSeletedListener.
 */
public class CustomSinnper extends AutoCompleteTextView {

	public interface OnItemSeletedListener {
		void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemSeletedListener mListener;

	public CustomSinnper(Context context) {
		super(context);
		init();
	}

	public CustomSinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSinnper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// With the threshold at Integer.MAX_VALUE, typed text never reaches the length that would
		// open the list.
		setThreshold(Integer.MAX_VALUE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap opens the list only when the box is enabled and the adapter has at least
				// one item. A null or empty adapter does nothing.
				if (isEnabled() && getAdapter() != null && getAdapter().getCount() > 0)
					showDropDown();
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is optional, and setting a new one replaces the old.
				if (mListener != null)
					mListener.onItemSeleted(parent, view, position, id);
			}
		});
	}

	public void setOnItemSeletedListener(OnItemSeletedListener l) {
		mListener = l;
	}

	/**
	 * Sets the text without opening or filtering the list.
	 */
	public void setText(String text) {
		// The false argument asks the view not to filter, so setting text from code does not open
		// the list.
		setText(text, false);
	}

	/**
	 * Returning false also means typing never triggers the filter, so the adapter's contents stay
	 * whole.
	 */
	@Override
	public boolean enoughToFilter() {
		// The full list is shown, not one filtered by the typed text.
		return false;
	}
}
