/*
 * Shows a list of SyJiaoYiVm transactions, where the Type chosen at construction picks which
 * XbJiaoYiListItemView binding method fills every row. getView dispatches on Type to one of six
 * private builders; each builds or reuses the item view the same way and differs only in its bind
 * call. The list grows through addDemandList and empties through clearDemandList, and the caller
 * must refresh the widget after either.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyJiaoYiVm;
import com.dalbevex.xfbroker.xbui.view.XbJiaoYiListItemView;

import java.util.ArrayList;
import java.util.List;

public class DaiDingDanAdapter extends BaseAdapter {

	// 交易列表
	private List<SyJiaoYiVm> List = new ArrayList<SyJiaoYiVm>();
	/**
	 * Type codes compared in getView: 1 selects bindDingDanList, 2 bindYuYueList, 3
	 * bindDingGouList, 4 bindQianYueList, 5 bindChengJiaoList and 6 bindShouHouList.
	 */
	private int DINGDAN = 1;
	private int YUYUE = 2;
	private int DINGGOU = 3;
	private int QIANYUE = 4;
	private int CHENGJIAO = 5;
	private int SHOUHOU = 6;

	/**
	 * Set only by the constructor and never changed afterwards, so one instance renders all of its
	 * rows with the same binding.
	 */
	private int Type;

	/**
	 * Leaves Type at 0, which matches none of the codes tested in getView.
	 */
	public DaiDingDanAdapter() {

	}

	public DaiDingDanAdapter(int type) {
		this.Type = type;
	}

	/**
	 * 清除
	 */
	public void clearDemandList() {
		List.clear();
	}

	/**
	 * 添加数据到需求列表
	 * 
	 * @param list
	 */
	public void addDemandList(List<SyJiaoYiVm> list) {
		// Null or empty input is ignored; items are appended after the existing ones, so the same
		// batch added twice appears twice.
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with Type 4 every call goes to getQianYueView. With a Type outside 1 to 6 no
		// branch runs and convertView is returned exactly as passed, which is null for a row that
		// has not been drawn before.
		if (Type == DINGDAN)
			convertView = getDingDanView(position, convertView, parent);
		else if (Type == YUYUE)
			convertView = getYuYueView(position, convertView, parent);
		else if (Type == DINGGOU)
			convertView = getDingGouView(position, convertView, parent);
		else if (Type == QIANYUE)
			convertView = getQianYueView(position, convertView, parent);
		else if (Type == CHENGJIAO)
			convertView = getChengJiaoView(position, convertView, parent);
		else if (Type == SHOUHOU)
			convertView = getShouHouView(position, convertView, parent);

		return convertView;
	}

	private View getDingDanView(int position, View convertView, ViewGroup parent) {

		XbJiaoYiListItemView div = null;
		// A new item view stores itself in the row's tag and a recycled row reads it back, so any
		// convertView given here must have been created by this adapter.
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindDingDanList(List.get(position));
		}

		return convertView;
	}

	private View getYuYueView(int position, View convertView, ViewGroup parent) {

		XbJiaoYiListItemView div = null;
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindYuYueList(List.get(position));
		}

		return convertView;
	}

	private View getDingGouView(int position, View convertView, ViewGroup parent) {

		XbJiaoYiListItemView div = null;
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindDingGouList(List.get(position));
		}

		return convertView;
	}

	private View getQianYueView(int position, View convertView, ViewGroup parent) {
		XbJiaoYiListItemView div = null;
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindQianYueList(List.get(position));
		}

		return convertView;
	}

	private View getChengJiaoView(int position, View convertView, ViewGroup parent) {

		XbJiaoYiListItemView div = null;
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindChengJiaoList(List.get(position));
		}

		return convertView;
	}

	private View getShouHouView(int position, View convertView, ViewGroup parent) {
		XbJiaoYiListItemView div = null;
		if (convertView == null) {
			div = new XbJiaoYiListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (XbJiaoYiListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindShouHouList(List.get(position));
		}

		return convertView;
	}
}
