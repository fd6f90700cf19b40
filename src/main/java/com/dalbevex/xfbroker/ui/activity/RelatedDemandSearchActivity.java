/*
 * Lets the user find one demand by its short number and hands it back to the activity that started
 * it. Callers use the static launchers, which can pass a "Category" list of integers 0–3. That
 * list limits the category menu, the recent demands shown before any search, and which search
 * results are kept. Typing, the keyboard search key, a menu pick or a pull on the list all lead to
 * doSearch, which keeps only the latest API callback. DemandAdapter shows either recent demands
 * under a header row or search results; a tapped demand is saved as recent and returned as the
 * "Selected" extra.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.ui.view.SingleDemandItemView;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedDemandSearchActivity extends BaseActivity {

	/**
	 * Modes for DemandAdapter: LIST_RECENT shows a header string plus mRecentList, LIST_SEARCH
	 * shows only mSearchResultList.
	 */
	private static final int LIST_RECENT = 0;
	private static final int LIST_SEARCH = 1;
	
	/**
	 * Currently selected category; its prefix is put in front of the typed key in doSearch.
	 */
	private int category;
	private List<Integer> categoryList;
	
	private PtrListContent mPtrContent;
	private TextView mTvPrefix;
	private CleanableEditText mEdtSearch;
	private TextView mTvCategory;
	
	private List<SySingleDemand> mRecentList = new ArrayList<SySingleDemand>();
	private List<SySingleDemand> mSearchResultList = new ArrayList<SySingleDemand>();
	private DemandAdapter mAdapter;
	
	private ListView mListView;
	
	private LinearLayout mMenuView;
	private PopupWindow mPopupWindow;
	
	/**
	 * Callback of the search still in flight, or null once its response reports completed.
	 */
	private ApiResponseBase mLastCb;

	/**
	 * Passes no "Category" extra, so onCreate falls back to all four categories 0, 1, 2 and 3.
	 */
	public static void search(Activity act, int requestCode) {
		Intent intent = new Intent(act, RelatedDemandSearchActivity.class);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void search(Activity act, int requestCode, int demandCategory) {
		Intent intent = new Intent(act, RelatedDemandSearchActivity.class);
		ArrayList<Integer> dcs = new ArrayList<Integer>();
		dcs.add(demandCategory);
		intent.putIntegerArrayListExtra("Category", dcs);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void searchFangYuan(Activity act, int requestCode) {
		Intent intent = new Intent(act, RelatedDemandSearchActivity.class);
		ArrayList<Integer> dcs = new ArrayList<Integer>();
		dcs.add(0);
		dcs.add(1);
		intent.putIntegerArrayListExtra("Category", dcs);
		act.startActivityForResult(intent, requestCode);
	}

	public static void searchKeYuan(Activity act, int requestCode) {
		Intent intent = new Intent(act, RelatedDemandSearchActivity.class);
		ArrayList<Integer> dcs = new ArrayList<Integer>();
		dcs.add(2);
		dcs.add(3);
		intent.putIntegerArrayListExtra("Category", dcs);
		act.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// categoryList must be ready before super.onCreate, since initView and initMenu both read
		// it.
		categoryList = getIntent().getIntegerArrayListExtra("Category");
		if (categoryList == null || categoryList.size() == 0) {
			categoryList = new ArrayList<Integer>();
			categoryList.add(0);
			categoryList.add(1);
			categoryList.add(2);
			categoryList.add(3);
		}
		// The first entry becomes the initial selection; with the default list this is 0.
		category = categoryList.get(0);
		
		super.onCreate(savedInstanceState);
		List<SySingleDemand> list = RecentData.getInstance().getRecentDemand();
		if (list != null && list.size() > 0) {
			for (SySingleDemand demand : list) {
				// Recent demands are kept only if their getTyi value is one of the allowed
				// categories.
				if (categoryList.contains(demand.getTyi())) {
					mRecentList.add(demand);
				}
			}
		}
		if (mRecentList != null && mRecentList.size() > 0) {
			// mAdapter is created only in initView, so this call relies on initView having run
			// during super.onCreate.
			mAdapter.updateData();
		}
		initMenu();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_search_demand;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// pageIndex and refresh are ignored: every pull simply reruns the search with the
				// current text.
				doSearch();
			}
		};
		mPtrContent.setHint("根据短编号搜索需求");
		return mPtrContent.getView();
	}
	
	@Override
	protected void onRightButtonClick() {
		// No result is set here, so the caller receives the default RESULT_CANCELED.
		finish();
	}

	@Override
	protected void initView() {
		mAdapter = new DemandAdapter();
		mAdapter.setListMode(LIST_RECENT);
		
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row is a String, so the instanceof check makes taps on it do nothing.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SySingleDemand) {
					SySingleDemand demand = (SySingleDemand)obj;
					RecentData.getInstance().addRecentDemand(demand);
					RecentData.getInstance().save();
					
					Intent data = new Intent();
					// The chosen demand is saved to the recent list first, so it appears the next
					// time this screen opens.
					data.putExtra("Selected", demand);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		
		mTvCategory = (TextView) findViewById(R.id.tv_category);
		mTvCategory.setText(ConstDefine.dealCategoryStr(category));
		// With one allowed category there is nothing to switch to, so no menu is attached and the
		// drawable is removed and the text dimmed.
		if (categoryList.size() > 1) {
			mTvCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCategoryMenu();
				}
			});
		}
		else {
			mTvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvCategory.setTextColor(getResources().getColor(R.color.comment_text_color));
		}
		
		mTvPrefix = (TextView) findViewById(R.id.tv_prefix);
		mTvPrefix.setText(ConstDefine.dealCategoryPrefix(category));
		
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit that leaves text triggers a search; clearing the field starts none, so
				// the last results stay on screen.
				if (s != null && !StringUtils.isEmpty(s.toString())) {
					doSearch();
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		        // Returning true consumes the search key and hides the keyboard; with empty text
		        // the event is left to the default handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH 
		        	&& !StringUtils.isEmpty(mEdtSearch.getText().toString())) 
		        {  
		        	doSearch();
		            
		            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtSearch.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		            return true;
		        }  
		        return false;  
		    }  
		});  
	}
	
	private void initMenu() {
		View.OnClickListener onClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tags 0–3 are set in initMenu below. The menu is dismissed and the search rerun
				// even without a valid tag; doSearch does nothing while the field is empty.
				Object tag = v.getTag();
				if (tag != null && tag instanceof Integer) {
					category = (Integer)tag;
					mTvCategory.setText(ConstDefine.dealCategoryStr(category));
					mTvPrefix.setText(ConstDefine.dealCategoryPrefix(category));
				}
				dismissCategoryMenu();
				doSearch();
			}
		};
		
		mMenuView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.menu_demand_category, null);
		TextView tvSale = (TextView)mMenuView.findViewById(R.id.tv_sale);
		tvSale.setTag(0);
		tvSale.setOnClickListener(onClick);
		
		View divSale = mMenuView.findViewById(R.id.div_sale);
		
		TextView tvRent = (TextView)mMenuView.findViewById(R.id.tv_rent);
		tvRent.setTag(1);
		tvRent.setOnClickListener(onClick);
		
		View divRent = mMenuView.findViewById(R.id.div_rent);
		
		TextView tvToBuy = (TextView)mMenuView.findViewById(R.id.tv_tobuy);
		tvToBuy.setTag(2);
		tvToBuy.setOnClickListener(onClick);
		
		View divToBuy = mMenuView.findViewById(R.id.div_tobuy);
		
		TextView tvToRent = (TextView)mMenuView.findViewById(R.id.tv_torent);
		tvToRent.setTag(3);
		tvToRent.setOnClickListener(onClick);
		
		// A divider is shown after an item only if that category is present and not last in
		// categoryList. For example, with [0, 1] count is 2: indexOf(0) is 0, so divSale shows;
		// indexOf(1) is 1, which equals count - 1, so divRent is hidden; divToBuy is hidden since
		// 2 is absent.
		int count = categoryList.size();
		tvSale.setVisibility(categoryList.contains(0) ? View.VISIBLE : View.GONE);
		int index = categoryList.indexOf(0);
		divSale.setVisibility(index >= 0 && index != count -1 ? View.VISIBLE : View.GONE);
		
		tvRent.setVisibility(categoryList.contains(1) ? View.VISIBLE : View.GONE);
		index = categoryList.indexOf(1);
		divRent.setVisibility(index >= 0 && index != count -1 ? View.VISIBLE : View.GONE);
		
		tvToBuy.setVisibility(categoryList.contains(2) ? View.VISIBLE : View.GONE);
		index = categoryList.indexOf(2);
		divToBuy.setVisibility(index >= 0 && index != count -1 ? View.VISIBLE : View.GONE);
		
		// tvToRent has no divider of its own.
		tvToRent.setVisibility(categoryList.contains(3) ? View.VISIBLE : View.GONE);
	}
	
	protected void doSearch() {
		String key = mEdtSearch.getText().toString();
		if (!StringUtils.isEmpty(key)) {
			// The prefix shown for the selected category is joined in front of the typed text; a
			// prefix "A" and input "12" give the key "A12".
			key = mTvPrefix.getText().toString() + key;
			ApiInputParams params = new ApiInputParams("Key", key);
			// The earlier request is cancelled and its callback replaced, so mLastCb only ever
			// holds the newest search.
			if (mLastCb != null) {
				mLastCb.cancel();
			}
			mLastCb = new ApiResponseBase() {
				
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						// Results are kept if their getTyi is anywhere in categoryList, not only
						// the selected category.
						SySingleDemand[] demandList = ret.fromExtend(SySingleDemand[].class);
						mSearchResultList.clear();
						if (demandList != null && demandList.length > 0) {
							for (SySingleDemand demand : demandList) {
								if (categoryList.contains(demand.getTyi())) {
									mSearchResultList.add(demand);
								}
							}
						}
						// Switching to LIST_SEARCH rebuilds the adapter data from
						// mSearchResultList. After the first response the recent list is no longer
						// shown.
						mAdapter.setListMode(LIST_SEARCH);
						mAdapter.notifyDataSetChanged();
						if (mSearchResultList.size() == 0) {
							// The hint is changed only for an empty result.
							mPtrContent.setHint("没有找到相应的需求");
						}
					}
					// Only a completed response ends the loading state and clears mLastCb, so a
					// later search has nothing to cancel.
					if (completed) {
						mPtrContent.loadComplete();
						mLastCb = null;
					}
				}
			};
			mPtrContent.showLoading(R.string.search_hint);
			OpenApi.getDemandByIndent(params, mLastCb);
		}
	}
	
    private void showCategoryMenu() {
        // A new focusable popup is built on each open. The empty BitmapDrawable background
        // together with outside touch lets a tap outside close it.
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Opens under mTvCategory, shifted 5dp left and 5dp down.
        mPopupWindow.showAsDropDown(mTvCategory, LocalDisplay.dp2px(-5), LocalDisplay.dp2px(5));
    }
    
    private void dismissCategoryMenu() {
    	if (mPopupWindow != null && mPopupWindow.isShowing()) {
    		mPopupWindow.dismiss();
    	}
    }

	/**
	 * dataList mixes a String header and SySingleDemand rows; getItemViewType returns 0 for the
	 * String and 1 for everything else, which matches getViewTypeCount of 2.
	 */
	private class DemandAdapter extends BaseAdapter {
		
		private int listMode = LIST_RECENT;
		
		/**
		 * Setting the mode always rebuilds dataList, but callers must still call
		 * notifyDataSetChanged to refresh the list.
		 */
		public void setListMode(int listMode) {
			this.listMode = listMode;
			updateData();
		}
		
		private ArrayList<Object> dataList = new ArrayList<Object>();
		
		public void updateData() {
			dataList.clear();
			if (listMode == LIST_RECENT) {
				if (mRecentList != null && mRecentList.size() > 0) {
					// The header is added only when recent demands exist, so an empty recent list
					// gives an empty adapter.
					dataList.add("最近搜索的需求");
					dataList.addAll(mRecentList);
				}
			}
			else if (listMode == LIST_SEARCH) {
				if (mSearchResultList != null && mSearchResultList.size() > 0) {
					dataList.addAll(mSearchResultList);
				}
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
			// All rows share id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			Object obj = getItem(position);
			return (obj != null && obj instanceof String) ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			int vt = getItemViewType(position);
			if (vt == 0) {
				TextView tv = null;
				// A recycled view is reused only if it is a TextView; otherwise a new one is
				// created.
				if (convertView != null && convertView instanceof TextView) {
					tv = (TextView) convertView;
				}
				if (tv == null) {
					tv = new TextView(parent.getContext());
				}
				view = tv;
				
				tv.setPadding(20, 20, 20, 20);
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setText((String) dataList.get(position));
			}
			else {
				SingleDemandItemView sdView = null;
				if (convertView != null) {
					Object tag = convertView.getTag();
					// Demand rows are recognised by the SingleDemandItemView stored as the view
					// tag; it is set below, so later recycling can find it again.
					if (tag != null && tag instanceof SingleDemandItemView) {
						sdView = (SingleDemandItemView) convertView.getTag();
					}
				}
				if (sdView == null) {
					sdView = new SingleDemandItemView(RelatedDemandSearchActivity.this);
				}
				view = sdView.getView();
				view.setTag(sdView);
				SySingleDemand demand = (SySingleDemand)getItem(position);
				sdView.bindDemand(demand);
			}
			return view;
		}
	}
}
