/*
 * Keeps an editable in-memory list of SyWorkGroupVm groups for a list view, with calls that
 * append, put one group at the top, replace one by id and remove by id. Each row is bound through
 * a QunZuItemView kept in the row view's tag. None of these changes redraws the list by itself.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.ui.view.QunZuItemView;

import java.util.ArrayList;
import java.util.List;

public class QunZuListAdapter extends BaseAdapter {

	private List<SyWorkGroupVm> mQunZuList = new ArrayList<SyWorkGroupVm>();

	public QunZuListAdapter() {

	}

	public void clear() {
		mQunZuList.clear();
	}

	public void addQunZuList(List<SyWorkGroupVm> qzList) {

		if (qzList != null && qzList.size() > 0)
			mQunZuList.addAll(qzList);
	}

	public void addQunZuToFirst(SyWorkGroupVm qz) {
		if (qz != null)
			mQunZuList.add(0, qz);
	}

	/**
	 * Replaces only the first entry whose id equals qz's id, and leaves the list unchanged if none
	 * matches.
	 */
	public void updateQunZu(SyWorkGroupVm qz) {
		if (qz != null)
			for (int i = 0; i < mQunZuList.size(); i++) {
				if (qz.getId().equals(mQunZuList.get(i).getId())) {
					mQunZuList.set(i, qz);
					break;
				}
			}
	}
	/**
	 * Matches are collected first and removed afterwards, because removing from mQunZuList inside
	 * the for-each loop would throw ConcurrentModificationException. Every entry with that id is
	 * removed.
	 */
	public void removeQunZu(String id) {		
		ArrayList<SyWorkGroupVm> list =new ArrayList<SyWorkGroupVm>();		
		for(SyWorkGroupVm qz:mQunZuList){			
			if(qz.getId().equals(id)){			
				list.add(qz);			
				}		
			}		
			if(list.size() > 0)		
			mQunZuList.removeAll(list);	
	}

	/**
	 * Returns the live list, so changes a caller makes go straight into what the adapter shows.
	 */
	public List<SyWorkGroupVm> getQunZuList() {
		return mQunZuList;
	}

	@Override
	public int getCount() {
		return mQunZuList.size();
	}

	@Override
	public Object getItem(int position) {
		return mQunZuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QunZuItemView gbView;
		if (convertView == null) {
			gbView = new QunZuItemView((Activity) parent
					.getContext());
			convertView = gbView.getView();
			convertView.setTag(gbView);
		} else
			gbView = (QunZuItemView) convertView.getTag();
		// Rebinds on every call, recycled views included, so each row shows the group at its
		// current position.
		if (gbView != null) {
			gbView.bindQunZu(mQunZuList.get(position));
			convertView = gbView.getView();
		}
		return convertView;
	}

}
