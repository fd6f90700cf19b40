/*
 * Subclass that adds nothing and builds exactly what NewHouseDetailView builds for the activity.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;

/**
 * 楼盘详情页的内容视图：与 NewHouseDetailView 相同。
 */
public class NewHouseDetailView1 extends NewHouseDetailView {

	public NewHouseDetailView1(Activity act) {
		super(act);
	}
}
