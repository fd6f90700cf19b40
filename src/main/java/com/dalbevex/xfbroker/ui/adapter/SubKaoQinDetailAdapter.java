/*
 * Displays one row per SySubAttendanceStatVm, using a ViewHolder cached in the inflated row's tag.
 * Each row gets an icon, a name, a count, the departments joined into one string, and a time shown
 * as an absolute value. Data is appended with addDataList and removed with clearList.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SySubAttendanceStatVm;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class SubKaoQinDetailAdapter extends BaseAdapter {
	
	private List<SySubAttendanceStatVm> datas=new ArrayList<SySubAttendanceStatVm>();
	
	public void clearList(){
		if(datas!=null){
			datas.clear();
		}
	}
	/**
	 * Appends the entries in order; null or empty input is ignored.
	 */
	public void addDataList(List<SySubAttendanceStatVm> list){
		if(list!=null&&list.size()>0){
			datas.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView= LayoutInflater.from (parent.getContext()).inflate(R.layout.item_subkaoqin_detail, null);
			viewholder = new ViewHolder();
			viewholder.ivIcon  = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewholder.tvName  = (TextView) convertView.findViewById(R.id.tv_namne);
			viewholder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			viewholder.tvBuMen = (TextView) convertView.findViewById(R.id.tv_bumen);
			viewholder.tvTime  = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		SySubAttendanceStatVm statVm = datas.get(position);
		
		// A null entry skips all binding for the row.
		if(statVm != null) {
			UiHelper.setIconOnline(statVm.getIcon(),viewholder.ivIcon, true);
			viewholder.tvName.setText(statVm.getNa());
			// The count is shown as text with a unit suffix appended.
			viewholder.tvCount.setText(String.valueOf(statVm.getCo()) + "次");
			
			List<String> deps = statVm.getDep();
			String str = "";
			// Puts the separator only between items, so ["A","B","C"] becomes "A、B、C". A null or
			// empty list sets an empty string, which clears the text of a recycled row.
			if (deps != null && deps.size() > 0) {
				for (int i = 0; i < deps.size(); i++) {
					if (i == deps.size() - 1) {
						str += deps.get(i);
					} else {
						str += deps.get(i) + "、";
					}
				}
				viewholder.tvBuMen.setText(str);
			}
			else {
				viewholder.tvBuMen.setText(str);
			}
			
			// Drops the sign, so -15 shows as 15 with the unit suffix, and 0 clears the field.
			// Math.abs leaves Integer.MIN_VALUE negative.
			int total = statVm.getTi();
			total = Math.abs(total);
			if (total == 0) {
				viewholder.tvTime.setText("");
			} 
			else {
				viewholder.tvTime.setText(String.valueOf(total) + "分钟");
			}
		}
		
		return convertView;
	}
	
	
	
	class  ViewHolder{
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvCount;
		private TextView tvBuMen;
		private TextView tvTime;
	}

}
