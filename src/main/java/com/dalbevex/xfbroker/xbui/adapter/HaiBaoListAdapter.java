/*
 * Backs a list of TkListContentVm items, each drawn by an XbHaiBaoItemView through bindHaiBao.
 * Items accumulate through addHaiBaoList until clearHaiBaoList empties them, and null or empty
 * batches are ignored.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.TkListContentVm;
import com.dalbevex.xfbroker.xbui.view.XbHaiBaoItemView;

import java.util.ArrayList;
import java.util.List;

public class HaiBaoListAdapter extends BaseAdapter {
	private List<TkListContentVm> mHaiBaoList = new ArrayList<TkListContentVm>();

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
	 */
	public void addHaiBaoList(List<TkListContentVm> haiBaoVms) {
		if (haiBaoVms != null && haiBaoVms.size() > 0) {
			mHaiBaoList.addAll(haiBaoVms);
		}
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
		XbHaiBaoItemView haiBaoView = null;
	
		// The item view is kept in the row's tag, so a recycled row is rebound in place instead of
		// rebuilt; the parent's context must be an Activity.
		if (view == null) {
			haiBaoView = new XbHaiBaoItemView((Activity) viewGroup.getContext());
			view = haiBaoView.getView();
			view.setTag(haiBaoView);
		} else {
			haiBaoView = (XbHaiBaoItemView) view.getTag();
		}

		if (haiBaoView != null) {
			haiBaoView.bindHaiBao(mHaiBaoList.get(i));
		}

		return view;
	}


}
