/*
 * Both touch entry points of ViewPager are wrapped so that an IllegalArgumentException thrown
 * while handling an event ends that event instead of the app. All other behaviour is ViewPager's
 * own.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that drops the touch events it can't handle (the pointer errors that zoomable pages
 * cause with two fingers) instead of crashing.
 */
public class ViewPagerExtend extends ViewPager {

	public ViewPagerExtend(Context context) {
		super(context);
	}

	public ViewPagerExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On the exception the pager declines to intercept, so the child keeps the gesture.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On the exception the event is reported as not handled.
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
