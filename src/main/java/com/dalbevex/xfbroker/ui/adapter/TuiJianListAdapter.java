/*
 * Backs the recommended list with one TuiJianListItemView per row. Each row gets its
 * SyListContentVm together with its position and the share and checkbox flags. Items accumulate
 * through addDemandList until clearDemandList is called, and the flag setters take effect on the
 * next getView.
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
 * 已推荐 列表
 * </p>
 */
public class TuiJianListAdapter extends BaseAdapter {
	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();
	@SuppressWarnings("unused")
	private boolean showPhoto;

	@SuppressWarnings("unused")
	private boolean showCount;

	private boolean showShare = false;
	private boolean showCheckBox = false;

	/**
	 * Stored and returned by the accessors only; getView does not pass it to the row view.
	 */
	private ArrayList<BulkModificationStateVm> checks;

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

	public boolean isShowCheckBox () {
		return showCheckBox;
	}

	public void setShowCheckBox (boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new item view is built on each call and convertView is not reused. The parent's
		// context is cast to Activity, so it has to be an Activity or the cast throws.
		TuiJianListItemView div = new TuiJianListItemView(
				(Activity) parent.getContext());

		View v = div.getView();
		v.setTag(div);

		if (div != null) {
			div.bindDemand(
				List.get(position),
				position,
				showShare,
				showCheckBox
			);
		}

		return v;
	}
}
