/*
 * Builds a flat, sectioned city picker list from a city array or list. Rows mix String headers, a
 * single located city and lists of cities that each render as one grouped row. generateIndex lays
 * out the rows in a fixed order: the located city, recent cities, then letter groups sorted
 * case-insensitively. It also records where each letter header sits so an index bar can jump to
 * it. getView renders headers as small TextViews and every other row as a CityListItemView,
 * passing on the selection listener.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.view.CityListItemView;
import com.dalbevex.xfbroker.util.ChinesePinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {

	/**
	 * Row model: String for headers, SyCityVm for a lone city, List<SyCityVm> for a group of
	 * cities shown in one row.
	 */
	private List<Object> mDataList;
	private List<SyCityVm> mCityList;
	/**
	 * Letter to header row index, in the sorted order the headers were added, for alphabet jump
	 * bars.
	 */
	private LinkedHashMap<String,Integer> mLetterIndexMap;
	private CityListItemView.OnCityItemSelectedListener mListener;
	
	public CityListAdapter(){
		super();
		mDataList = new ArrayList<Object>();
		mCityList = new ArrayList<SyCityVm>();
		mLetterIndexMap = new LinkedHashMap<String, Integer>();
	}
	
	public List<SyCityVm> getCityList(){
		return mCityList;
	}
	
	public void setCityList(SyCityVm[] cityList){
		mCityList.clear();
		mDataList.clear();
		mLetterIndexMap.clear();
		// With null or empty input generateIndex is not called, so the list is left with no rows,
		// including no location or recent rows.
		if(cityList != null && cityList.length > 0){
			for(int i = 0; i < cityList.length; i++){
				mCityList.add(cityList[i]);
			}
			generateIndex();
		}
	}
	
	public void setCityList(List<SyCityVm> cityList){
		mCityList.clear();
		mDataList.clear();
		mLetterIndexMap.clear();
		if(cityList != null && cityList.size() > 0){
			mCityList.addAll(cityList);
			generateIndex();
		}
	}

	/**
	 * Only standalone SyCityVm rows are matched, so cities inside recent or letter group lists are
	 * never found and yield -1.
	 */
	public int getRowIndex(String id){
				
		for(int i = 0; i < mDataList.size(); i++ ){
			if(mDataList.get(i) instanceof SyCityVm){
				SyCityVm city = (SyCityVm)mDataList.get(i);
				if(city.getId().equals(id))
					return i;
			}
		}
		return -1;
	}
	
	private void generateIndex(){
		mDataList.clear();
		mLetterIndexMap.clear();
		
		SyCityVm city = CityArea.getInstance().getLocationCityArea();
		if(city != null){
			// Each section is a header row followed by one data row.
			mDataList.add("定位城市");
			mDataList.add(city);
		}
		
		List<SyCityVm> citys = RecentData.getInstance().getRecentCity();
		if(citys != null && citys.size() > 0){
			mDataList.add("最近访问城市");
			mDataList.add(citys);
		}
		
		HashMap<String,List<SyCityVm>> groupMap = new HashMap<String,List<SyCityVm>>();
		for(int i = 0 ; i < mCityList.size(); i++){
			addCity(groupMap,mCityList.get(i));
		}
		
		// HashMap order is not defined, so groups are sorted by letter before they become rows.
		List<Map.Entry<String,List<SyCityVm>>> groupList = new ArrayList<Map.Entry<String,List<SyCityVm>>>(groupMap.entrySet());	
		Collections.sort(groupList, new Comparator<Map.Entry<String,List<SyCityVm>>>() { 
	        @Override 
	        public int compare(Map.Entry<String,List<SyCityVm>> o1, Map.Entry<String,List<SyCityVm>> o2) { 
	            return o1.getKey().compareToIgnoreCase(o2.getKey()); 
	        } 
	    });
		
		groupMap.clear();
		
		for(Map.Entry<String,List<SyCityVm>> entry : groupList){
			String letter = entry.getKey();
			if (!mLetterIndexMap.containsKey(letter)) {
				// Example: with both the location and recent sections present, rows 0 to 3 are
				// used, so the first letter header is stored at index 4 and the next at 6.
				mLetterIndexMap.put(letter, mDataList.size());
			}
			mDataList.add(letter);
			mDataList.add(entry.getValue());
		}
	}
	
	private void addCity(Map<String,List<SyCityVm>> groupMap,SyCityVm city)
	{
		// The group key is the upper-cased first letter of the name's pinyin initials.
		String dep = ChinesePinYin.getAllFirstLetter(city.getName()).toUpperCase().substring(0, 1);
		
		List<SyCityVm> abList = groupMap.get(dep);
    	if(abList == null){
    		abList = new ArrayList<SyCityVm>();
    		groupMap.put(dep, abList);
    	}
    	abList.add(city);
    }
    
    public LinkedHashMap<String,Integer> getLetterIndexMap(){
    	return mLetterIndexMap;
    }
    
    public void setOnCityItemSelectedListener(CityListItemView.OnCityItemSelectedListener l){
    	mListener = l;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = mDataList.get(position);
		// Only headers are Strings; SyCityVm and List rows both use type 1.
		if(obj instanceof String)
			return 0;
		else
			return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int vt = getItemViewType(position);
		if(vt == 0){
			TextView tv = null;

			if(convertView != null && convertView instanceof TextView)
				tv = (TextView)convertView;
			
			if(tv == null){
				tv = new TextView(parent.getContext());
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				convertView = tv;
			}
			
			// Padding is set on every bind, covering reused and new headers alike.
			tv.setPadding(20, 10, 20, 10);
			tv.setText((String)mDataList.get(position));			
		}
		else{	
			CityListItemView clView = null;
			if(convertView != null && convertView instanceof CityListItemView)
				clView = (CityListItemView)convertView;
			
			if(clView == null){
				clView = new CityListItemView(parent.getContext());
				convertView = clView;
			}
			Object obj = mDataList.get(position);
			if(obj instanceof SyCityVm){
				clView.setCity((SyCityVm)obj);
			} else if (obj instanceof List) {
				@SuppressWarnings("unchecked")
				List<SyCityVm> cityList = (List<SyCityVm>)mDataList.get(position);
				clView.setCityList(cityList);
			}
			
			// The listener is set again on each bind so recycled views always use the current one.
			clView.setOnCityItemSelectedListener(mListener);
		}
		
		return convertView;
	}

}
