/*
 * Uses the back-style title bar, whose left button sets RESULT_CANCELED and closes.
 */
package com.dalbevex.xfbroker.ui.activity;

import com.dalbevex.xfbroker.R;

public abstract class BaseBackActivity extends BaseActivity {

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_back;
	}

	@Override
	protected void onLeftButtonClick() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
