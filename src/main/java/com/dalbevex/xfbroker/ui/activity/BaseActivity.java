/*
 * Builds each subclass's layout in code: a vertical LinearLayout holding an optional 52dp title
 * bar above a content view that fills the remaining height. Subclasses shape it by overriding the
 * resource-id and content hooks, which onCreate reads once. They finish setup in initView, which
 * runs after setContentView so findViewById works there. Title-bar clicks go to overridable no-op
 * handlers, and simple flags track the paused and destroyed states.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;

public abstract class BaseActivity extends Activity {
	/**
	 * Set false in onResume and true in onPause, and false by default before the first resume.
	 */
	private boolean mPaused;
	private boolean mDestory = false;
	protected LinearLayout mLlHolder;
	protected View mTitlebarHolder;
	protected View mBtnLeft;
	protected View mBtnRight;
	protected TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);

		int resId = getTitlebarResId();
		// A value of 0 or less skips the title bar, so mBtnLeft, mBtnRight and mTvTitle stay null
		// for subclasses.
		if (resId > 0) {
			mTitlebarHolder = getLayoutInflater().inflate(resId, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LocalDisplay.dp2px(52.0f));
			mLlHolder.addView(mTitlebarHolder, lp);
			mBtnLeft = mTitlebarHolder.findViewById(R.id.btn_titlebar_left);
			mBtnRight = mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
			mTvTitle = (TextView) mTitlebarHolder.findViewById(R.id.tv_title);
			if (mBtnLeft != null) {
				mBtnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onLeftButtonClick();
					}
				});
			}
			if (mBtnRight != null) {
				mBtnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRightButtonClick();
					}
				});
			}
			if (mTvTitle != null) {
				// getTitleResId defaults to 0, which setTitle(int) ignores, so the layout's own
				// title text stays.
				resId = getTitleResId();
				setTitle(resId);
				mTvTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onTitleTextClick();
					}
				});
			}
		}
		resId = getContentResId();
		View contentView = null;
		// A layout id wins, and getContentView is asked only when getContentResId returns 0 or
		// less. A null result leaves just the title bar.
		if (resId > 0) {
			contentView = getLayoutInflater().inflate(resId, null);
		} else {
			contentView = getContentView();
		}
		if (contentView != null) {
			// Weight 1 lets the content take all height left below the title bar despite
			// WRAP_CONTENT.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			mLlHolder.addView(contentView, lp);
		}
		setContentView(mLlHolder);
		// Runs last, so subclass views and the title-bar fields are already attached.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestory = true;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public boolean isDestroy() {
		return mDestory;
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_default;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected int getContentResId() {
		return 0;
	}

	protected View getContentView() {
		return null;
	}

	protected void initView() {

	}

	/**
	 * Appended views have no weight, so LinearLayout gives them their wrapped height before the
	 * weighted content takes what remains.
	 */
	protected void addContentView(View view) {
		if (view != null) {
			mLlHolder.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	protected void onLeftButtonClick() {

	}

	protected void onRightButtonClick() {
	}

	protected void onTitleTextClick() {

	}

	@Override
	public void setTitle(int resid) {
		if (mTvTitle != null && resid > 0) {
			mTvTitle.setText(resid);
		}
	}

	public void setTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressWarnings("unchecked")
	public final <E extends View> E getView(int id) {
		E view = null;
		try {
			view = (E) findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
		return view;
	}
}
