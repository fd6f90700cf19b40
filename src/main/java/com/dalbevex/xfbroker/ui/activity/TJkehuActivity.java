/*
 * Recommendation form opened from a house: it reuses the report form with the house already set
 * and with no customer or demand id, so the house cannot be re-picked and submitting always
 * creates a new report. autoTL is passed through so the expected-visit-date row appears when the
 * house needs it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 我要推荐：从楼盘打开的报备表单，楼盘已定；楼盘自动带看时要填预计到访日期。
 */
public class TJkehuActivity extends XinFangBaoBeiActivity {

	public static void show(Context context, String houseId, String houseName, String name,
			String tel, boolean customerFixed, boolean autoTL) {
		Intent intent = new Intent(context, TJkehuActivity.class);
		putExtras(intent, houseId, houseName, null, null, name, tel, customerFixed, autoTL);
		context.startActivity(intent);
	}

	@Override
	protected String getFormTitle() {
		return "我要推荐";
	}
}
