/*
 * Inflates the sy_dialog layout once in the constructor, keeps every part in a field, and lets the
 * setters change only texts, visibilities and listeners on those views. After each such change
 * updateHolders works out from the children which of the top, message and button sections to show,
 * so empty sections vanish. The three click handlers are bound once and pass the current listener
 * field to onButtonClick.
 */
package com.dalbevex.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.ui.R;

/**
 * Message dialog of the library. Its alert type picks the icon and the progress bar:
 * 0 plain, 1 info, 2 confirm, 3 success, 4 error, 5 warning, 6 busy (running bar), 7 progress
 * (bar filled by setProgress). Every setter returns the dialog so calls can be chained, and a
 * shown dialog can be switched to another type and texts and shown again.
 * <p>
 * A button shows only once it is given a text; a text of 0 hides it. A button without listener
 * closes the dialog. A button with a listener calls it and then closes the dialog, unless
 * setColseable(false) is in force at that moment (the listener may change it).
 */
public class SyMessageDialog extends SyCustomDialog {

	public interface OnClickListener {
		void onClick(SyMessageDialog dialog);
	}

	private static final int TYPE_BUSY = 6;
	private static final int TYPE_PROGRESS = 7;

	private boolean mColseable = true;

	private View mTopHolder;
	private ImageView mIvIcon;
	private TextView mTvTitle;
	private View mMsgHolder;
	private TextView mTvMsg;
	private ProgressBar mProgress;
	private FrameLayout mCustomHolder;
	private View mBtnHolder;
	private Button mBtnPositive;
	private Button mBtnNegative;
	private Button mBtnNeutral;

	private OnClickListener mPositiveListener;
	private OnClickListener mNegativeListener;
	private OnClickListener mNeutralListener;

	public SyMessageDialog(Context context) {
		this(context, 0);
	}

