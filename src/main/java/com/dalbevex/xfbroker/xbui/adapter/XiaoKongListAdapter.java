/*
 * Lists SyListContentVm items as single lines of text in the item_xiaokonglist layout, showing
 * each item's Lg value. A ViewHolder caches the row's TextView so recycled rows skip findViewById.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

public class XiaoKongListAdapter extends BaseAdapter {
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();
	private Context context;
	/**
	 * Every new row is inflated with this context, so it must remain valid while the list is
	 * shown.
	 */
	public XiaoKongListAdapter(Context context) {
		this.context = context;
	}
	public void addCustomerList(List<SyListContentVm> list) {
		if (list != null && list.size() > 0)
			List.addAll(list);
	}

	public void clearCustomerList() {
		List.clear();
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
		// The position serves as the id, so ids shift whenever items are cleared or added again.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The row is inflated without a parent, so the layout_ attributes on the layout's root are
		// not applied as layout parameters.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xiaokonglist, null);
			holder = new ViewHolder();
			holder.tvContent2 = (TextView) convertView.findViewById(R.id.tvContent2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SyListContentVm  mSyListContentVm = (SyListContentVm) List.get(position);
		mSyListContentVm.getLg();
		// Lg is shown as it is. A null value leaves the TextView empty.
		holder.tvContent2.setText(mSyListContentVm.getLg());
		return convertView;
	}

	class ViewHolder {
		TextView tvContent2;
	}
}
