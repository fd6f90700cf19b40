/*
 * Shows a list of SyDemandVm entries, each drawn by a NewHouseDemandItemView that is created once
 * per row view and kept in its tag. The showPhoto and showCount flags are passed to every bind, so
 * changing them affects rows as they are next drawn.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.ui.view.NewHouseDemandItemView;

import java.util.ArrayList;
import java.util.List;

public class NewHouseListAdapter extends BaseAdapter {

	private List<SyDemandVm> mDemandList = new ArrayList<SyDemandVm>();
	private boolean showPhoto;
	private boolean showCount;

	public void clearDemandList() {
		mDemandList.clear();
	}

	/**
	 * Appends and ignores a null or empty list, so clearDemandList must be called first to replace
	 * the contents.
	 */
	public void addDemandList(List<SyDemandVm> dList) {
		if (dList != null && dList.size() > 0)
			mDemandList.addAll(dList);
	}

	public boolean isShowPhoto() {
		return showPhoto;
	}

	public void setShowPhoto(boolean showPhoto) {
		this.showPhoto = showPhoto;
	}

	public boolean isShowCount() {
		return showCount;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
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
		NewHouseDemandItemView div;
		if (convertView == null) {
			// The cast requires the list's context to be an Activity.
			div = new NewHouseDemandItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else
			div = (NewHouseDemandItemView) convertView.getTag();
		if (div != null)
			div.bindDemand(mDemandList.get(position), showPhoto, showCount);
		return convertView;
	}

}
