/*
 * Renders SyDailyWorkReport entries as RiBaoItemView rows and passes each row the adapter's isMine
 * flag. Data is appended with addDataList or removed with clear, and the caller notifies the
 * adapter afterwards. Recycled rows are recognised by a RiBaoItemView in their tag.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.xfbroker.ui.view.RiBaoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报列表适配器
 */
public class RiBaoListAdapter extends BaseAdapter {

	private List<SyDailyWorkReport> list = new ArrayList<SyDailyWorkReport>();
	private Context context;

	public RiBaoListAdapter(Context context) {
		this.context = context;
	}
	public void clear(){
		list.clear();
	}
	/**
	 * Appends the reports in order; null or empty input is ignored.
	 */
	public void addDataList(List<SyDailyWorkReport> dList){
		if (dList!=null && dList.size()>0) {
			for(SyDailyWorkReport report:dList){
				list.add(report);
			}
		}
	}
	/**
	 * Read at bind time, so a change affects only rows drawn after the next refresh.
	 */
	private boolean isMine;
	public boolean isMine() {
		return isMine;
	}
	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiBaoItemView view = null;

		// Reuses the wrapper only when the tag is a RiBaoItemView; otherwise a new one is built
		// from the parent's context, which must be an Activity.
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof RiBaoItemView) {
				view = (RiBaoItemView) convertView.getTag();
			}
		}
		if (view == null) {
			view = new RiBaoItemView(
					(Activity) parent.getContext());
		}
		
		view.bindView(list.get(position),isMine);
		
		View view1 = view.getView();
		// The wrapper is re-tagged on every bind so the recycle check above can find it.
		view1.setTag(view);

		return view1;

	}

}
