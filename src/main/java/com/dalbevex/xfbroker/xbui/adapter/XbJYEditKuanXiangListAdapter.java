/*
 * Shows a list of strings, each in an XbJYEditKuanXiangListItemView. A tap on a row's delete image
 * becomes a BrokerBroadcast.broadcastDelete call carrying that row's string. Data is managed
 * through clearDemandList and addDemandList, and the adapter itself does not remove the tapped
 * string.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.view.XbJYEditKuanXiangListItemView;

import java.util.ArrayList;
import java.util.List;

public class XbJYEditKuanXiangListAdapter extends BaseAdapter {

	private List<String> List = new ArrayList<String>();

	public void clearDemandList() {
		List.clear();
	}
	public void addDemandList(List<String> list) {
		if (list != null && list.size() > 0)
			List.addAll(list);
	}
	/**
	 * Holds the delete image of whichever row getView bound last. It is reassigned on every call.
	 */
	private ImageView imgDelete;

	private boolean is;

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
		XbJYEditKuanXiangListItemView div = null;

		if (convertView == null ) {
			div = new XbJYEditKuanXiangListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJYEditKuanXiangListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindDaiKanList(List.get(position));
		}
		// The click listener is set on every bind, replacing the one from the row's earlier
		// position, so a recycled row deletes its current item. List.get(position) is read at tap
		// time, so it reflects the list as it is at that moment.
		imgDelete = div.getImgDelete();
		imgDelete.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BrokerBroadcast.broadcastDelete(List.get(position));
			}
		});

		return convertView;
	}
}
