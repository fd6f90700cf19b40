/*
 * Uses a different title bar layout; its left button finishes the activity with RESULT_CANCELED
 * for the caller.
 */
package com.dalbevex.xfbroker.ui.activity;

import com.dalbevex.xfbroker.R;

public class CustomerDetailXuQiuBackActivity extends BaseActivity{
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customer_xuqiu_list;
	}
	@Override
	protected void onLeftButtonClick(){
		setResult(RESULT_CANCELED);
		finish();
	}
	
}
