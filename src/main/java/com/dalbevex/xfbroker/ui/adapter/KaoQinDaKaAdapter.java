/*
 * Feeds a list view with attendance punch records followed by at most one text row, drawing
 * records with KaoQinDaKaItemView and the text row with KaoQinDaKaFangJiaView. Callers load data
 * through addVmList and addStringList, and each of these rebuilds the combined countList. getView
 * reads countList and the two click flags, which are set from outside. It passes them to each
 * record view together with whether the refresh action should show. A record view gets its
 * listener from the hosting context when that context implements the item view's listener
 * interface.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.ui.view.KaoQinDaKaFangJiaView;
import com.dalbevex.xfbroker.ui.view.KaoQinDaKaItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KaoQinDaKaAdapter extends BaseAdapter {

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Combined rows shown by the list: all records first, then the text entries. addConut rebuilds
	 * it, and getCount, getItem and getView read only this list.
	 */
	private List<Object> countList = new ArrayList<Object>();
	private List<String> strList = new ArrayList<String>();
	private List<SyAttendanceVm> vmList = new ArrayList<SyAttendanceVm>();
	private Activity mActivity;
	private boolean mRefeshClick = true;
	private boolean mDaClick = true;

	public KaoQinDaKaAdapter(Activity act) {
		mActivity = act;
	}

	public void clearList() {
		countList.clear();
		strList.clear();
		vmList.clear();
	}

	/**
	 * Keeps only the newest string, so at most one text row exists; calls with "a" and then "b"
	 * leave just "b", at the end of the list.
	 */
	public void addStringList(String str) {
		strList.clear();
		strList.add(str);
		addConut();
	}

	/**
	 * Replaces the records; null or empty input leaves no records, while the text row stays.
	 */
	public void addVmList(List<SyAttendanceVm> list) {
		vmList.clear();
		if (list != null && list.size() > 0) {
			vmList.addAll(list);
		}
		addConut();
	}

	/**
	 * Must run after either source list changes, since the list is drawn only from countList.
	 */
	private void addConut() {
		countList.clear();
		if (vmList != null && vmList.size() > 0) {
			countList.addAll(vmList);
		}
		if (strList != null && strList.size() > 0) {
			countList.addAll(strList);
		}
	}

	public boolean isRefeshClick() {
		return mRefeshClick;
	}

	public void setRefeshClick(boolean mRefeshClick) {
		this.mRefeshClick = mRefeshClick;
	}

	public boolean isDaClick() {
		return mDaClick;
	}

	public void setDaClick(boolean mDaClick) {
		this.mDaClick = mDaClick;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = countList.get(position);
		// Records map to type 0; everything else, including a null entry, maps to type 1.
		if (obj != null && obj instanceof SyAttendanceVm) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		countList.size();
		return countList.size();
	}

	@Override
	public Object getItem(int position) {
		return countList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		int vt = getItemViewType(position);
		Log.e("TAG", "考勤打卡");
		Log.e("打卡", "更新打卡3");
		if (vt == 0) {
			KaoQinDaKaItemView v = null;
			// A recycled view is reused only when its tag holds a record item view; a view of the
			// other row type falls through to a new instance.
			if (convertView != null) {
				Object obj = convertView.getTag();
				if (obj != null && obj instanceof KaoQinDaKaItemView) {
					v = (KaoQinDaKaItemView) convertView.getTag();
				}
			}
			if (v == null) {
				v = new KaoQinDaKaItemView((Activity) parent.getContext());
			}
			view = v.getView();
			
			view.setTag(v);

			if (countList != null && countList.size() > 0) {
				if (position < countList.size()) {

					Object obj = countList.get(position);
					// The flag depends on the final row of the list, not on this row: when a text
					// row exists it is last, so the flag stays false for every record.
					Object obj1 = countList.get(countList.size() - 1);
					if (obj != null && obj instanceof SyAttendanceVm) {

						SyAttendanceVm vm = (SyAttendanceVm) obj;
						// the refresh action is shown while the last record has no punch time yet
						boolean showRefesh = false;
						if (obj1 != null && obj1 instanceof SyAttendanceVm) {
							SyAttendanceVm vm1 = (SyAttendanceVm) obj1;
							Date pt = vm1.getPt();
							if (pt != null && "0001-01-01".equals(sdf.format(pt))) {
								showRefesh = true;
							}
						}

						if (parent.getContext() != null 
								&& parent.getContext() instanceof KaoQinDaKaItemView.OnKaoQinDataListener) {
							v.setListener((KaoQinDaKaItemView.OnKaoQinDataListener) parent.getContext());
						}
						// The total row count and this position are passed so the item view can
						// tell where the record sits in the list.
						v.bindView(vm, countList.size(), position, showRefesh, mRefeshClick, mDaClick);

					}

				}

			}

		} else {
			KaoQinDaKaFangJiaView tv = null;
			if (convertView != null) {
				Object obj = convertView.getTag();
				if (obj != null && obj instanceof KaoQinDaKaFangJiaView) {
					tv = (KaoQinDaKaFangJiaView) convertView.getTag();
				}
			}

			if (tv == null) {
				tv = new KaoQinDaKaFangJiaView((Activity) parent.getContext());
			}
			view = tv.getView();
			view.setTag(tv);

			// The text row is rebound without any data.
			tv.bindView();

		}

		return view;
	}
}