	public SyMessageDialog(Context context, int alertType) {
		super(context);
		// Inflated with no parent, so layout attributes on the layout's root element are ignored.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.sy_dialog, null);
		setContentView(root);

		mTopHolder = root.findViewById(R.id.sy_dlg_top_holder);
		mIvIcon = (ImageView) root.findViewById(R.id.iv_sy_dlg_icon);
		mTvTitle = (TextView) root.findViewById(R.id.tv_sy_dlg_title);
		mMsgHolder = root.findViewById(R.id.sy_dlg_msg_holder);
		mTvMsg = (TextView) root.findViewById(R.id.tv_sy_dlg_msg);
		mProgress = (ProgressBar) root.findViewById(R.id.pw_sy_dlg_progress);
		mCustomHolder = (FrameLayout) root.findViewById(R.id.sy_dlg_custom_holder);
		mBtnHolder = root.findViewById(R.id.sy_dlg_btn_holder);
		mBtnPositive = (Button) root.findViewById(R.id.sy_dlg_btn_positive);
		mBtnNegative = (Button) root.findViewById(R.id.sy_dlg_btn_negative);
		mBtnNeutral = (Button) root.findViewById(R.id.sy_dlg_btn_neutral);

		// Start empty and with every button hidden, so updateHolders hides the title, message and
		// button sections until a setter fills them.
		mTvTitle.setText(null);
		mTvMsg.setText(null);
		mBtnPositive.setVisibility(View.GONE);
		mBtnNegative.setVisibility(View.GONE);
		mBtnNeutral.setVisibility(View.GONE);

		// Each handler reads the listener field at click time, so a later set...Button call
		// changes the action without rebinding.
		mBtnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(mPositiveListener);
			}
		});
		mBtnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(mNegativeListener);
			}
		});
		mBtnNeutral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(mNeutralListener);
			}
		});

		// Called last because it ends in updateHolders, which reads the views found above.
		changeAlertType(alertType);
	}

	private void onButtonClick(OnClickListener l) {
		// No listener: the button only closes the dialog, whatever setColseable says.
		if (l == null) {
			dismiss();
			return;
		}
		l.onClick(this);
		// Read after the listener, so one that calls setColseable(false) keeps the dialog open;
		// isShowing skips a second dismiss when the listener already closed it.
		if (mColseable && isShowing())
			dismiss();
	}

	public SyMessageDialog changeAlertType(int alertType) {
		int icon = 0;
		switch (alertType) {
			case 1:
				icon = R.drawable.ic_sy_info;
				break;
			case 2:
				icon = R.drawable.ic_sy_confirm;
				break;
			case 3:
				icon = R.drawable.ic_sy_ok;
				break;
			case 4:
				icon = R.drawable.ic_sy_error;
				break;
			case 5:
				icon = R.drawable.ic_sy_warn;
				break;
			default:
				break;
		}
		// Types 0, 6, 7 and any unknown number leave icon at 0, so the icon is hidden.
		if (icon != 0) {
			mIvIcon.setImageResource(icon);
			mIvIcon.setVisibility(View.VISIBLE);
		} else {
			mIvIcon.setVisibility(View.GONE);
		}

		if (alertType == TYPE_BUSY) {
			mProgress.setIndeterminate(true);
			mProgress.setVisibility(View.VISIBLE);
		} else if (alertType == TYPE_PROGRESS) {
			mProgress.setIndeterminate(false);
			// Switching to type 7 always restarts the bar at 0, even when it was already a
			// progress dialog.
			mProgress.setProgress(0);
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
		}
		// Icon and bar visibility must be set first, as updateHolders reads them to decide the top
		// and message sections.
		updateHolders();
		return this;
	}

	public SyMessageDialog setTitleText(String title) {
		mTvTitle.setText(title);
		updateHolders();
		return this;
	}

	public SyMessageDialog setMessageText(String msg) {
		mTvMsg.setText(msg);
		updateHolders();
		return this;
	}

	/**
	 * Puts a view of the caller under the title; null removes it again.
	 */
	public SyMessageDialog setCustomView(View v) {
		mCustomHolder.removeAllViews();
		if (v != null) {
			// A view that still has a parent would make addView throw IllegalStateException, so it
			// is detached from its old parent first.
			if (v.getParent() instanceof ViewGroup)
				((ViewGroup) v.getParent()).removeView(v);
			mCustomHolder.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			// This section is shown directly and is not part of updateHolders.
			mCustomHolder.setVisibility(View.VISIBLE);
		} else {
			mCustomHolder.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * false: Back and a touch outside no longer close the dialog, nor does a button with a
	 * listener (its listener closes it when it wants to).
	 */
	public SyMessageDialog setColseable(boolean colseable) {
		mColseable = colseable;
		setCancelable(colseable);
		setCanceledOnTouchOutside(colseable);
		return this;
	}

	/**
	 * Share (0..1) shown by the bar of a progress dialog (type 7).
	 */
	public SyMessageDialog setProgress(float progress) {
		if (progress < 0)
			progress = 0;
		if (progress > 1)
			progress = 1;
		// Example: with a bar maximum of 100, 0.456 gives 45 and 1.7 is clamped to 1, giving 100;
		// the value is set even while the bar is hidden.
		mProgress.setProgress((int) (progress * mProgress.getMax()));
		return this;
	}

	public SyMessageDialog setPositiveButton(String text, OnClickListener l) {
		// The listener is replaced even when the text hides the button.
		mPositiveListener = l;
		setButton(mBtnPositive, text);
		return this;
	}

	public SyMessageDialog setPositiveButton(int textResId, OnClickListener l) {
		// 0 maps to null, which hides the button.
		return setPositiveButton(textResId == 0 ? null : getContext().getString(textResId), l);
	}

	public SyMessageDialog setNegativeButton(String text, OnClickListener l) {
		mNegativeListener = l;
		setButton(mBtnNegative, text);
		return this;
	}

	public SyMessageDialog setNegativeButton(int textResId, OnClickListener l) {
		return setNegativeButton(textResId == 0 ? null : getContext().getString(textResId), l);
	}

	public SyMessageDialog setNeutralButton(String text, OnClickListener l) {
		mNeutralListener = l;
		setButton(mBtnNeutral, text);
		return this;
	}

	public View getPositiveButton() {
		return mBtnPositive;
	}

	private void setButton(Button btn, String text) {
		if (text == null || text.length() == 0) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setText(text);
			// Re-enabled on every text change, so a button disabled through getPositiveButton
			// comes back enabled.
			btn.setEnabled(true);
			btn.setVisibility(View.VISIBLE);
		}
		updateHolders();
	}

	private void updateHolders() {
		// Title and message count only with at least one character; the top section also shows for
		// an icon alone and the message section for a bar alone. Example: type 6 with no title or
		// message shows just the message section with its running bar.
		boolean hasTitle = mTvTitle.getText() != null && mTvTitle.getText().length() > 0;
		mTvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
		mTopHolder.setVisibility(hasTitle || mIvIcon.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

		boolean hasMsg = mTvMsg.getText() != null && mTvMsg.getText().length() > 0;
		mTvMsg.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
		mMsgHolder.setVisibility(hasMsg || mProgress.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

		boolean hasBtn = mBtnPositive.getVisibility() == View.VISIBLE || mBtnNegative.getVisibility() == View.VISIBLE
				|| mBtnNeutral.getVisibility() == View.VISIBLE;
		// The button section hides when none of the three buttons is visible.
		mBtnHolder.setVisibility(hasBtn ? View.VISIBLE : View.GONE);
	}
}
