/*
 * Supplies SyDictVm1 rows to a list widget; each row is a CommonDictModelView1 bound with the
 * adapter's Name and that row's item, and the data changes only through clearHaiBaoList and
 * addHaiBaoList.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDictVm1;
import com.dalbevex.xfbroker.xbui.view.CommonDictModelView1;

import java.util.ArrayList;
import java.util.List;

public class CommonDictModeListAdapter1 extends BaseAdapter {
	private List<SyDictVm1> mHaiBaoList = new ArrayList<SyDictVm1>();

	/**
	 * Held per instance, so each adapter's rows bind with the name that adapter last loaded.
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
	public void addHaiBaoList(List<SyDictVm1> haiBaoVms,String name) {
		if (haiBaoVms != null && haiBaoVms.size() > 0) {
			mHaiBaoList.addAll(haiBaoVms);
		}
		// Assigned even when no items are added, so a call with a null list still renames all rows
		// already held.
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
		CommonDictModelView1 haiBaoView = null;
	
		// New views store their CommonDictModelView1 in the tag and recycled ones read it back, so
		// convertView must have been created here.
		if (view == null) {
			haiBaoView = new CommonDictModelView1((Activity) viewGroup.getContext());
			view = haiBaoView.getView();
			view.setTag(haiBaoView);
		} else {
			haiBaoView = (CommonDictModelView1) view.getTag();
		}

		if (haiBaoView != null) {
			haiBaoView.bindContent(Name,mHaiBaoList.get(i));
		}

		return view;
	}


}
