/*
 * Supplies KRDetailInfo entries to a list, building a new YXListItemView for every row. Each view
 * is bound with the item, its position and the adapter's share and check-box flags. Callers refill
 * the data with clearDemandList, then addDemandList.
 */
package com.dalbevex.xfbroker.xbui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.KRDetailInfo;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.xbui.view.YXListItemView;

import java.util.ArrayList;
import java.util.List;

public class YXListAdapter extends BaseAdapter {
	private List<KRDetailInfo> List = new ArrayList<KRDetailInfo>();

	private boolean showCount;
	private boolean showPhoto;

	public void clearDemandList() {
		List.clear();
	}
	/**
	 * A null or empty batch changes nothing, and any other batch is appended. notifyDataSetChanged
	 * must follow for the list to redraw.
	 */
	public void addDemandList(List<KRDetailInfo> list) {
		if (list != null && list.size() > 0)
			List.addAll(list);
	}

	/**
	 * Read on every bind, so rows drawn after a change pick up the new flag values.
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
		YXListItemView div = null;

		// 每次都新建条目视图，不复用 convertView
		div = new YXListItemView((Activity) parent.getContext());
		// The passed convertView is dropped in favour of the new item view, whose tag still points
		// at its YXListItemView. Building a view per row costs more while scrolling than reusing
		// one.
		convertView = div.getView();
		convertView.setTag(div);

		if (div != null) {
			div.bindDemand(List.get(position), position, showShare, showCheckBox);
		}
		return convertView;
	}
}
