/*
 * Holds the demands to show and a category value that is handed to each row when it is bound. The
 * list is appended with addDemandList and emptied with clearDemandList. setDemandCategory only
 * affects rows bound afterwards, so callers must notify the list after any change. Each row's
 * DemandItemView is kept as its view's tag for reuse.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.ui.view.DemandItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders each demand through DemandItemView, passing the current category to every row.
 */
public class DemandListAdapter extends BaseAdapter {
	private List<SyDemandVm> mDemandList = new ArrayList<SyDemandVm>();
	private int mDemandCategory;
	
	public DemandListAdapter(int demandCategory) {
		mDemandCategory = demandCategory;
	}
	
	public void setDemandCategory(int demandCategory) {
		mDemandCategory = demandCategory;
	}
	
	public void clearDemandList() {
		mDemandList.clear();
	}
	
	public void addDemandList(List<SyDemandVm> list) {
   	if (list != null && list.size() > 0) {
   		mDemandList.addAll(list);
   	}
	}
	
	@Override
	public int getCount() {
		return mDemandList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDemandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DemandItemView div;
		if (convertView == null) {
			// Creating a new row needs the parent's context to be an Activity.
			div = new DemandItemView((Activity)(parent.getContext()));
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (DemandItemView)(convertView.getTag());
		}
		
		if (div != null) {
			div.bindDemand(mDemandList.get(position), mDemandCategory);
		}
		
		return convertView;
	}
}
