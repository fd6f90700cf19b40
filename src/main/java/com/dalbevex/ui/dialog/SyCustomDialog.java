/*
 * Sizes the window from stored screen ratios and animates its content frame in on start and out on
 * dismissWithAnimation. Sizes are applied when set and again in onStart, so the ratios may be set
 * before or after show.
 */
package com.dalbevex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalbevex.ui.R;

/**
 * Base dialog of the library: the sy_dialog theme, a size given as a share of the screen, and the
 * modal_in / modal_out animations of its content.
 */
public class SyCustomDialog extends Dialog {

	private float mWidthRatio = 0;
	private float mHeightRatio = 0;
	private boolean mDismissing = false;

	public SyCustomDialog(Context context) {
		super(context, R.style.sy_dialog);
	}

	/**
	 * The dialog is this share (0..1) of the screen width wide; 0 keeps the content's own width.
	 */
	public void setWidthRatio(float ratio) {
		mWidthRatio = ratio;
		applySize();
	}

	/**
	 * The dialog is this share (0..1) of the screen height high; 0 keeps the content's own height.
	 */
	public void setHeightRatio(float ratio) {
		mHeightRatio = ratio;
		applySize();
	}

	private void applySize() {
		Window window = getWindow();
		if (window == null)
			return;
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: 0.85 on a 1080-pixel-wide screen gives 918; 0.33 gives 356.4, cut to 356 by the
		// cast; 0 or less gives WRAP_CONTENT.
		lp.width = mWidthRatio > 0 ? (int) (dm.widthPixels * mWidthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = mHeightRatio > 0 ? (int) (dm.heightPixels * mHeightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	@Override
	protected void onStart() {
		super.onStart();
		applySize();
		// Reset so a dialog hidden before its out-animation ended can again be dismissed with
		// animation.
		mDismissing = false;
		View content = getContentRoot();
		if (content != null) {
			// The anim values of com.dalbevex.ui.R can't be pinned, so they are read through the app's R.
			content.startAnimation(AnimationUtils.loadAnimation(getContext(), com.dalbevex.xfbroker.R.anim.modal_in));
		}
	}

	/**
	 * Plays modal_out on the content, then dismisses.
	 */
	public void dismissWithAnimation() {
		View content = getContentRoot();
		// Nothing to animate, so it dismisses at once.
		if (content == null || !isShowing()) {
			dismiss();
			return;
		}
		// A second call during the out-animation does nothing, so no extra listener is attached.
		if (mDismissing)
			return;
		mDismissing = true;
		Animation out = AnimationUtils.loadAnimation(getContext(), com.dalbevex.xfbroker.R.anim.modal_out);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mDismissing = false;
				// Other code may have dismissed the dialog while the animation ran.
				if (isShowing())
					dismiss();
			}
		});
		content.startAnimation(out);
	}

	private View getContentRoot() {
		Window window = getWindow();
		if (window == null)
			return null;
		// The frame holding the view given to setContentView, so the animations move the whole
		// dialog body.
		View v = window.findViewById(android.R.id.content);
		return v;
	}
}
