/*
 * A TextView styled as a rounded red pill is set over a target view. The constructor wraps the
 * target in a new FrameLayout at the target's old place in its parent, then adds the badge to that
 * frame. The badge's single layout params object is shared by the gravity and margin setters,
 * which re-apply it after each change.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count badge laid over a target view: the target is put in a frame in its own place and the
 * badge sits in that frame at the given gravity and margins. The badge shows once made, and
 * hide() / show() switch it.
 */
public class BadgeView extends TextView {

	private FrameLayout.LayoutParams mLp;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are given in dp and converted with the screen density. At density 2 this gives 10
		// px horizontal and 2 px vertical padding.
		int pdH = (int) (5 * density), pdV = (int) (1 * density);
		setPadding(pdH, pdV, pdH, pdV);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// A 16 dp minimum width with an 8 dp corner radius makes a one-digit badge a circle.
		// Longer text stretches it into a pill.
		setMinWidth((int) (16 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#E34444"));
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);

		mLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Top-right is the default until setBadgeGravity changes it.
		mLp.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(mLp);

		// Without a target that has a ViewGroup parent, the badge is built but not attached
		// anywhere, and the caller must add it itself.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The frame takes the target's index and layout params, so the parent lays out the
			// frame exactly where the target was.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetLp = target.getLayoutParams();
			// The target must leave its parent before it can go into the frame, because a view can
			// have only one parent.
			parent.removeView(target);

			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, targetLp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so the badge draws on top of it.
			container.addView(this, mLp);
		}
	}

	/**
	 * Re-setting the same params object makes the view request a new layout with the changed
	 * gravity.
	 */
	public void setBadgeGravity(int gravity) {
		mLp.gravity = gravity;
		setLayoutParams(mLp);
	}

	public void setBadgeMargins(int left, int top, int right, int bottom) {
		mLp.setMargins(left, top, right, bottom);
		setLayoutParams(mLp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
