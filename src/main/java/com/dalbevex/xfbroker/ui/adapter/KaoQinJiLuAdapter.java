/*
 * Feeds a list view with attendance history records followed by at most one text row, like the
 * punch adapter but with KaoQinItemView for records. addVmList and addStringList each rebuild the
 * combined countList, which getCount, getItem and getView read. Text rows are drawn as blank
 * TextViews.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.ui.view.KaoQinItemView;

import java.util.ArrayList;
import java.util.List;

public class KaoQinJiLuAdapter extends BaseAdapter {
	private List<Object> countList = new ArrayList<Object>();
	private List<String> strList = new ArrayList<String>();
	private List<SyAttendanceVm> vmList = new ArrayList<SyAttendanceVm>();
	
	private Activity mActivity;

	public KaoQinJiLuAdapter(Activity act) {
		mActivity = act;
	}
	
	public void clearList() {
		countList.clear();
		strList.clear();
		vmList.clear();
	}

	/**
	 * Replaces any earlier string, so the list ends with at most one text row.
	 */
	public void addStringList(String str){
		strList.clear();
		strList.add(str);
		addConut();
	}
	/**
	 * Null or empty input clears the records but keeps the text row.
	 */
	public void addVmList(List<SyAttendanceVm> list){
		vmList.clear();
		if(list != null && list.size() > 0){
			vmList.addAll(list);
		}
		addConut();
	}
	
	/**
	 * The order is fixed: records first, then the string, so the text row is always last.
	 */
	private void addConut() {
		countList.clear();
		if(vmList != null && vmList.size() > 0){
			countList.addAll(vmList);
		}
		if(strList != null && strList.size() > 0){
			countList.addAll(strList);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		Object obj = countList.get(position);
		if(obj != null && obj instanceof SyAttendanceVm){
			return 0;
		}else{
			return 1;
		}
	}
	
	@Override
	public int getCount() {
		return countList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return countList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		int vt = getItemViewType(position);
		Log.e("TAG", "考勤记录");
		if(vt == 0){
			
			KaoQinItemView v = null;
			// A recycled view of the other row type carries a different tag and is replaced.
			if(convertView != null){
				Object obj = convertView.getTag();
				if(obj != null && obj instanceof KaoQinItemView){
					v =  (KaoQinItemView)convertView.getTag(); 
				}
			}
			if(v == null){
				v = new KaoQinItemView(mActivity);
			}
			view = v.getView();

			view.setTag(v);
			
			if(countList != null && countList.size() > 0){
				if(position < countList.size()){
					Object obj = countList.get(position);
					if(obj != null && obj instanceof SyAttendanceVm){
						
						SyAttendanceVm vm = (SyAttendanceVm)obj;
						v.bindView(vm);
					}
				}
			}
			
		}else{
			TextView tv = null;
			if(convertView != null){
				Object obj = convertView.getTag();
				// A text row's view is its own tag, so this check recognises it on reuse.
				if(obj != null && obj instanceof TextView){
					tv = (TextView)obj;
				}
			}
			
			if (tv == null) {
				tv = new TextView(mActivity);
			}
			view = tv;
			view.setTag(tv);
			// The string content is not shown; the row stays blank.
			tv.setText("");
		}
		return view;
	}
}
