/*
 * Supplies TakeLookForView entries to a list and draws each one with a TJDListItemView, reusing
 * rows through the view tag. Callers rebuild the data with clearDemandList followed by
 * addDemandList. They also set the share and check-box flags, which getView passes to every bind
 * call along with the row position.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.TakeLookForView;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.xbui.view.TJDListItemView;

import java.util.ArrayList;
import java.util.List;

public class TJDListAdapter extends BaseAdapter {
	private List<TakeLookForView> List = new ArrayList<TakeLookForView>();

	private boolean showCount;
	private boolean showPhoto;

	public void clearDemandList() {
		List.clear();
	}
	/**
	 * A null or empty batch is skipped. Any other batch is appended after the existing items, so
	 * items pile up until clearDemandList is called.
	 */
	public void addDemandList(List<TakeLookForView> list) {
		if (list != null && list.size() > 0)
			List.addAll(list);
	}

	/**
	 * These flags are read only when a row is bound, so a change shows on a row only after it is
	 * redrawn, for example after notifyDataSetChanged.
	 */
	private boolean showShare = false;
	private boolean showCheckBox = false;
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

	private ArrayList<BulkModificationStateVm> checks;
	public ArrayList<BulkModificationStateVm> getChecks() {
		return checks;
	}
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		TJDListItemView div = null;

		// A fresh row stores its TJDListItemView as the tag. A recycled convertView returns it,
		// and bindDemand overwrites whatever the row showed before with the item at this position.
		if (convertView == null ) {
			div = new TJDListItemView((Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (TJDListItemView) convertView.getTag();
		}

		if (div != null) {
			div.bindDemand(List.get(position), position, showShare, showCheckBox);
		}

		return convertView;
	}
}
