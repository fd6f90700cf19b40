/*
 * Holds at most one loading dialog in a static field. createLoadingDialog first closes the
 * previous one, builds a new one in code, remembers it and returns it for the caller to show.
 * close dismisses the remembered dialog if it is showing and always forgets it, so a second close
 * does nothing.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * Small busy dialog with a spinner and a text. The last one made is kept so that close() can
 * dismiss it.
 */
public class CustomerLoadDialog {

	private static Dialog mLoadingDialog;

	/**
	 * Makes (does not show) a busy dialog that Back does not close; close() dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		close();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		// 20 dp in pixels: density 2 gives 40 px of padding around the box and 20 px above the
		// text.
		int pd = (int) (context.getResources().getDisplayMetrics().density * 20);
		ll.setPadding(pd, pd, pd, pd);
		ll.setBackgroundColor(0xCC000000);

		ProgressBar pb = new ProgressBar(context);
		ll.addView(pb);
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextColor(0xFFFFFFFF);
		tv.setPadding(0, pd / 2, 0, 0);
		ll.addView(tv);

		Dialog dlg = new Dialog(context, R.style.CustomDialog);
		// Not cancelable, so only close() or a direct dismiss removes it.
		dlg.setCancelable(false);
		dlg.setContentView(ll);
		// The static field keeps this dialog, and its context, reachable until close is called.
		mLoadingDialog = dlg;
		return dlg;
	}

	public static void close() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
					// The window may already be gone with its activity.
				}
			}
			mLoadingDialog = null;
		}
	}
}
