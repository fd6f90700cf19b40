/*
 * Shows a list of SyRelatedMe entries that addRelatedMeList appends to and clearRelatedMeList
 * empties. Each row is drawn through a RelatedMeItemView created once per row view and kept in its
 * tag, so recycled rows only rebind.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyRelatedMe;
import com.dalbevex.xfbroker.ui.view.RelatedMeItemView;

import java.util.ArrayList;
import java.util.List;

public class RelatedMeListAdapter extends BaseAdapter{

	private List<SyRelatedMe> mRelatedMeList = new ArrayList<SyRelatedMe>();
	
	public RelatedMeListAdapter() {
		
	}
	
	public void clearRelatedMeList(){
		mRelatedMeList.clear();		
	}
	
	/**
	 * A null or empty list is ignored.
	 */
	public void addRelatedMeList(List<SyRelatedMe> rmList){
		if(rmList!=null&&rmList.size()>0)
			mRelatedMeList.addAll(rmList);
	}
	
	@Override
	public int getCount() {
		return mRelatedMeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRelatedMeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedMeItemView rmView;
		if(convertView==null){
			// The item view is built from the parent's context, which must be an Activity for the
			// cast to succeed.
			rmView = new RelatedMeItemView((Activity) parent.getContext());
			convertView = rmView.getView();
			convertView.setTag(rmView);
		}
		else
			rmView = (RelatedMeItemView) convertView.getTag();
		if (rmView != null)
			rmView.bindRelatedMe(mRelatedMeList.get(position));
		return convertView;
	}

}
