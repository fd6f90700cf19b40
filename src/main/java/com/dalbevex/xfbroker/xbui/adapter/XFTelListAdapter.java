/*
 * Holds a growing list of SyTelInfo and draws each one as a single phone-number row from
 * item_xf_tel. Neither addXiKeList nor clearList calls notifyDataSetChanged, so the caller has to
 * call it after changing the list.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyTelInfo;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘联系电话列表
 */
public class XFTelListAdapter extends BaseAdapter {
	private Context context;
	private List<SyTelInfo> list = new ArrayList<SyTelInfo>();

	public XFTelListAdapter(Context context) {
		this.context = context;
	}

	public void addXiKeList(List<SyTelInfo> list) {
		// Null or empty input is ignored, and new entries are appended after the existing ones.
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}

	public void clearList() {
		this.list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvPhone;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xf_tel, null);
			tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			// The TextView is stored as the row tag, so recycled rows skip the findViewById
			// lookup.
			convertView.setTag(tvPhone);
		} else {
			tvPhone = (TextView) convertView.getTag();
		}
		tvPhone.setText(list.get(position).getPhone());
		return convertView;
	}
}
