/*
 * Lets the user pick a residential compound or, in development (loupan) mode, a development in a
 * city, either from earlier picks or from a keyword search through OpenApi.getHouseRepository, and
 * hands the choice back to the caller. The static starters put the mode and city into the intent.
 * onCreate reads them, builds the recent list and asks the pull-to-refresh content to load, and
 * every page request from it is routed to doSearch. doSearch uses the search text and mode to
 * choose between showing recent picks, fetching all developments of the city, or running a keyword
 * query, and each new request cancels the previous one through mLastCb. The adapter rebuilds its
 * rows from one of three lists according to its list mode, and tapping an item records it,
 * broadcasts it and finishes with RESULT_OK.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.ui.view.XiaoQuItemView;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoQuSearchActivity extends BaseActivity {
	private static final int ACTION_XIAOQU = 0;
	private static final int ACTION_LOUPAN = 1;
	
	/**
	 * Adapter list modes: LIST_RECENT shows recent picks plus the all-developments list, and
	 * LIST_SEARCH shows only keyword results.
	 */
	private static final int LIST_RECENT = 0;
	private static final int LIST_SEARCH = 1;
	
	private TextView mTvCity;
	private CleanableEditText mEdtSearch;
	private ListView mListView;
	private XiaoQuAdapter mAdapter;
	private PtrListContent mPtrContent;
	/**
	 * True for any action type other than ACTION_XIAOQU.
	 */
	private boolean isLouPan;
	
	/**
	 * mRecentList holds only entries whose cid matches the current city; mAllLouPanList is filled
	 * only by loadAllLouPan; mSearchResultList only by the keyword search.
	 */
	private List<SyAutomaticHouseRepository> mRecentList = new ArrayList<SyAutomaticHouseRepository>();
	private List<SyAutomaticHouseRepository> mAllLouPanList = new ArrayList<SyAutomaticHouseRepository>();
	private List<SyAutomaticHouseRepository> mSearchResultList = new ArrayList<SyAutomaticHouseRepository>();
	
	private SyCityVm mCity;
	private int mActionType = ACTION_XIAOQU;
	/**
	 * Callback of the request in flight. It is cancelled before a new request starts and set to
	 * null once its response is completed.
	 */
	private ApiResponseBase mLastCb;


    /**
     * Both starters put the same two extras. A null city makes onCreate fall back to the current
     * city from CityArea.
     */
    public static void searchXiaoQu(
            Activity act, int requestCode, SyCityVm city) {
        Intent intent = new Intent(
                act, XiaoQuSearchActivity.class);
        intent.putExtra("ActionType", ACTION_XIAOQU);
        intent.putExtra("City", city);
        act.startActivityForResult(intent, requestCode);
    }
    	
	public static void searchLouPan(
            Activity act, int requestCode, SyCityVm city, boolean baobei) {
        Intent intent = new Intent(
                act, XiaoQuSearchActivity.class);
        intent.putExtra("ActionType", ACTION_LOUPAN);
        intent.putExtra("City", city);
        act.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Started through the Fragment, so the result goes to that fragment's onActivityResult rather
     * than to the host activity's.
     */
    public static void searchLouPan(
    		Fragment act, int requestCode, SyCityVm city, boolean baobei) {
        Intent intent = new Intent(
                act.getActivity(), XiaoQuSearchActivity.class);
        intent.putExtra("ActionType", ACTION_LOUPAN);
        intent.putExtra("City", city);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Intent intent = getIntent();
    	mActionType = intent.getIntExtra("ActionType", ACTION_XIAOQU);
    	isLouPan = mActionType != ACTION_XIAOQU;
    	
    	mCity = (SyCityVm) intent.getSerializableExtra("City");
    	// mCity can still be null here if CityArea has no current city. Later code checks for null
    	// before using it.
    	if(mCity == null) mCity = CityArea.getInstance().getCurrentCityArea();
    	updateRecentList();
    	
        super.onCreate(savedInstanceState);
        
        // mPtrContent is assigned only in getContentView, so this line relies on that having run
        // inside super.onCreate. The load ends in doSearch through the getPage override.
        mPtrContent.loadInitialPage(true);
    }

    @Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_search_xiaoqu;
	}

	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected void initView() {
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mTvCity.setText((mCity == null) ? "" : mCity.getName());
		mTvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityAreaDialog dlg = new CityAreaDialog();
				dlg.setAnchor(mTitlebarHolder, 0, 1);
				dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
					@Override
					public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
						// Compared by reference. On a change, the text is cleared, the recent list
						// is filtered again for the new city and the first page is reloaded.
						if(city != mCity) {
							mCity = city;
							mTvCity.setText((mCity == null) ? "" : mCity.getName());
							mEdtSearch.setText("");
							updateRecentList();
							mPtrContent.loadInitialPage(true);
						}
					}
				});
				dlg.selectCity(getFragmentManager(), mCity);
			}
		});
		
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint(isLouPan ? R.string.search_loupan_hint1 : R.string.search_xiaoqu_hint);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text triggers a search here. Clearing the field does not refresh
				// the list through this watcher.
				if(s != null && !StringUtils.isEmpty(s.toString())) {
					doSearch();
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isHandle = false;
				// The IME search key is handled only when there is text. Otherwise false lets the
				// default editor behaviour run.
				if(actionId == EditorInfo.IME_ACTION_SEARCH
						&& !StringUtils.isEmpty(mEdtSearch.getText().toString())) {
					doSearch();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					isHandle = true;
				}
				return isHandle;
			}
		});

		mAdapter = new XiaoQuAdapter();
		// updateRecentList already ran in onCreate, so recent rows appear before any response
		// arrives.
		mAdapter.setListMode(LIST_RECENT);
		
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Header rows are Strings, so this check skips them and only taps on a house item
				// select something.
				if(obj != null && (obj instanceof SyAutomaticHouseRepository)) {
					SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
					if(mCity != null) xq.setCid(mCity.getId()); // 记录所属城市
					
					if(isLouPan) RecentData.getInstance().addRecentLouPan(xq);
					else RecentData.getInstance().addRecentXiaoQu(xq);
					RecentData.getInstance().save();
					
					Intent data = new Intent();
					data.putExtra("City", mCity);
					data.putExtra("Selected", xq);
					
					// The same intent serves as both the broadcast and the activity result, so
					// both carry the City and Selected extras.
					data.setAction(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN);
					sendBroadcast(data);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
	}
	
	@Override
	protected View getContentView() {
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// pageIndex and refresh are ignored. Every load or pull-to-refresh repeats
				// doSearch with the current text.
				doSearch();
			}
		};
		
		return mPtrContent.getView();
	}
	
	/**
	 * Only rebuilds mRecentList and does not notify the adapter. The rows change on the next
	 * setListMode call.
	 */
	private void updateRecentList() {
		mRecentList.clear();
		
		if(mCity != null) {
			List<SyAutomaticHouseRepository> houseList;
			if(isLouPan) houseList = RecentData.getInstance().getRecentLouPan();
			else houseList = RecentData.getInstance().getRecentXiaoQu();
			if(houseList != null && houseList.size() > 0) {
				for(SyAutomaticHouseRepository house : houseList) {
					// Stored items without a cid are skipped. Items saved through the click
					// handler get a cid whenever a city was set.
					if(house != null && house.getCid() != null && house.getCid().equals(mCity.getId())) {
						mRecentList.add(house);
					}
				}
			}
		}
	}
	
	private void loadAllLouPan() {
		// Asks for up to 200 entries with Isn and Ce set, against 20 for a keyword search.
		// doSearch calls this only when mCity is non-null.
		ApiInputParams params = new ApiInputParams("Isn", 1);
		params.put("Ce", 1); // 可报备
		params.put("Cs", mCity.getId());
		params.put("x", 200);
		
		if(mLastCb != null) mLastCb.cancel();
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
            	// A null ret leaves the lists unchanged. A response that is not yet completed
            	// still updates the rows but keeps the loading state.
            	if(ret != null) {
            		SyAutomaticHouseRepository[] lpList = ret.fromExtend(SyAutomaticHouseRepository[].class);
            		mAllLouPanList.clear();
        			if(lpList != null && lpList.length > 0) {
        				for(SyAutomaticHouseRepository lp : lpList) {
        					mAllLouPanList.add(lp);
        				}
        			}
    				// Stays in recent mode so that the fetched developments are shown below the
    				// recent picks.
    				mAdapter.setListMode(LIST_RECENT);
    				mAdapter.notifyDataSetChanged();
            	}
            	
            	if(completed) {
            		mPtrContent.loadComplete();
            		mLastCb = null;
            	}
            }
        };
        
        mPtrContent.showLoading(R.string.search_hint);
        OpenApi.getHouseRepository(params, mLastCb);
	}
	
	private void doSearch() {
		String key = mEdtSearch.getText().toString();
		if(StringUtils.isEmpty(key)) {
			// Example: empty text in compound mode shows only recent picks, and the same happens
			// in development mode without a city. Empty text in development mode with a city
			// fetches all developments.
			if(mActionType != ACTION_LOUPAN || mCity == null) {
				if(mLastCb != null) mLastCb.cancel();
				mLastCb = null;
				
				mAdapter.setListMode(LIST_RECENT);
				mAdapter.notifyDataSetChanged();
				
				mPtrContent.loadComplete();
			}
			else {
				loadAllLouPan();
			}
			return;
		}
		else {
			ApiInputParams params = new ApiInputParams("q", key);
			if(isLouPan) params.put("Isn", 1);
			if(mCity != null) params.put("Cs", mCity.getId());
			// Keyword results are limited to one page of 20, and the page index from getPage is
			// not sent.
			params.put("x", 20); // 每页最多返回20条记录
			
			if(mLastCb != null) mLastCb.cancel();
	        mLastCb = new ApiResponseBase() {
	            @Override
	            public void onResponse(boolean completed, ApiBaseReturn ret) {
	            	if(ret != null) {
	            		SyAutomaticHouseRepository[] xqList = ret.fromExtend(SyAutomaticHouseRepository[].class);
	            		mSearchResultList.clear();
	        			if(xqList != null && xqList.length > 0) {
	        				for(SyAutomaticHouseRepository xq : xqList) {
	        					mSearchResultList.add(xq);
	        				}
	        			}
	    				// Switching to LIST_SEARCH hides the recent and all-developments rows
	    				// until the mode changes again.
	    				mAdapter.setListMode(LIST_SEARCH);
	    				mAdapter.notifyDataSetChanged();
	            	}
	            	
	            	if(completed) {
	            		mPtrContent.loadComplete();
	            		mLastCb = null;
	            	}
	            }
	        };
	        
	        mPtrContent.showLoading(R.string.search_hint);
	        OpenApi.getHouseRepository(params, mLastCb);
		}
	}
	

	/**
	 * Mixes String group headers and house items in one list. Example: 2 recent picks and 3
	 * developments give [header, r1, r2, header, d1, d2, d3], so getCount is 7.
	 */
	private class XiaoQuAdapter extends BaseAdapter {
		private int listMode = LIST_RECENT;
		private ArrayList<Object> dataList = new ArrayList<Object>();
		
		public void setListMode(int listMode) {
			this.listMode = listMode;
			updateData();
		}
		/**
		 * Reads the activity's lists directly, so a caller must call notifyDataSetChanged after
		 * this for the ListView to redraw. A header is added only when its list is non-empty.
		 */
		public void updateData() {
			dataList.clear();
			
			if(listMode == LIST_RECENT) {
				if(mRecentList != null && mRecentList.size() > 0) {
					dataList.add(isLouPan ? "最近搜索的楼盘" : "最近搜索的小区");
					dataList.addAll(mRecentList);
				}
				
				if(mAllLouPanList != null && mAllLouPanList.size() > 0) {
					dataList.add("当前城市所有可报备楼盘");
					dataList.addAll(mAllLouPanList);
				}
				
				// The hint text on mPtrContent changes with the mode: in search mode it states
				// that nothing was found.
				mPtrContent.setHint(isLouPan ? "搜索楼盘名称，支持拼音和首字母" : "搜索小区名称，支持拼音和首字母");
			}
			if(listMode == LIST_SEARCH) {
				if(mSearchResultList != null && mSearchResultList.size() > 0) {
					dataList.addAll(mSearchResultList);
				}
				
				mPtrContent.setHint(isLouPan ? "没有找到相应的楼盘" : "没有找到相应的小区");
			}
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			Object obj = getItem(position);
			// Type 0 is a header and type 1 is an item. This must agree with getViewTypeCount
			// returning 2.
			return (obj != null && (obj instanceof String)) ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2; // 0: TextView; 1: XiaoQuItemView
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int vt = getItemViewType(position);
			// A recycled view is reused only if it is a TextView. Padding and text are set on
			// every call, while background and size are set only when the view is created.
			if(vt == 0) { // 显示分组标题
				TextView tv = null;
				if(convertView != null && (convertView instanceof TextView)) {
					tv = (TextView) convertView;
				}
				if(tv == null) {
					tv = new TextView(parent.getContext());
					tv.setBackgroundResource(R.color.list_group_bg);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					convertView = tv;
				}
				
				tv.setPadding(20, 10, 20, 10);
				tv.setText((String) getItem(position));
			}
			else { // 显示小区条目
				XiaoQuItemView xqView = null;
				if(convertView != null) {
					Object tag = convertView.getTag();
					if(tag != null && (tag instanceof XiaoQuItemView)) {
						xqView = (XiaoQuItemView) convertView.getTag();
					}
				}
				if(xqView == null) {
					// Casts the parent's context to Activity, so the list must sit in an Activity
					// context.
					xqView = new XiaoQuItemView((Activity) parent.getContext());
				}
				
				convertView = xqView.getView();
				convertView.setTag(xqView);
				
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) getItem(position);
				xqView.bindAddressBook(xq);
			}
			
			return convertView;
		}
	}
}
