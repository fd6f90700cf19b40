/*
 * Shows a list of SyDailyWorkReport entries, one RiBaoDetailHeaderView per entry, reusing the
 * wrapper stored in a recycled row's tag. Reports are added one at a time with null skipped, and
 * the caller must notify the adapter after changes.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.xfbroker.ui.view.RiBaoDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class RiBaoDetailAdapter extends BaseAdapter {
	private Context context;
	private List<SyDailyWorkReport> mReviewList = new ArrayList<SyDailyWorkReport>();

	public RiBaoDetailAdapter(Context context) {
		this.context = context;
	}

	public void clearReviewList() {
		mReviewList.clear();
	}

	/**
	 * Appends one report to the end; null is ignored.
	 */
	public void addReviewList(SyDailyWorkReport report){
		if (report!=null) 
			mReviewList.add(report);
	}
	@Override
	public int getCount() {
		return mReviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiBaoDetailHeaderView view = null;

		// Reuses the wrapper only when the tag is a RiBaoDetailHeaderView; otherwise a new one is
		// built from the parent's context, which must be an Activity.
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof RiBaoDetailHeaderView) {
				view = (RiBaoDetailHeaderView) convertView.getTag();
			}
		}
		if (view == null) {
			view = new RiBaoDetailHeaderView(
					(Activity) parent.getContext());
		}
		
		view.bindRiBao(mReviewList.get(position));
		
		
	
		View view1 = view.getView();
		// Tagging on every bind lets the next recycle of this row find the wrapper.
		view1.setTag(view);

		return view1;

	}

}
