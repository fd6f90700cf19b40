/*
 * Builds the rows of a location picker: a header label, then a saved history location, the
 * selected location, and the other results. Callers set the selection and history first and then
 * call setLocationResult, which assembles mDataList. getView draws String rows as styled TextViews
 * and LocationInfo rows through LocationItemView, marking the selected location as checked.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.ui.view.LocationItemView;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {
	private List<Object> mDataList = new ArrayList<Object>();
	private LocationInfo mSelected;
	private LocationInfo mHistory;//历史位置

	/**
	 * Chooses which of the two header labels heads the list.
	 */
	private boolean showTitle = true;

	public LocationInfo getSelected() {
		return mSelected;
	}

	public void setSelected(LocationInfo selected) {
		this.mSelected = selected;
	}
	public LocationInfo getHistory() {
		return mHistory;
	}
	public void setHistory(LocationInfo history) {
		this.mHistory = history;
	}



	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	/**
	 * Reads mSelected, mHistory and showTitle at call time, so later changes to them show only
	 * after this runs again.
	 */
	public void setLocationResult(List<LocationInfo> locList) {
		mDataList.clear();
		if (showTitle)
		mDataList.add("不显示位置信息");
		else
		mDataList.add("附近位置");
		if (mHistory != null) {
			mDataList.add(mHistory);
		}
		// Equality uses LocationInfo.equals; when the selection equals the history location, it
		// appears once, in the history slot.
		if (mSelected != null && !mSelected.equals(mHistory)) {
			mDataList.add(mSelected);
		}
		if (locList != null && locList.size() > 0) {
			for (LocationInfo loc : locList) {
				// Results equal to the selection are skipped because it is already listed.
				if (!loc.equals(mSelected))
					mDataList.add(loc);
			}
		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = mDataList.get(position);
		if (obj instanceof LocationInfo) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int vt = getItemViewType(position);
		if (vt == 0) {
			TextView tv = null;
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (tv == null) {
				tv = new TextView(parent.getContext());
			}
			view = tv;
			tv.setGravity(Gravity.CENTER);
			int p = 20;
			tv.setPadding(p, p, p, p);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(tv.getResources().getColor(R.color.app_blue));
			tv.setText((String) mDataList.get(position));
			// The header shows the tick when nothing is selected, so it acts as the "no location"
			// choice.
			if (mSelected == null) {
				// 没有地址的时候是打勾的
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} else {
			LocationItemView locView = null;
			if (convertView != null) {
				Object obj = convertView.getTag();
				if (obj != null && obj instanceof LocationItemView) {
					locView = (LocationItemView) convertView.getTag();
				}
			}
			if (locView == null) {
				locView = new LocationItemView((Activity) parent.getContext());
			}
			view = locView.getView();
			view.setTag(locView);
			LocationInfo loc = (LocationInfo) mDataList.get(position);

			locView.bindLocation(loc);
			// The check mark follows equality with the current selection.
			locView.setChecked(loc.equals(mSelected));
		}
		return view;
	}
}
