/*
 * Feeds a list widget with SyDictVm rows, each drawn by a CommonDictModelView that receives both
 * the row's item and the adapter-wide Name. Data changes only through clearHaiBaoList and
 * addHaiBaoList, and neither calls notifyDataSetChanged, so the caller must do that.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.xbui.view.CommonDictModelView;

import java.util.ArrayList;
import java.util.List;

public class CommonDictModeListAdapter extends BaseAdapter {
	private List<SyDictVm> mHaiBaoList = new ArrayList<SyDictVm>();

	/**
	 * Name belongs to this instance of the adapter; the last addHaiBaoList call on
	 * this instance sets the name every row binds with.
	 */
	private String Name="";

	/**
	 * 清除
	 */
	public void clearHaiBaoList() {
		mHaiBaoList.clear();
	}
	
	/**
	 * 添加数据到海报列表
	 * 
	 * @param haiBaoVms
	 * @param name
	 */
	public void addHaiBaoList(List<SyDictVm> haiBaoVms,String name) {
		if (haiBaoVms != null && haiBaoVms.size() > 0) {
			mHaiBaoList.addAll(haiBaoVms);
		}
		// Name is replaced even when haiBaoVms is null or empty, and the new value also applies to
		// rows added by earlier calls.
		Name=name;
	}

	@Override
	public int getCount() {
		return mHaiBaoList.size();
	}

	@Override
	public Object getItem(int i) {
		return mHaiBaoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CommonDictModelView haiBaoView = null;
	
		// The new item view is stored in the row's tag so that a recycled row is rebound without
		// being rebuilt; the parent's context must be an Activity for the cast.
		if (view == null) {
			haiBaoView = new CommonDictModelView((Activity) viewGroup.getContext());
			view = haiBaoView.getView();
			view.setTag(haiBaoView);
		} else {
			haiBaoView = (CommonDictModelView) view.getTag();
		}

		if (haiBaoView != null) {
			haiBaoView.bindContent(Name,mHaiBaoList.get(i));
		}

		return view;
	}


}
