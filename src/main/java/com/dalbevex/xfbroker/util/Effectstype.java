package com.dalbevex.xfbroker.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The entrance effects of ui.dialog.NiftyDialogBuilder. start(view, duration) plays the effect on
 * the dialog's content view.
 */
public enum Effectstype {

	/** The dialog drops in from above while fading in. */
	Slidetop;

	public void start(View view, long duration) {
		AnimatorSet set = new AnimatorSet();
		switch (this) {
		case Slidetop:
			set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -300, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			break;
		}
		set.setDuration(Math.abs(duration));
		set.start();
	}
}
