/*
 * Shows SyAddressBook entries as a flat list with no headers, each drawn by an AddressBookItemView
 * reused through the row view's tag. Online state comes from a map refreshed by
 * updateOnlineStatus. The checkable flag is passed straight to each row's bind call, and this
 * adapter keeps no record of which rows are checked.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.xfbroker.ui.view.AddressBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressBookListAdapter2 extends BaseAdapter {

	private boolean mCheckable;
	private List<SyAddressBook> mAddressList = new ArrayList<SyAddressBook>();
    private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();

	public boolean isCheckable() {
		return mCheckable;
	}

	public void setCheckable(boolean checkable) {
		mCheckable = checkable;
	}

	public List<SyAddressBook> getAddressBookList() {
		return mAddressList;
	}

    public void clearAddressBookList() {
        mAddressList.clear();
    }

	public void addAddressBookList(List<SyAddressBook> abList) {
		if (abList != null && abList.size() > 0) {
			mAddressList.addAll(abList);
		}
	}

	/**
	 * Replaces the whole map rather than merging, and does not redraw rows.
	 */
	public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
		mOnlineMap.clear();
		if (boList != null && boList.size() > 0) {
			for (SyBrokerOnlineVm bo: boList) {
				mOnlineMap.put(bo.getId(), bo.getOl());
			}
		}
	}

	@Override
	public int getCount() {
		return mAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressBookItemView abView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && (tag instanceof AddressBookItemView)) {
				abView = (AddressBookItemView)convertView.getTag();
			}
		}
		// New item views get no check listener here, unlike in AddressBookListAdapter.
		if (abView == null) {
			abView = new AddressBookItemView((Activity)parent.getContext());
		}
		convertView = abView.getView();
		convertView.setTag(abView);
		
		SyAddressBook ab = mAddressList.get(position);
		// Unlike AddressBookListAdapter, an id with no status entry counts as online. Only a
		// stored value other than 1 marks a contact offline.
		boolean online = true;
		if (mOnlineMap.containsKey(ab.getId())) {
			online = (mOnlineMap.get(ab.getId()) == 1);
		}
		abView.bindAddressBook(ab, online, mCheckable);
		return convertView;
	}

}
