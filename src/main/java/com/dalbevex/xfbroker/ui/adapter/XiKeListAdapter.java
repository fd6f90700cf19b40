/*
 * Shows customer-wash records in recycled rows of item_customerlist, one SyCustomerWashVm per row.
 * Records are appended by addXiKeList and removed by clearList. On the first inflate, getView
 * caches the row's TextViews in a ViewHolder. It then fills them with the name's first character
 * as an avatar, the name, the phone, the wash count and two dates. The avatar color depends on the
 * gender field, and each date is written as year, month and day with a suffix, or left blank.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerWashVm;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 洗客Adapter
 */
public class XiKeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Static, so one formatter is shared by every adapter instance. Its yyyy-MM-dd output is what
	 * getView splits on "-".
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private List<SyCustomerWashVm> list = new ArrayList<SyCustomerWashVm>();

	public XiKeListAdapter(Context context) {
		this.context = context;
	}

	public void addXiKeList(List<SyCustomerWashVm> list) {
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

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_customerlist, null);
			viewHolder = new ViewHolder();
			viewHolder.tvXing = (TextView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content2);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number1);
			viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content_right);
			viewHolder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_number2);
			viewHolder.tvStat = (TextView) convertView.findViewById(R.id.tv_number3);
			viewHolder.tvContent3 = (TextView) convertView.findViewById(R.id.tv_number4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SyCustomerWashVm syCustomerWashVm = list.get(position);
		String name = syCustomerWashVm.getCn();
		String phone = syCustomerWashVm.getPh();
		String sex = syCustomerWashVm.getGd();
		int count = syCustomerWashVm.getTm();
		Date sd = syCustomerWashVm.getSd();
		Date ft = syCustomerWashVm.getFt();

		// 设置数据
		viewHolder.tvXing.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1));
		viewHolder.tvName.setText(name);
		viewHolder.tvPhone.setText(phone);
		viewHolder.tvStat.setText("洗客次数:    " + count);
		// Only the exact gender string "先生" gets the blue point and blue text; null or any other
		// value gets the red styling.
		if ("先生".equals(sex)) {
			viewHolder.tvXing.setBackgroundResource(R.drawable.design_blue_point);
			viewHolder.tvXing.setTextColor(Color.BLUE);
		} else {
			viewHolder.tvXing.setBackgroundResource(R.drawable.design_red_point);
			viewHolder.tvXing.setTextColor(Color.RED);
		}
		// tvContent1 is hidden on every bind, so recycled rows never show it.
		viewHolder.tvContent1.setVisibility(View.GONE);

		if (sd == null) {
			viewHolder.tvContent2.setText("");
		} else {
			String strSd = sdf.format(sd);
			// "0001-01-01" is treated like a null date and leaves the field blank. Otherwise the
			// three parts of the yyyy-MM-dd string are rejoined with 年, 月 and 日 and followed by
			// the 洗客 suffix.
			if ("0001-01-01".equals(strSd)) {
				viewHolder.tvContent2.setText("");
			} else {
				viewHolder.tvContent2.setText(
					strSd.split("-")[0] +
					"年" +
					strSd.split("-")[1] +
					"月" +
					strSd.split("-")[2] +
					"日" + "洗客");
			}
		}
		// The ft date gets the same handling as sd but ends with the 跟进 suffix.
		if (ft == null) {
			viewHolder.tvContent3.setText("");
		} else {
			String strft = sdf.format(ft);
			if ("0001-01-01".equals(strft)) {
				viewHolder.tvContent3.setText("");
			} else {
				viewHolder.tvContent3.setText(
					strft.split("-")[0] +
					"年" +
					strft.split("-")[1] +
					"月" +
					strft.split("-")[2] +
					"日" +
					"跟进");
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		TextView tvXing;
		TextView tvName;
		TextView tvPhone;
		TextView tvContent1;
		TextView tvContent2;
		TextView tvStat;
		TextView tvContent3;
	}
}
