/*
 * Feeds an expandable list of contacts whose groups and children are rebuilt from several source
 * lists. addDepartmentList passes department data to generateIndex. generateIndex buckets
 * departments by the first character of fsp, sorts the buckets ignoring case, and flattens them
 * into mDataList as a header string followed by its departments, noting where each letter starts.
 * addContactsList and addSelecteList then call setData, which copies either the selectable list or
 * the department and contact lists into groupArray and childArray, depending on mActionType.
 * addDepartmentList and setActionType do not call setData, so the visible groups change only after
 * one of the two add calls.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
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

public class ContactsBookAdapter extends BaseExpandableListAdapter {
	public static final int ACTION_CONTACTS = 0;// 联系人列表
	public static final int ACTION_SELECT_CONTACTS = 1;// 联系人列表 单选
    private int mActionType = ACTION_CONTACTS;// 记录当前的切换模式
	private Context context;
	private List<SyDepartmentVm> deList = new ArrayList<SyDepartmentVm>();
	/**
	 * Flattened, sorted department rows built by generateIndex: String headers such as "B (2)"
	 * mixed with the SyDepartmentVm items of each bucket.
	 */
	private List<Object> mDataList = new ArrayList<Object>();
	private List<Object> cDataList = new ArrayList<Object>();
    /**
     * Maps each bucket's first character to the index of its header in mDataList, in sorted
     * insertion order. It matches mDataList only as last built by generateIndex.
     */
    private LinkedHashMap<String, Integer> mLetterIndexMap = new LinkedHashMap<String, Integer>();
    /**
     * Maps a broker id to the ol value from updateOnlineStatus calls. Ids that are not present
     * render as offline.
     */
    private HashMap<String,Integer> mOnlineMap=new HashMap<String,Integer>();
	private List<Object> SelList=new ArrayList<Object>();
	
	private static String NoGroup = "未分组";
	/**
	 * groupArray and childArray are parallel: childArray.get(i) holds the rows of the group titled
	 * groupArray.get(i).
	 */
	private List<String> groupArray=new ArrayList<String>();
	private List<List<Object>> childArray=new ArrayList<List<Object>>();
       

    public ContactsBookAdapter(Context context) {
    	this.context = context;	
    }
    
    // 返回当前列表的模式
    public int getActionType() {
        return mActionType;
    }
    public void setActionType(int ActionType) {
    	this.mActionType=ActionType;
    }
  
    
    public List<String> getGroupList(){
    	return groupArray;
    }
    public List<List<Object>> getChildList(){
    	return childArray;
    }
    
    /**
     * Empties the source lists and online states but not groupArray, childArray, SelList or
     * mLetterIndexMap. The list keeps showing its old groups until setData runs again.
     */
    public void clearCountList() {
    	deList.clear();
    	mDataList.clear();
    	cDataList.clear();
        mOnlineMap.clear(); 
    }
    
    /**
     * Entries are merged into mOnlineMap, so a later status for the same id overwrites the earlier
     * one. A null or empty list changes nothing.
     */
    public void updateOnlineStatus(List<SyBrokerOnlineVm> boList){
        if(boList!=null && boList.size()>0){
	    	for(SyBrokerOnlineVm bo : boList){
	    		mOnlineMap.put(bo.getId(), bo.getOl());
	    	}
    	}
    }
    
    /**
     * Departments accumulate across calls, and the whole index is rebuilt from deList every time,
     * even when the new list is null or empty.
     */
    public void addDepartmentList(List<SyDepartmentVm> list) {
    	 if (list != null && list.size() > 0) {
    		 deList.addAll(list);
    	 }  
    	 generateIndex();
    }
    public void addContactsList(List<SyAddressBook> list) {
	   	 if (list != null && list.size() > 0) {
	   		 cDataList.addAll(list);
	   	 } 
	   	 setData();
	}
    //当前的可选经纪人列表
    public void addSelecteList(List<SyAddressBook> list) {
    	// Unlike the other add methods, this replaces the previous selection instead of appending
    	// to it.
    	SelList.clear();
	   	 if (list != null && list.size() > 0) {
	   	     SelList.addAll(list);
	   	 }
	   	 setData();
	}
    //重置选通讯录的数据
    private void setData(){
    	// Groups are rebuilt from scratch on each call. In select mode only a non-empty SelList
    	// yields a group. Otherwise departments come first and contacts second, and an empty
    	// source produces no group, so with both empty the list has no groups.
    	groupArray.clear();
    	childArray.clear();
    	if(mActionType == ACTION_SELECT_CONTACTS){
    		if(SelList != null && SelList.size() >0){
        		addInfo("最近联系人", SelList);
        	}
    	}else{
	    	if(deList != null && deList.size() >0 && cDataList !=null && cDataList.size()>0){
	    		addInfo("部门", mDataList);
	    		addInfo("联系人", cDataList);
	    	}else if((deList == null || deList.size() ==0) && cDataList !=null &&cDataList.size()>0){
	    		addInfo("联系人", cDataList);
	    	}else if( (cDataList ==null || cDataList.size() == 0) && deList !=null && deList.size()>0){
	    		addInfo("部门", mDataList);
	    	}
    	}
    }
    

	/**
	 * Copies the rows into a new list, so later clears of mDataList or cDataList do not change the
	 * children already shown.
	 */
	private void addInfo(String group, List<Object> list){
		groupArray.add(group);
		List<Object> childItem=new ArrayList<Object>();
		for (int i = 0; i < list.size(); i++) {
			childItem.add(list.get(i));
		} 
		childArray.add(childItem);
	}
    
    /**
     * Worked example: fsp values "Bo", "Ann" and "Bee" give buckets A=[Ann] and B=[Bo, Bee]. After
     * sorting, mDataList is ["A (1)", Ann, "B (2)", Bo, Bee] and mLetterIndexMap is {A=0, B=2}.
     */
    private void generateIndex() {
    	mDataList.clear();
    	mLetterIndexMap.clear();
    	
    	HashMap<String, List<SyDepartmentVm>> groupMap = new HashMap<String, List<SyDepartmentVm>>();
        
        for (int i = 0; i < deList.size(); i++) {
        	addAddressDepartment(groupMap, deList.get(i));
        }
    	
        List<Entry<String, List<SyDepartmentVm>>> groupList = new ArrayList<Entry<String, List<SyDepartmentVm>>>(groupMap.entrySet());
        // Bucket keys are compared ignoring case, yet the bucketing itself is case-sensitive. So
        // "a" and "A" stay separate buckets that sort next to each other.
        Collections.sort(groupList, new Comparator<Entry<String, List<SyDepartmentVm>>>(){
			@Override
			public int compare(Entry<String, List<SyDepartmentVm>> lhs, Entry<String, List<SyDepartmentVm>> rhs) {
				return lhs.getKey().compareToIgnoreCase(rhs.getKey());
			}
        });
        groupMap.clear();
	    for (Entry<String, List<SyDepartmentVm>> entry : groupList) {
	    	// Every key is one character except the NoGroup bucket, whose index entry uses its
	    	// first character.
	    	String letter = entry.getKey().substring(0, 1);
            if (!mLetterIndexMap.containsKey(letter)) {
                mLetterIndexMap.put(letter, mDataList.size());
            }
            
            mDataList.add(String.format(new Locale("UTF-8"), "%s (%d)", entry.getKey(), entry.getValue().size()));
            
            for (SyDepartmentVm de : entry.getValue()) {
            	mDataList.add(de);
            }
        }
    }
    
    /**
     * Files the department under the first character of its fsp, creating the bucket list the
     * first time a key is seen.
     */
    private void addAddressDepartment(Map<String, List<SyDepartmentVm>> groupMap, SyDepartmentVm de) {
    	String group = NoGroup;
        // An empty fsp falls back to NoGroup.
        if (de.getFsp() != null && de.getFsp().length() > 0) {
            group = de.getFsp().substring(0,1);
        }
        
        // This local deList shadows the field: it is the bucket list, not the department source.
        List<SyDepartmentVm> deList = groupMap.get(group);
        if (deList == null) {
            deList = new ArrayList<SyDepartmentVm>();
            groupMap.put(group, deList);
        }
        
        deList.add(de);
    }
    
    public LinkedHashMap<String, Integer> getLetterIndexMap() {
        return mLetterIndexMap;
    }


	@Override
	public int getGroupCount() {
		return groupArray.size();
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}


	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public boolean hasStableIds() {
		
		return true;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.contactbook_group_item, null);
			viewHolder = new GroupViewHolder();
			viewHolder.ivGroup = (ImageView)convertView.findViewById(R.id.im_group);
			viewHolder.tvGroup = (TextView)convertView.findViewById(R.id.tv_group);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		String name = groupArray.get(groupPosition);
		viewHolder.tvGroup.setText(name);
		// Swaps between the ex_down and ex_right drawables according to isExpanded.
		if (isExpanded){
			viewHolder.ivGroup.setImageDrawable(context.getResources().getDrawable(R.drawable.ex_down));
		}else{
			viewHolder.ivGroup.setImageDrawable(context.getResources().getDrawable(R.drawable.ex_right));
		}
		return convertView;
	}


	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Type 0 is a bucket header String from mDataList, type 1 a SyDepartmentVm, and type 2
		// anything else, which getChildView casts to SyAddressBook. The values must stay below
		// getChildTypeCount.
		Object obj = childArray.get(groupPosition).get(childPosition);
		
		if (obj instanceof String) {
			return 0;
		} else if (obj instanceof SyDepartmentVm) {
			return 1;
		} else {
			return 2;
		}
	}
	
	@Override
	public int getChildTypeCount() {
		return 3;
	}
	
	

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
				
		int vt = getChildType(groupPosition, childPosition);
		if (vt == 0) {
			// Header rows are plain TextViews built in code, and a recycled view of another class
			// is replaced.
			TextView tv = null;
			if (convertView != null) {
				if (convertView instanceof TextView) {
					tv = (TextView)convertView;
				}
			}
			
			if (tv == null) {
				tv = new TextView(parent.getContext());
				convertView = tv;
			}
			
			String content = (String) childArray.get(groupPosition).get(childPosition);
			tv.setBackgroundResource(R.color.list_group_bg);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setPadding(20, 5, 5, 5);
			tv.setTextColor(Color.BLACK);
			tv.setText(content);
			convertView.setVisibility(View.VISIBLE);
		}
		else if(vt == 1){
		   DepartmentViewHolder viewHolder;
		   if (convertView == null) {
				convertView = View.inflate(context, R.layout.adress_department_list_item, null);
				viewHolder = new DepartmentViewHolder();
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_tel1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DepartmentViewHolder)convertView.getTag();
			}
		   SyDepartmentVm syDepartmentVm =(SyDepartmentVm)childArray.get(groupPosition).get(childPosition);
		   String name = syDepartmentVm.getName();
		   viewHolder.tvName.setText(name);
		   convertView.setVisibility(View.VISIBLE);
		}   	
		else{
            // The AddressBookItemView is kept as the row's tag so that a recycled row reuses it.
            // Creating a new one needs the parent's context to be an Activity.
            AddressBookItemView abView = null;      	
            if(convertView != null){
            	Object tag = convertView.getTag();
            	if(tag != null && tag instanceof AddressBookItemView){
            		abView = (AddressBookItemView)convertView.getTag();
            	}
            }
            if(abView == null){
            	abView = new AddressBookItemView((Activity)parent.getContext());
            }

            convertView = abView.getView();
            convertView.setTag(abView);
            SyAddressBook ab =(SyAddressBook)childArray.get(groupPosition).get(childPosition);
            // A row is online only when the map holds 1 for its id; a missing id or any other
            // value leaves it offline.
            boolean online = false;
            if (mOnlineMap.containsKey(ab.getId())) {
            	// 1 表示在线
            	if (mOnlineMap.get(ab.getId()).intValue() == 1) {
            		online = true;
            	} else {
            		online = false;
            	}
            }
          
            abView.bindAddressBook(ab, online,false);
            convertView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	class GroupViewHolder {
		ImageView ivGroup;
		TextView tvGroup;
	}
	class DepartmentViewHolder {
		TextView tvName;
	}

}
