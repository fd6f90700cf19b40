/*
 * Lists SyListContentVm items, drawing each row with a KRDaiKanListItemView that receives the
 * item, its position and the current share and checkbox flags. Items are appended by addDemandList
 * and removed all at once by clearDemandList; the flags can be changed at any time and take effect
 * at the next redraw.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.xbui.view.KRDaiKanListItemView;

import java.util.ArrayList;
import java.util.List;

public class KRDaiKanListAdapter extends BaseAdapter {

	/** 需求列表 */
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();

	// Share,CheckBox
	private boolean showShare = false;

	private boolean showCheckBox = false;

	// 记录 CheckBox 选择 状态
	private ArrayList<BulkModificationStateVm> checks;

	private boolean showCount;

	private boolean showPhoto;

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
	public void addDemandList(List<SyListContentVm> list) {
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
	}

	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public ArrayList<BulkModificationStateVm> getChecks() {
		return checks;
	}

	/**
	 * Keeps the passed reference, and getChecks returns that same list object, so changes made
	 * through either side are shared.
	 */
	public void setChecks(ArrayList<BulkModificationStateVm> checks) {
		this.checks = checks;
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
		// Each call creates a new item view and discards any convertView, so every bind starts
		// from a freshly built row; the Activity cast requires the list to be hosted in an
		// Activity.
		KRDaiKanListItemView div = new KRDaiKanListItemView(
				(Activity) parent.getContext());
		convertView = div.getView();
		convertView.setTag(div);

		if (div != null) {
			div.bindDemand((SyListContentVm) List.get(position), position,
					showShare, showCheckBox);
		}

		return convertView;
	}
}
