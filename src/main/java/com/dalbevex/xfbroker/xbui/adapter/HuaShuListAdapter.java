/*
 * Reuses XiaoKongListAdapter unchanged under its own type name.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;

/**
 * 话术楼盘列表：每行一个楼盘名，与销控楼盘列表相同。
 */
public class HuaShuListAdapter extends XiaoKongListAdapter {

	public HuaShuListAdapter(Context context) {
		super(context);
	}
}
