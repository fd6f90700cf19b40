/*
 * Title bar screen whose left button finishes the activity and reports RESULT_CANCELED to its
 * caller.
 */
package com.dalbevex.xfbroker.ui.activity;

import com.dalbevex.xfbroker.R;

public class CustomerDetailBackActivity extends BaseActivity{
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customerback;
	}
	@Override
	protected void onLeftButtonClick(){
		setResult(RESULT_CANCELED);
		finish();
	}
}
