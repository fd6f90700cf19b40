/*
 * Shows SyListContentVm entries in a list view through XbTuiJianItemView rows. Entries build up
 * through addDemandList and are removed only by clearDemandList. getView binds each entry along
 * with the showCount flag.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.xbui.view.XbTuiJianItemView;

import java.util.ArrayList;
import java.util.List;

public class MainTuiJianListAdapter extends BaseAdapter {

	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();

	private boolean showPhoto;
	
	private boolean showCount;

	public void clearDemandList() {
		List.clear();
	}

	/**
	 * Appends instead of replacing, so a full reload needs clearDemandList first; null or empty
	 * input adds nothing.
	 */
	public void addDemandList(List<SyListContentVm> lst) {
		if (lst != null && lst.size() > 0) {
			List.addAll(lst);
		}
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
		return this.List.size();
	}

	@Override
	public Object getItem(int position) {
		return this.List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XbTuiJianItemView div;
		// A new row stores its item view as the view's tag, and the else branch reads it back when
		// the row is reused.
		if (convertView == null) {
			div = new XbTuiJianItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbTuiJianItemView) convertView.getTag();
		}
		if (div != null) {
			div.bindView(this.List.get(position), showCount);
		}
		return convertView;
	}

}
