/*
 * Binds XiaoKongVm records to rows inflated from activity_yxfh_detail1. Each row is titled with
 * its 1-based position and shows an id, a name, two areas in m² and a room count. Data arrives
 * through addXiKeList, is cleared with clearList, and getView draws every row from that list.
 * Tapping a row's delete icon broadcasts the record through BrokerBroadcast, and the adapter never
 * removes the record itself. Here the mode does not change the icon's visibility.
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

public class AddFangHaoListAdapter1 extends BaseAdapter {

	private Context context;
	private List<XiaoKongVm> list = new ArrayList<XiaoKongVm>();
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Num is static, so all instances share it. The last constructor or addXiKeList(list, i) call
	 * in any instance sets the mode that every instance sees.
	 */
	private static int Num=100;
	public AddFangHaoListAdapter1(Context context) {
		this.Num=1;
		this.context = context;
	}
	public AddFangHaoListAdapter1(Context context,int i) {
		this.context = context;
		this.Num=3;
	}
	public void addXiKeList(List<XiaoKongVm> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}
	/**
	 * The int argument is not read. This overload sets the shared Num to 1 before appending.
	 */
	public void addXiKeList(List<XiaoKongVm> list, int i) {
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
					R.layout.activity_yxfh_detail1, null);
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
		viewHolder.tv_biaoti.setText("意向"+(position+1));
		viewHolder.yxfh_tv1.setText(mod.getIId());
		// Once any instance exists, every constructor has set Num to 1 or 3, so the switch below
		// replaces this text with getRn().
		viewHolder.yxfh_tv2.setText(mod.getRN());
		viewHolder.yxfh_tv3.setText(mod.getFA()+"m²");
		viewHolder.yxfh_tv4.setText(mod.getEA()+"m²");
		// Shows the room layout in yxfh_tv5.
		viewHolder.yxfh_tv5.setText(mod.getNR()+"房"+mod.getNH()+"厅"+mod.getNT()+"卫");
		final int finalI = position;
		// The listener is bound again on each call so a recycled row reports its current position.
		// The icon's visibility is left as the layout defines it.
		viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrokerBroadcast.broadcastCommitFangHaoDel(list.get(finalI));
			}
		});
		// Both cases write the same text, so the mode has no visible effect on the row.
		switch(Num){
			case 1:
				viewHolder.yxfh_tv2.setText(mod.getRn());
				break;
			case 3:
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
