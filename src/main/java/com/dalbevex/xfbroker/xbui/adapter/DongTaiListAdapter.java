/*
 * Renders DuiHuaInfo entries as feed rows in which the code from getT chooses between a text row
 * and an image row, and getC supplies the text or the image source. Each row's views are inflated
 * once and cached in a ViewHolder. getView inflates with the stored context and reads a color
 * through it, so it needs the context given to the one-argument constructor.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DongTaiListAdapter extends BaseAdapter {

	private static SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
	private List<DuiHuaInfo> list=new ArrayList<DuiHuaInfo>();
	private Context context;
	public DongTaiListAdapter() {
	}
	public DongTaiListAdapter(Context context) {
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
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dongtai_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item_etl_tv1 = (TextView) convertView.findViewById(R.id.hsyd_tv);
			viewHolder.hsyd_v=convertView.findViewById(R.id.hsyd_v);
			viewHolder.dt_iv=(ImageView) convertView.findViewById(R.id.dt_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DuiHuaInfo mod = list.get(position);
		String T=mod.getT();
		String C=mod.getC();
		ColorStateList csl=context.getResources().getColorStateList(R.color.gray333333);
		
		// This first visibility pass hides the text when C is empty; the branches below can
		// override it, and only the last branch leaves it as set here.
		if("".equals(C)){
			viewHolder.item_etl_tv1.setVisibility(View.GONE);
		}else{
			viewHolder.item_etl_tv1.setVisibility(View.VISIBLE);
		}
		// Type "1" hides all three views, so its text, color and size are set but not shown; a
		// null T falls through to the last branch because equals is called on the literal.
		if("1".equals(T)){
			viewHolder.hsyd_v.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setVisibility(View.GONE);
			viewHolder.dt_iv.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setText(C);
			viewHolder.item_etl_tv1.setTextColor(csl);
			viewHolder.item_etl_tv1.setTextSize(14);
		}else if("4".equals(T)){
			viewHolder.hsyd_v.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setVisibility(View.GONE);
			viewHolder.dt_iv.setVisibility(View.VISIBLE);
			// C is handed to UiHelper.setImage to fill dt_iv, and the text view stays hidden
			// whatever C holds.
			UiHelper.setImage(C, viewHolder.dt_iv,null);
		}else{
			// Example: T "2" with C "" keeps the text hidden from the first pass and hides dt_iv
			// here, so the row shows nothing.
			viewHolder.hsyd_v.setVisibility(View.GONE);
			viewHolder.dt_iv.setVisibility(View.GONE);
			viewHolder.item_etl_tv1.setText(C);
			viewHolder.item_etl_tv1.setTextSize(12);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView item_etl_tv1;
		View hsyd_v;
		ImageView dt_iv;
	}
}
