package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.xfbroker.xbui.view.KeJianItemView;

import java.util.ArrayList;
import java.util.List;

public class KeJianAdapter extends BaseAdapter {
	private List<String> lists = new ArrayList<String>();
	/**
	 * Holds only the item view last bound by getView; onCheck and offCheck act on every item view
	 * kept in itemViews.
	 */
	KeJianItemView keJianItemView = null;
	private List<KeJianItemView> itemViews = new ArrayList<KeJianItemView>();
	
	/* 清除列表 */
	public void clearRelatedMeList() {
		lists.clear();
	}

	/* 加载列表数据 */
	public void addRelatedMeList(List<String> kjList) {
		if (kjList != null && kjList.size() > 0) {
			lists.addAll(kjList);
		}
	}

	@Override
	public int getCount() { // 获得数量
		return lists.size();
	}

	@Override
	public Object getItem(int i) { // 获得指定项
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) { // 获得指定项的ID
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) { // 获得视图
		// Reset before each bind, so the field always ends up as the row handled most recently.
		keJianItemView=null;
		if (view == null) {
			keJianItemView = new KeJianItemView((Activity) viewGroup.getContext());
			itemViews.add(keJianItemView);

			view = keJianItemView.getView();
			view.setTag(keJianItemView);
		} else {
			keJianItemView = (KeJianItemView) view.getTag();
		}

		// 绑定数据
		if (keJianItemView != null) {
			keJianItemView.bindKeJian(lists.get(i));
		}
		return view;
	}
	
	public void onCheck(){
		// Does nothing if no row has been bound yet, since itemViews is empty until getView runs.
		for (KeJianItemView itemView : itemViews) {
			itemView.onCheck();
		}
	}
	public void offCheck(){
		for (KeJianItemView itemView : itemViews) {
			itemView.offCheck();
		}
	}
}
