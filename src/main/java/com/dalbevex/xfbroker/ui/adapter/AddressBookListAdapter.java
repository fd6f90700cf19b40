/*
 * Builds a sectioned contact list in which SyAddressBook entries are grouped under String header
 * rows. Both kinds share one flat list, and getView draws headers as plain TextViews and contacts
 * as AddressBookItemView rows. Each addAddressBookList call rebuilds the whole grouping from every
 * contact added so far. It also records the header row where each leading character first appears,
 * for a fast-scroll index. Check state lives in a separate list, changed by row callbacks or
 * setChecked, and a listener hears of each real change. The action type must be set before
 * contacts are added, because the grouping reads it.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.db.AddressBookDao;
import com.dalbevex.xfbroker.ui.view.AddressBookItemView;
import com.dalbevex.xfbroker.util.ChinesePinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddressBookListAdapter extends BaseAdapter implements AddressBookItemView.OnCheckedListener {

	public static final int ACTION_CONTACTS = 0;
	public static final int ACTION_SELECT_CONTACTS = 1;
	public static final int ACTION_QUN_MEMBERS = 2;
	public static final int ACTION_APPLY_JOIN_QUN = 3;

    private static String QunAdminGroup = "群主、管理员";
    private static String NoGroup = "未分组";

	private int mActionType = ACTION_CONTACTS;
	private boolean mMultiSelect;
	private OnCheckedListChangedListener mListener;

	private List<Object> mDataList = new ArrayList<Object>();
	private List<SyAddressBook> mAddressList = new ArrayList<SyAddressBook>();
    /**
     * Maps the first character of a group key to the index in mDataList of the first header with
     * that character, in sorted group order.
     */
    private LinkedHashMap<String, Integer> mLetterIndexMap = new LinkedHashMap<String, Integer>();
    /**
     * Maps a contact id to its online flag. Only the value 1 counts as online, and ids missing
     * from the map are drawn offline.
     */
    private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();
	private List<SyAddressBook> mCheckedList = new ArrayList<SyAddressBook>();

	public List<SyAddressBook> getAddressBookList() {
		return mAddressList;
	}
	
	public int getActionType() {
		return mActionType;
	}

	public void setActionType(int actionType) {
		mActionType = actionType;
	}
	
	public boolean isMultiSelect() {
		return mMultiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		mMultiSelect = multiSelect;
	}

	public void setOnCheckedListChangedListener(OnCheckedListChangedListener l) {
		mListener = l;
	}

    /**
     * Listeners hear of the cleared selection only if something was checked.
     */
    public void clearAddressBookList() {
        mAddressList.clear();
        mDataList.clear();
        mLetterIndexMap.clear();
		if (mCheckedList.size() > 0) {
			mCheckedList.clear();
			notifyCheckedListChanged();
		}
    }

	/**
	 * Rebuilds every section over the full accumulated list, not just the new items. Null or empty
	 * input leaves the index untouched.
	 */
	public void addAddressBookList(List<SyAddressBook> abList) {
		if (abList != null && abList.size() > 0) {
			mAddressList.addAll(abList);
			generateIndex();
		}
	}

	public List<SyAddressBook> getCheckedList() {
		return mCheckedList;
	}

	/**
	 * Searches the checked list first, so a contact is never added twice. Checking an id that is
	 * not in mAddressList does nothing. Rows are not redrawn here, so the new state shows after
	 * the next notifyDataSetChanged.
	 */
	public void setChecked(String id, boolean checked) {
        for (int i = 0; i < mCheckedList.size(); i++) {
            SyAddressBook ab = mCheckedList.get(i);
            if (ab.getId().equals(id)) {
                if (!checked) {
					mCheckedList.remove(i);
					notifyCheckedListChanged();
				}
				return;
            }
        }

		if (checked) {
			for (SyAddressBook ab: mAddressList) {
				if (ab.getId().equals(id)) {
					mCheckedList.add(ab);
					notifyCheckedListChanged();
					return;
				}
			}
		}
	}

	/**
	 * Returns the index of the first matching contact row, skipping headers, or -1 if there is
	 * none. In select mode, a contact that is also in the recent block is found there first.
	 */
	public int getRowIndex(String id) {
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i) instanceof SyAddressBook) {
				SyAddressBook ab = (SyAddressBook)mDataList.get(i);
				if (ab.getId().equals(id)) {
					return i;
				}
			}
		}
		return -1;
	}

    /**
     * The recent block goes before all groups and gets no letter-index entry, so every index
     * recorded below is shifted by its size.
     */
    private void generateIndex() {
		mDataList.clear();
        mLetterIndexMap.clear();

		if (mActionType == ACTION_SELECT_CONTACTS) {
			List<SyAddressBook> abs = RecentData.getInstance().getRecentContacts();
			if (abs != null && abs.size() > 0) {
			    mDataList.add(String.format("最近联系人 (%d人)", abs.size()));
				mDataList.addAll(abs);
			}
		}

        HashMap<String, List<SyAddressBook>> groupMap = new HashMap<String, List<SyAddressBook>>();

        AddressBookDao dao = new AddressBookDao();
        int count = dao.getCount();
        // When the list doesn't match the stored address book, departments are not grouped by name
        if (mAddressList.size() != count) {
            for (int i = 0; i < mAddressList.size(); i++) {
                addAddressBook2(groupMap, mAddressList.get(i));
            }
        } else {
            for (int i = 0; i < mAddressList.size(); i++) {
                addAddressBook(groupMap, mAddressList.get(i));
            }
        }

        List<Map.Entry<String, List<SyAddressBook>>> groupList = new ArrayList<Map.Entry<String, List<SyAddressBook>>>(groupMap.entrySet());
	    Collections.sort(groupList, new Comparator<Map.Entry<String, List<SyAddressBook>>>() {
            @Override
            public int compare(Map.Entry<String, List<SyAddressBook>> lhs, Map.Entry<String, List<SyAddressBook>> rhs) {
                // Admin keys come first and the rest follow in case-insensitive order, so a key
                // like "S Sales" sorts among the other S groups.
                return lhs.getKey().startsWith(QunAdminGroup) ? -1 : rhs.getKey().startsWith(QunAdminGroup) ? 1 : lhs.getKey().compareToIgnoreCase(rhs.getKey());
            }
        });
        groupMap.clear();

        for (Map.Entry<String, List<SyAddressBook>> entry: groupList) {
            // Given keys "S Sales" and "S Support", only the first sorted header gets the S entry.
            String letter = entry.getKey().substring(0, 1);
            if (!mLetterIndexMap.containsKey(letter)) {
                mLetterIndexMap.put(letter, mDataList.size());
            }
            // The header text is the key plus the member count. For example, key "S Sales" with 4
            // contacts gives "S Sales (4人)".
            mDataList.add(String.format(new Locale("UTF-8"), "%s (%d人)", entry.getKey(), entry.getValue().size()));
            for (SyAddressBook ab: entry.getValue()) {
                mDataList.add(ab);
            }
        }
    }

    /**
     * Flat grouping for lists that differ from the stored count. In group-members mode, admins go
     * to QunAdminGroup. Anyone else with a department shares the single-space key, and the rest go
     * to NoGroup.
     */
    private void addAddressBook2(Map<String, List<SyAddressBook>> groupMap, SyAddressBook ab) {
        String dep = NoGroup;
        if (mActionType == ACTION_QUN_MEMBERS && (ab.getWgRo() == 1 || ab.getWgRo() == 2)) {
            dep = QunAdminGroup;
        } else if (ab.getDep() != null && ab.getDep().size() > 0) {
            dep = " ";
        }
		
		List<SyAddressBook> abList = groupMap.get(dep);
		if (abList == null) {
			abList = new ArrayList<SyAddressBook>();
			groupMap.put(dep, abList);
		}
		abList.add(ab);
    }

    /**
     * Only the first department is used, so a contact in several departments appears in one group.
     * If getAllFirstLetter returns a string starting with "s" for department Sales, the key
     * becomes "S Sales", and its first character later feeds the letter index.
     */
    private void addAddressBook(Map<String, List<SyAddressBook>> groupMap, SyAddressBook ab) {
        String dep = NoGroup;
        if (mActionType == ACTION_QUN_MEMBERS && (ab.getWgRo() == 1 || ab.getWgRo() == 2)) {
            dep = QunAdminGroup;
        } else if (ab.getDep() != null && ab.getDep().size() > 0) {
            dep = ChinesePinYin.getAllFirstLetter(ab.getDep().get(0)).toUpperCase();
            dep = dep.substring(0,1) + " " + ab.getDep().get(0);
        }
		
		List<SyAddressBook> abList = groupMap.get(dep);
		if (abList == null) {
			abList = new ArrayList<SyAddressBook>();
			groupMap.put(dep, abList);
		}
		abList.add(ab);
    }

	/**
	 * Replaces the whole map, so contacts absent from boList are then drawn offline. Visible rows
	 * change only after the list redraws.
	 */
	public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
		mOnlineMap.clear();
		if (boList != null && boList.size() > 0) {
			for (SyBrokerOnlineVm bo: boList) {
				mOnlineMap.put(bo.getId(), bo.getOl());
			}
		}
	}

    public LinkedHashMap<String, Integer> getLetterIndexMap() {
	    return mLetterIndexMap;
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
	    return (obj instanceof String) ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    int vt = getItemViewType(position);
		// Header rows reuse convertView only when it is a TextView. Padding and text are reapplied
		// on every bind.
		if (vt == 0) {
			TextView tv = null;
			if (convertView != null && (convertView instanceof TextView)) {
				tv = (TextView)convertView;
			}
			if (tv == null) {
				tv = new TextView(parent.getContext());
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				convertView = tv;
			}
			tv.setPadding(20, 10, 20, 10);
			tv.setText((String)mDataList.get(position)); 
			Log.e("getView", (String)mDataList.get(position));
		} else {
			AddressBookItemView abView = null;
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag != null && (tag instanceof AddressBookItemView)) {
					abView = (AddressBookItemView)convertView.getTag();
				}
			}
			if (abView == null) {
				// Only newly built item views register this adapter as their listener. Recycled
				// views keep the registration they got when created.
				abView = new AddressBookItemView((Activity)parent.getContext());
				abView.setOnCheckedListener(this);
			}
			convertView = abView.getView();
			convertView.setTag(abView);
			
			SyAddressBook ab = (SyAddressBook)mDataList.get(position);
			boolean online = false;
			if (mOnlineMap.containsKey(ab.getId())) {
				online = (mOnlineMap.get(ab.getId()) == 1);
			}
			abView.bindAddressBook(ab, online, mMultiSelect);
			// The checkbox state is restored from mCheckedList on every bind, because recycled
			// views carry the previous row's state.
			if (mMultiSelect) {
			    abView.setChecked(mCheckedList.contains(ab));
			}
		}
		return convertView;
	}

	@Override
	public void onChecked(AddressBookItemView view, SyAddressBook ab, boolean checked) {
		if (checked && !mCheckedList.contains(ab)) {
			mCheckedList.add(ab);
			notifyCheckedListChanged();
		} else if (!checked && mCheckedList.contains(ab)) {
			mCheckedList.remove(ab);
			notifyCheckedListChanged();
		}
	}

	/**
	 * Passes the adapter's own list, not a copy, so listeners see later changes to it.
	 */
	private void notifyCheckedListChanged() {
		if (mListener != null) {
			mListener.onCheckedListChanged(mCheckedList);
		}
	}

	public interface OnCheckedListChangedListener {
		public void onCheckedListChanged(List<SyAddressBook> checkedList);
	}
}
