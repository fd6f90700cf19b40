/*
 * Renders DuiHuaInfo entries in one of two row layouts held in the same inflated item: dhxq_5 with
 * its text view when getT is "5", and dhxq_6 with a second text view otherwise. Each row inflates
 * item_duihua_list1 once and caches its four views in a ViewHolder for reuse.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DuiHuaListAdapter1 extends BaseAdapter {

	private static SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
	private List<DuiHuaInfo> list=new ArrayList<DuiHuaInfo>();
	private Context context;
	
	public DuiHuaListAdapter1(Context context) {
		this.context=context;
	}
	
	/**
	 * 加载数据
	 * @param List
	 */
	public void addList(List<DuiHuaInfo> List){
		if(List!=null&&List.size()>0){
			this.list.addAll(List);
		}
	}
	
	public void clearList(){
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
	
	/**
	 * Ids equal positions; for example, the third row reports 2.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_duihua_list1, null);
			viewHolder = new ViewHolder();
			viewHolder.item_etl_tv1 = (TextView) convertView.findViewById(R.id.tv_publisher_name1);
			viewHolder.item_etl_tv2 = (TextView) convertView.findViewById(R.id.tv_publisher_name2);
			viewHolder.dhxq_5=(LinearLayout) convertView.findViewById(R.id.dhxq_5);
			viewHolder.dhxq_6=(LinearLayout) convertView.findViewById(R.id.dhxq_6);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DuiHuaInfo mod = list.get(position);
		String T=mod.getT();
		String C=mod.getC();
		// Exactly one of the two containers is visible per row. The text view of the hidden one is
		// not cleared, so on a recycled row it may still hold earlier text. Any T other than "5",
		// null included, takes the dhxq_6 branch.
		if("5".equals(T)){
			viewHolder.dhxq_5.setVisibility(View.VISIBLE);
			viewHolder.dhxq_6.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setText(C);
		}else{
			viewHolder.dhxq_6.setVisibility(View.VISIBLE);
			viewHolder.dhxq_5.setVisibility(View.GONE);
			viewHolder.item_etl_tv2.setText(C);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView item_etl_tv1;
		TextView item_etl_tv2;
		LinearLayout dhxq_5;
		LinearLayout dhxq_6;
	}
}
