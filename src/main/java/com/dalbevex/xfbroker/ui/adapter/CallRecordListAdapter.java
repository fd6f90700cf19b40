/*
 * Lists call-center records, handing each row's layout and binding to a CallRecordListItemView
 * kept in the row view's tag. Records are appended through addDemandList and cleared with
 * clearDemandList. Every bind receives the row's position and the IsMine flag.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCallCenterRecordVm;
import com.dalbevex.xfbroker.ui.view.CallRecordListItemView;

import java.util.ArrayList;
import java.util.List;

public class CallRecordListAdapter extends BaseAdapter {


	private List<SyCallCenterRecordVm> List = new ArrayList<SyCallCenterRecordVm>();
	private boolean IsMine=true;
	public void clearDemandList() {
		List.clear();
	}
	
	/**
	 * Null or empty input is ignored, and the list view is not refreshed here.
	 */
	public void addDemandList(List<SyCallCenterRecordVm> list) {
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
	}

	public boolean isIsMine() {
		return IsMine;
	}

	public void setIsMine(boolean isMine) {
		IsMine = isMine;
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecordListItemView callRecordListItemView;
		if (convertView == null) {
			// The item view is built once per row view and found again through the tag when the
			// row is recycled.
			callRecordListItemView = new CallRecordListItemView((Activity)parent.getContext());
			convertView = callRecordListItemView.getView();
			convertView.setTag(callRecordListItemView);
		} else {
			callRecordListItemView = (CallRecordListItemView)convertView.getTag();
		}
		if (convertView != null) {
			callRecordListItemView.bindDemand(List.get(position),position,IsMine);
		}
		return convertView;
	}

}
