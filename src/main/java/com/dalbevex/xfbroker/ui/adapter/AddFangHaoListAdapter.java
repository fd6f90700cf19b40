/*
 * Binds a list of XiaoKongVm records to rows inflated from activity_yxfh_detail. Each row gets a
 * numbered title, an id, a name, two areas in m² and a room count. Callers fill and empty the list
 * through addXiKeList and clearList, and getView draws every row from that list. The Num mode
 * decides whether a row's delete icon is shown. Tapping the icon broadcasts that row's record
 * through BrokerBroadcast, and the adapter does not remove the record itself.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.XiaoKongVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddFangHaoListAdapter extends BaseAdapter {

	private Context context;
	private List<XiaoKongVm> list = new ArrayList<XiaoKongVm>();
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Num belongs to each instance; whichever constructor or addXiKeList(list, i)
	 * call ran last decides the mode for this adapter.
	 */
	private int Num=100;
	public AddFangHaoListAdapter(Context context) {
		this.Num=1;
		this.context = context;
	}
	/**
	 * The int argument is not read. It only selects mode 3, which hides the delete icon.
	 */
	public AddFangHaoListAdapter(Context context,int i) {
		this.context = context;
		this.Num=3;
	}
	/**
	 * Appends to the backing list and ignores null or empty input. It does not call
	 * notifyDataSetChanged, so the caller must refresh the list view.
	 */
	public void addXiKeList(List<XiaoKongVm> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}
	public void addXiKeList(List<XiaoKongVm> list, int i) {
		// Forces mode 1 (delete icon visible) for this instance before appending.
		this.Num=1;
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}
	public void clearList() {
		list.clear();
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
			convertView = View.inflate(context,
					R.layout.activity_yxfh_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.yxfh_tv1 = (TextView) convertView.findViewById(R.id.yxfh_tv1);
			viewHolder.yxfh_tv2 = (TextView) convertView.findViewById(R.id.yxfh_tv2);
			viewHolder.yxfh_tv3 = (TextView) convertView.findViewById(R.id.yxfh_tv3);
			viewHolder.yxfh_tv4 = (TextView) convertView.findViewById(R.id.yxfh_tv4);
			viewHolder.yxfh_tv5 = (TextView) convertView.findViewById(R.id.yxfh_tv5);
			viewHolder.tv_biaoti = (TextView) convertView.findViewById(R.id.tv_biaoti);
			viewHolder.img_del=(ImageView)convertView.findViewById(R.id.img_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		XiaoKongVm mod = list.get(position);
		// Row titles are 1-based, so position 0 is shown with the suffix 1.
		viewHolder.tv_biaoti.setText("意向"+(position+1));
		viewHolder.yxfh_tv1.setText(mod.getIId());
		// Every constructor sets Num to 1 or 3, so the switch below always replaces this getRN()
		// text with getRn().
		viewHolder.yxfh_tv2.setText(mod.getRN());
		viewHolder.yxfh_tv3.setText(mod.getFA()+"m²");
		viewHolder.yxfh_tv4.setText(mod.getEA()+"m²");
		// For example, getNR()=3, getNH()=2 and getNT()=1 give "3房2厅1卫".
		viewHolder.yxfh_tv5.setText(mod.getNR()+"房"+mod.getNH()+"厅"+mod.getNT()+"卫");
		final int finalI = position;
		// The listener is set again on every bind, so a recycled row fires for its current
		// position, not the one it was first drawn for.
		viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrokerBroadcast.broadcastCommitFangHaoDel(list.get(finalI));
			}
		});
		// Visibility is set on every bind because recycled rows keep their last value.
		switch(Num){
			case 1:

				viewHolder.img_del.setVisibility(View.VISIBLE);
				viewHolder.yxfh_tv2.setText(mod.getRn());

				break;
			case 3:

				viewHolder.img_del.setVisibility(View.GONE);
				viewHolder.yxfh_tv2.setText(mod.getRn());

				break;
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout content;
		TextView tv_biaoti,yxfh_tv1,yxfh_tv2,yxfh_tv3,yxfh_tv4,yxfh_tv5;
		ImageView img_del;
	}
	

}
