/*
 * Wraps a Dialog whose whole layout is inflated and set in the constructor, so every with... call
 * writes straight to live views. The dialog is its own OnShowListener: onShow reads the effect and
 * duration saved by withEffect and withDuration and animates the main panel. getInstance returns a
 * new dialog on every call, not a shared one. Button clicks go straight to the
 * View.OnClickListener given, which receives the button, not the dialog.
 */
package com.dalbevex.xfbroker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.Effectstype;

/**
 * Dialog configured by chained with... calls: title, message, colours (as "#RRGGBB"), up to two
 * buttons, and an entrance effect played over the given duration when it shows. Parts that are
 * never set stay hidden.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	private View mDialogView;
	private LinearLayout mMain;
	private TextView mTvTitle;
	private View mDivider;
	private TextView mTvMessage;
	private Button mBtn1;
	private Button mBtn2;
	/**
	 * -1 means no duration was given; onShow then falls back to 300 ms.
	 */
	private int mDuration = -1;
	private Effectstype mEffect;

	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context);
	}

	public NiftyDialogBuilder(Context context) {
		super(context, R.style.CustomDialog);
		mDialogView = LayoutInflater.from(context).inflate(R.layout.nifty_dialog_layout, null);
		mMain = (LinearLayout) mDialogView.findViewById(R.id.ll_nifty_main);
		mTvTitle = (TextView) mDialogView.findViewById(R.id.tv_nifty_title);
		mDivider = mDialogView.findViewById(R.id.v_nifty_divider);
		mTvMessage = (TextView) mDialogView.findViewById(R.id.tv_nifty_message);
		mBtn1 = (Button) mDialogView.findViewById(R.id.btn_nifty_1);
		mBtn2 = (Button) mDialogView.findViewById(R.id.btn_nifty_2);
		setContentView(mDialogView);
		// Dialog keeps a single show listener, so a later setOnShowListener by a caller replaces
		// this one and the entrance effect stops.
		setOnShowListener(this);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTvTitle.setText(title);
		// Null hides both the title and its divider; any non-null text, even empty text, shows
		// both.
		mTvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		mDivider.setVisibility(title == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// one without the leading '#'. The same holds for every colour setter here.
		mTvTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mTvMessage.setText(msg);
		mTvMessage.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		mTvMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDialogColor(String color) {
		mMain.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		mEffect = type;
		return this;
	}

	/**
	 * A button becomes visible only once its text is set; a click listener alone leaves it hidden.
	 */
	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mBtn1.setVisibility(View.VISIBLE);
		mBtn1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mBtn2.setVisibility(View.VISIBLE);
		mBtn2.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton1TextColor(String color) {
		mBtn1.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withButton2TextColor(String color) {
		mBtn2.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withButtonDrawable1(int resId) {
		mBtn1.setBackgroundResource(resId);
		return this;
	}

	public NiftyDialogBuilder withButtonDrawable2(int resId) {
		mBtn2.setBackgroundResource(resId);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mBtn1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mBtn2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Only Slidetop is handled; any other effect, or none, shows the dialog without animation.
		if (mEffect == Effectstype.Slidetop) {
			AnimationSet set = new AnimationSet(true);
			// Moves the panel from one of its own heights above its place (-1 relative to self on
			// the Y axis) down to its place, while fading it in from 0 to 1.
			set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			// withDuration(500) runs for 500 ms, and leaving it unset (-1) gives 300 ms.
			// withDuration(0) is kept as 0, so the effect ends at once.
			set.setDuration(mDuration >= 0 ? mDuration : 300);
			mMain.startAnimation(set);
		}
	}
}
