/*
 * Renders DuiHuaInfo entries as chat lines: getT decides whether the hsyd_v marker is shown and
 * what size and color the text gets, and getC is the text itself. Each row's views are inflated
 * once and then reached through a cached ViewHolder.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DuiHuaListAdapter extends BaseAdapter {

	private static SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
	private List<DuiHuaInfo> list=new ArrayList<DuiHuaInfo>();
	private Context context;
	
	public DuiHuaListAdapter(Context context) {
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
	 * Returns the position itself, so ids follow row order and shift when rows are cleared or
	 * added.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_duihua_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item_etl_tv1 = (TextView) convertView.findViewById(R.id.hsyd_tv);
			viewHolder.hsyd_v=convertView.findViewById(R.id.hsyd_v);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DuiHuaInfo mod = list.get(position);
		String T=mod.getT();
		String C=mod.getC();
		ColorStateList csl=context.getResources().getColorStateList(R.color.gray333333);
		// Only type "1" applies the gray333333 color and the 14sp size; every other type, null
		// included, gets 12sp and leaves the color as it is.
		if("1".equals(T)){
			viewHolder.hsyd_v.setVisibility(View.VISIBLE);
			viewHolder.item_etl_tv1.setText(C);
			viewHolder.item_etl_tv1.setTextColor(csl);
			viewHolder.item_etl_tv1.setTextSize(14);
		}else{
			viewHolder.hsyd_v.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setText(C);
			viewHolder.item_etl_tv1.setTextSize(12);
		}
		// Runs after the type branch, so an empty C hides the text whatever T is; for example, T
		// "1" with C "" shows hsyd_v and no text.
		if("".equals(C)){
			viewHolder.item_etl_tv1.setVisibility(View.GONE);
		}else{
			viewHolder.item_etl_tv1.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView item_etl_tv1;
		View hsyd_v;
	}
}
