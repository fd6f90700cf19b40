/*
 * Adapts a list of XiaoKongVm rooms to grid cells, each a plain TextView 40 dp high. getView
 * writes a room's number and a background colour chosen by stateColor from its state. A room whose
 * number is "-" gets an empty white cell. The list is held by reference, so a caller that changes
 * it must call notifyDataSetChanged.
 */
package com.dalbevex.xfbroker.xbui.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.XiaoKongVm;

import java.util.List;

/**
 * Grid cells of a sales-control table: one cell per room with its number, coloured by its state
 * (0 for sale, 1 sold, 2 booked, 3 reserved); a "-" room is an empty cell.
 */
public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private List<XiaoKongVm> mList;

	public GridAdapter(Context context, List<XiaoKongVm> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells rather than failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every cell this adapter makes is a TextView, so a recycled convertView can be cast back.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// 40 dp in pixels: 120 px at density 3.
			int h = (int) (40 * mContext.getResources().getDisplayMetrics().density);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
		}
		XiaoKongVm item = mList.get(position);
		// Text and background are both set on every call, so a recycled cell never keeps the
		// number or colour of the room it showed before.
		if ("-".equals(item.getRN())) {
			tv.setText("");
			tv.setBackgroundColor(Color.WHITE);
		} else {
			tv.setText(item.getRN());
			tv.setBackgroundColor(stateColor(item.getS()));
		}
		return tv;
	}

	private static int stateColor(int state) {
		switch (state) {
			case 0:
				return Color.parseColor("#4CAF50");
			case 1:
				return Color.parseColor("#E34444");
			case 2:
				return Color.parseColor("#FF9800");
			case 3:
				return Color.parseColor("#208DFF");
			default:
				// Any state outside 0 to 3 gets this fallback colour.
				return Color.parseColor("#999999");
		}
	}
}
