/*
 * Shows messages in a styled TextView inside one Toast, reusing a single static Toast and TextView
 * on every call. The first call builds both with its context, a duration and bottom placement.
 * Later calls only replace the text and show the same Toast, so a new message replaces the current
 * one. The toastTime of later calls is ignored.
 */
package com.dalbevex.xfbroker.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;

public class ToastUtil {

	/**
	 * Shared text view; it keeps the context of the call that created it.
	 */
	private static TextView tv;

	private static Toast toast;

	/**
	 * Short-duration form of the call below.
	 */
	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String content, int toastTime) {
		if (toast == null) {
			tv = new TextView(context);
			tv.setBackgroundResource(R.drawable.toast_bg);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(24, 24, 24, 24);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));
			tv.setText(content);

			toast = new Toast(context);
			// Duration is set only when the Toast is first created.
			toast.setDuration(toastTime);
			// Places the toast 70 dp above the bottom of the screen.
			toast.setGravity(Gravity.BOTTOM, 0, LocalDisplay.dp2px(70));
			toast.setView(tv);
		} else {
			if (tv == null) {
				tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.toast_bg);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(24, 24, 24, 24);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(context.getResources().getColor(R.color.app_toast_text_color));
			}
			tv.setText(content);
			// The view is set again so the shared Toast shows the current text view.
			toast.setView(tv);
		}
		toast.show();
	}
}
