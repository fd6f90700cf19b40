/*
 * Lists building units as one line of text each, using the item_xiaokonglist layout. A ViewHolder
 * caches the row's tvContent2 TextView. getView builds each label from the SyListContentVm fields
 * NH, UH, Pc and Pt.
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

public class XKDanYuanListAdapter extends BaseAdapter {
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();
	private Context context;
	/**
	 * The context is used only to inflate rows, so it must stay valid for as long as the list
	 * shows rows.
	 */
	public XKDanYuanListAdapter(Context context) {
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
		// The position is used as the id, so ids shift when items are cleared and added again.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// On first use the row is inflated and its TextView is cached in a ViewHolder tag.
		// Recycled rows skip both inflation and findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xiaokonglist, null);
			holder = new ViewHolder();
			holder.tvContent2 = (TextView) convertView.findViewById(R.id.tvContent2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SyListContentVm  mSyListContentVm = (SyListContentVm) List.get(position);

		// The label always starts with NH followed by 栋. UH plus 单元 is added only when UH is
		// non-empty, and the bracketed Pc-Pt part only when Pt is non-empty. For example, NH 3, UH
		// 2, Pc 1 and Pt 18 give 3栋2单元(1-18), while NH 3 with empty UH and Pt gives 3栋.
		String lg = mSyListContentVm.getNH() + "栋";
		if(mSyListContentVm.getUH() != null && !mSyListContentVm.getUH().isEmpty()){
			lg += mSyListContentVm.getUH() + "单元";
		}
		if(mSyListContentVm.getPt() != null && !mSyListContentVm.getPt().isEmpty())
			lg += "("+mSyListContentVm.getPc()+"-"+mSyListContentVm.getPt()+")";
		holder.tvContent2.setText(lg);
		return convertView;
	}

	class ViewHolder {
		TextView tvContent2;
	}
}
