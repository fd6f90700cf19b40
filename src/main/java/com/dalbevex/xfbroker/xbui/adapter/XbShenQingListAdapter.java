/*
 * Binds SyListContentVm entries to rows drawn by XbShengQingListItemView, reusing each row's item
 * view through the view tag. Data is managed by clearDemandList and addDemandList.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.xbui.view.XbShengQingListItemView;

import java.util.ArrayList;
import java.util.List;

public class XbShenQingListAdapter extends BaseAdapter {
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();

	public void clearDemandList() {
		List.clear();
	}
	/**
	 * A null or empty batch is skipped, and any other batch is appended after the existing items.
	 * The caller must call notifyDataSetChanged afterwards for the list to show the change.
	 */
	public void addDemandList(List<SyListContentVm> list) {
		if (list != null && list.size() > 0)
			List.addAll(list);
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		XbShengQingListItemView div = null;

		// A new row keeps its XbShengQingListItemView as the tag. A recycled row reads it back and
		// is rebound to the new position.
		if (convertView == null ) {
			div = new XbShengQingListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbShengQingListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindDaiKanList(List.get(position));
		}

		return convertView;
	}
}
