/*
 * Shows a list of QGListContentVm entries, using view-holder rows inflated from item_customerlist.
 * Each row puts getNa and getC behind fixed label prefixes and shows getTel and getUt in two more
 * fields. The data changes only when addCustomerList appends or clearCustomerList empties the
 * list.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

public class QiuGouListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The field is named List, but Java still reads List<...> in type positions, such as the
	 * parameter of addCustomerList, as java.util.List, because variable names and type names are
	 * looked up separately.
	 */
	private List<QGListContentVm> List = new ArrayList<QGListContentVm>();

	public QiuGouListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends and ignores a null or empty list.
	 */
	public void addCustomerList(List<QGListContentVm> cList) {
		if (cList != null && cList.size() > 0)
			List.addAll(cList);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row view looks up all its widgets once and stores them in a ViewHolder tag for
		// when it is recycled.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_customerlist, null);
			viewHolder = new ViewHolder();
			viewHolder.tvXing = (TextView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content2);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number1);
			viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content_right);
			viewHolder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_number2);
			viewHolder.tvStat = (TextView) convertView.findViewById(R.id.tv_number3);
			viewHolder.tvContent3 = (TextView) convertView.findViewById(R.id.tv_number4);
			viewHolder.tvContent4 = (TextView) convertView.findViewById(R.id.tv_number5);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		QGListContentVm syListContentVm = List.get(position);
		String name = syListContentVm.getNa();

		// Shows the first character of getNa when there is one; the view is then hidden
		// anyway.
		viewHolder.tvXing.setText(name != null && name.length() > 0 ? name.substring(0,1) : "");
		viewHolder.tvXing.setVisibility(View.GONE);
		// String concatenation turns a null getNa into the text "null" after the prefix.
		viewHolder.tvName.setText("客户:"+name);
		viewHolder.tvPhone.setText("求购项目:"+syListContentVm.getC());

		viewHolder.tvXing.setBackgroundResource(R.drawable.design_red_point);

		viewHolder.tvContent1.setText(syListContentVm.getTel());
		viewHolder.tvContent2.setText(syListContentVm.getUt());
		// These views are hidden on every bind, so recycled rows stay the same whatever they
		// showed before.
		viewHolder.tvStat.setVisibility(View.GONE);
		viewHolder.tvContent4.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tvXing;
		TextView tvName;
		TextView tvPhone;
		TextView tvContent1;
		TextView tvContent2;
		TextView tvContent3;
		TextView tvContent4;
		TextView tvStat;
	}
}
