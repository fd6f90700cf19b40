/*
 * Backs the on-site list with recycled TuiJianListItemView rows. Each SyListContentVm is bound
 * with its position, the share and checkbox flags, the checks list and the status value. Items
 * accumulate through addDemandList until clearDemandList is called, and setter changes reach rows
 * on their next bind.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.ui.view.TuiJianListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 驻场 列表
 * </p>
 */
public class ZhuChangListAdapter extends BaseAdapter {
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();
	@SuppressWarnings("unused")
	private boolean showPhoto;

	@SuppressWarnings("unused")
	private boolean showCount;

	private boolean showShare = false;
	private boolean showCheckBox = false;

	private ArrayList<BulkModificationStateVm> checks;

	/**
	 * Passed unchanged to every row; it stays 0 until setStatus is called.
	 */
	private int status;

	public void clearDemandList() {
		List.clear();
	}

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

	public void setChecks(ArrayList<BulkModificationStateVm> checks) {
		this.checks = checks;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TuiJianListItemView div;

		// The item view wrapper is kept as the view's tag, so a recycled convertView hands it back
		// without building a new one. The cast to Activity means the parent's context has to be an
		// Activity.
		if (convertView == null) {
			div = new TuiJianListItemView(
				(Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (TuiJianListItemView) convertView.getTag();
		}

		if (div != null) {
			// checks is handed over as the same list object and is null if setChecks was never
			// called.
			div.bindDemand(
				List.get(position),
				position,
				showShare,
				showCheckBox,
				checks,
				status
			);
		}

		return convertView;
	}
}
