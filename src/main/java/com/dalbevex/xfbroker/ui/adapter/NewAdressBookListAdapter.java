/*
 * Builds one flat list for an Android list view that mixes String header rows, department rows and
 * address-book rows, and picks a row layout from the Java type of each entry. generateIndex groups
 * and sorts the departments into mDataList, adding count headers and a first-character index,
 * while contacts and selected contacts are kept in their own lists. addConut then rebuilds
 * countList, the only list the BaseAdapter methods read, choosing by mActionType between the
 * selected list alone or departments followed by contacts. mActionType is read only inside
 * addConut, so setActionType must be called before the add methods for a mode change to show.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyDepartmentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.AddressBookItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class NewAdressBookListAdapter extends BaseAdapter {

	/**
	 * Values for mActionType: ACTION_SELECT_CONTACTS makes addConut show only SelList, and any
	 * other value shows departments and contacts.
	 */
	public static final int ACTION_CONTACTS = 0;
	public static final int ACTION_SELECT_CONTACTS = 1;

	private int mActionType = ACTION_CONTACTS;
	/**
	 * Maps the first character of a group key to the mDataList position of that group's header
	 * row, filled in sorted group order by generateIndex.
	 */
	private LinkedHashMap<String, Integer> mLetterIndexMap = new LinkedHashMap<String, Integer>();
	private Context context;
	/**
	 * Grouped department rows built by generateIndex: a "key (count)" header string followed by
	 * that group's departments, with Department inserted at index 0 later by addConut.
	 */
	private List<Object> mDataList = new ArrayList<Object>();
	private List<Object> mTDataList = new ArrayList<Object>();

	private List<Object> cDataList = new ArrayList<Object>();
	/**
	 * Rebuilt by addConut from the lists above and read by getCount, getItem and getView.
	 */
	private List<Object> countList = new ArrayList<Object>();// 数据集合
	private List<SyDepartmentVm> deList = new ArrayList<SyDepartmentVm>();// 部门
	private List<SyAddressBook> coList = new ArrayList<SyAddressBook>();// 联系人

	/**
	 * Online status by address-book id, filled by updateOnlineStatus and read in getView.
	 */
	private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();
	private List<Object> SelList= new ArrayList<Object>();//已选联系人集合
	private boolean open;//是否点击
    /**
     * These header strings are compared with equals in the add methods so the same header is not
     * inserted twice, and in getView to choose the header style.
     */
    private String Department="部门";
    private String Contact="联系人";
    private String Title="点击展开部门列表";
    private String Late="最近联系人";
	private static String NoGroup = "未分组";

	public NewAdressBookListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the whole map, and a null or empty list leaves it empty so every contact shows
	 * offline. It does not redraw the list, so rows change only when they are next bound.
	 */
	public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
		mOnlineMap.clear();
		if (boList != null && boList.size() > 0) {
			for (SyBrokerOnlineVm bo : boList) {
				mOnlineMap.put(bo.getId(), bo.getOl());
			}
		}
	}

	/**
	 * Appends to deList and regroups everything but leaves countList alone, so new departments
	 * appear only after addContactsList or addSelecteList runs addConut.
	 */
	public void addDepartmentList(List<SyDepartmentVm> list) {
		if (list != null && list.size() > 0) {
			deList.addAll(list);
		}
		generateIndex();
	}
	
	/**
	 * Appends contacts, then puts the Contact header at index 0 unless it is already there, so
	 * repeated calls keep a single header at the top. A null or empty list adds nothing but still
	 * rebuilds countList.
	 */
	public void addContactsList(List<SyAddressBook> list){
		if (list != null && list.size() > 0) {
			cDataList.addAll(list);
			//智能判断添加联系人索引
			if(!cDataList.get(0).equals(Contact))
			cDataList.add(0, Contact);
		}
		addConut();
	}

	/**
	 * Unlike addContactsList, this replaces SelList instead of appending to it, then puts the Late
	 * header first.
	 */
	public void addSelecteList(List<SyAddressBook> list){
		SelList.clear();
		if (list != null && list.size() > 0) {
			SelList.addAll(list);
			//智能判断添加联系人索引
			if(!SelList.get(0).equals(Late))
				SelList.add(0, Late);
		}
		addConut();
	}

	/**
	 * Example in the default mode with mDataList ["A (1)", d1] and cDataList [Contact, c1]:
	 * countList becomes [Department, "A (1)", d1, Contact, c1]. An empty mDataList gets no
	 * Department header, and in select mode only SelList is copied.
	 */
	private void addConut(){
		countList.clear();
		if(mActionType==ACTION_SELECT_CONTACTS){
			if (SelList != null && SelList.size() > 0) {
				countList.addAll(SelList);
			}
		}else{
			if (mDataList != null && mDataList.size() > 0) {
				//智能判断添加部门索引
				if(!mDataList.get(0).equals(Department))
					mDataList.add(0, Department);
				countList.addAll(mDataList);
			}
			if (cDataList != null && cDataList.size() > 0) {
				countList.addAll(cDataList);
			}
		}
	}

	public int getActionType() {
		return mActionType;
	}

	public void setActionType(int actionType) {
		mActionType = actionType;
	}

	/**
	 * Clears the shown rows and the department and contact sources, but keeps SelList,
	 * mLetterIndexMap and mOnlineMap.
	 */
	public void clearCountList() {
		countList.clear();
		cDataList.clear();
		mDataList.clear();
		coList.clear();
		deList.clear();
	}

	public boolean setBooleanClick(boolean open) {
		return this.open=open;
	}

	/**
	 * Example: departments whose getFsp values are "Bx", "Ay" and "Az" form groups "B" and "A".
	 * After sorting, mDataList is ["A (2)", Ay, Az, "B (1)", Bx] and mLetterIndexMap is A→0, B→3.
	 * Inside a group, departments keep their deList order.
	 */
	private void generateIndex() {
		mDataList.clear();
		mLetterIndexMap.clear();
		HashMap<String, List<SyDepartmentVm>> gMap = new HashMap<String, List<SyDepartmentVm>>();
		for (int i = 0; i < deList.size(); i++)
			addAddressDepartment(gMap, deList.get(i));

		List<Entry<String, List<SyDepartmentVm>>> gList = new ArrayList<Entry<String, List<SyDepartmentVm>>>(
				gMap.entrySet());
		// HashMap iteration order is undefined, so sorting the entries fixes the group order. The
		// sort is stable, so keys that differ only in case keep the order the HashMap gave them.
		Collections.sort(gList,
				new Comparator<Entry<String, List<SyDepartmentVm>>>() {

					@Override
					public int compare(Entry<String, List<SyDepartmentVm>> lhs,
							Entry<String, List<SyDepartmentVm>> rhs) {
						return lhs.getKey().compareToIgnoreCase(rhs.getKey());
					}

				});
		gMap.clear();
		for (Entry<String, List<SyDepartmentVm>> entry : gList) {
			// Every key is either a one-character prefix or the non-empty NoGroup, so substring(0,
			// 1) cannot fail here.
			String sort = entry.getKey().substring(0, 1);
			if (!mLetterIndexMap.containsKey(sort))
				mLetterIndexMap.put(sort, mDataList.size());
			mDataList.add(String.format(new Locale("UTF-8"), "%s (%d)",
					entry.getKey(), entry.getValue().size()));
			for (SyDepartmentVm de : entry.getValue())
				mDataList.add(de);
		}
	}

	private void addAddressDepartment(
			Map<String, List<SyDepartmentVm>> gMap, SyDepartmentVm de) {
		String sort = NoGroup;
		// A null or empty getFsp falls into NoGroup.
		if (de.getFsp() != null && de.getFsp().length() > 0)
			sort = de.getFsp().substring(0, 1);
		// This local deList hides the field; it is the bucket for this key, created on first use.
		List<SyDepartmentVm> deList = gMap.get(sort);
		if (deList == null) {
			deList = new ArrayList<SyDepartmentVm>();
			gMap.put(sort, deList);
		}
		deList.add(de);
	}

	public LinkedHashMap<String, Integer> getLetterIndexMap() {
		return mLetterIndexMap;
	}

	@Override
	public int getCount() {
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
	public int getItemViewType(int position) {
		Object obj = countList.get(position);
		if (obj instanceof String) // 分组标题类型
			return 0;
		else if (obj instanceof SyDepartmentVm) // 部门类型
			return 1;
		else
			// 联系人类型
			return 2;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int vt = getItemViewType(position);
		String content;
		if (vt == 0) {
			TextView tv = null;
			// A recycled view is reused only if it is a TextView, because header rows are built in
			// code with no layout.
			if (convertView != null && convertView instanceof TextView)
				tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(parent.getContext());
				convertView = tv;
			}
			content = (String) countList.get(position);
			// Department and Contact get 16sp text and more padding. Every other string, including
			// group headers and Late, gets the 12sp style.
			if(Department.equals(content)||Contact.equals(content)){
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				tv.setPadding(20, 10, 20, 10);
				tv.setTextColor(Color.BLACK);
			}else{
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				tv.setPadding(20, 5, 5, 5);
				tv.setTextColor(Color.BLACK);
			}
			tv.setText(content);
			convertView.setVisibility(View.VISIBLE);
		} else if (vt == 1) { // 模板文件（部门类型）
			DepartmentViewHolder viewHolder = null;
			// The looked-up TextView is stored as the view's tag, so recycled department rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.adress_department_list_item, null);
				// Instantiate the widgets
				viewHolder = new DepartmentViewHolder();
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_tel1);

				// Associate the holder with the view for later lookup.
				convertView.setTag(viewHolder);

			} else {

				viewHolder = (DepartmentViewHolder) convertView.getTag();
			}

			SyDepartmentVm syDepartmentVm = (SyDepartmentVm) countList
					.get(position);
			String name = syDepartmentVm.getName();
			viewHolder.tvName.setText(name);

			convertView.setVisibility(View.VISIBLE);
		} else { // 模板文件（联系人类型）
			AddressBookItemView abView = null;
			// The item view object is kept as the tag of its root view. A recycled view without
			// one gets a new AddressBookItemView, and that needs the parent's context to be an
			// Activity.
			if (convertView != null) {
				Object tag = convertView.getTag();
				if (tag != null && tag instanceof AddressBookItemView)
					abView = (AddressBookItemView) convertView.getTag();
			}
			if (abView == null)
				abView = new AddressBookItemView((Activity) parent.getContext());
			convertView = abView.getView();
			convertView.setTag(abView);
			SyAddressBook ab = (SyAddressBook) countList.get(position);
			boolean online = false;
			// An id missing from mOnlineMap counts as offline, and an id that is present is online
			// only when its value is 1.
			if (mOnlineMap.containsKey(ab.getId()))
				online = mOnlineMap.get(ab.getId()) == 1;
			abView.bindAddressBook(ab, online, false);
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class DepartmentViewHolder {
		TextView tvName;
	}
}
