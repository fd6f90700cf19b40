/*
 * Shows a paged, pull-to-refresh list of new-house entries fetched through
 * OpenApi.getNewHouseList, with a row of filter buttons above it. The filter choices live in
 * fields (city, second area, area, status, sort, mTuiJianStatus, mXiaoQu). Dialogs, popups, a
 * broadcast receiver and an activity result change those fields. After a change the code usually
 * calls updateAllFilterBtn to relabel the buttons and loadInitialPage to ask for page 1 again.
 * PtrlListContent drives all paging through getPageData, which builds request parameters from the
 * current fields and keeps one tracked callback to fill the adapter. The receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.SearchXinFangActivity;
import com.dalbevex.xfbroker.ui.activity.XiaoQuSearchActivity;
import com.dalbevex.xfbroker.ui.adapter.LouPanListAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.dialog.OrderListDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick dispatches taps on every header filter button and
 * on the title bar's right button.
 */
public class LouPanFragment extends BaseTitlebarFragment implements OnClickListener {

	private PtrlListContent mPtrlContent;
	private TextView tv_title;
	private ImageView btnRight;
	private RadioButton btnHeZuo;
	private RadioButton btnKaiFa;
	private View headerFilter;
	private View header;
	private ListView mListView;
	private CheckBox btnTuiJianStatus;
	private CheckBox btnQuYu;
	private LouPanListAdapter mAdapter;
	private CheckBox btnLouPan;
	private CheckBox btnStatus;
	/**
	 * Holds the count popup from showDemandCount; it is set back to null when that popup is
	 * dismissed.
	 */
	private PopupWindow mDemandCountWindow;
	/**
	 * All three list popups share this field, so each new popup overwrites it. Their row and
	 * background click handlers dismiss whatever window the field holds at that moment.
	 */
	private PopupWindow mPopupWindow;
	private CleanableEditText edSousuo;
	private CheckBox btnMore;
	private CheckBox btnSort;
	private RadioGroup lp_rg;
	private LinearLayout ll;
	/**
	 * Sent as "Q" when not empty and shown as the btnLouPan label; cleared whenever the chosen
	 * region changes.
	 */
	private String mXiaoQu;
	private SyCityVm mXinFangCity;
	/**
	 * Compared by reference against ConstDefine.NearbyArea and ConstDefine.AllOfCity in
	 * getPageData, so only those exact instances trigger the special branches.
	 */
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	private SyDictVm mStatus;
	/**
	 * Both start as the first DefaultNewHouseSort entry; onCreate may replace them from the
	 * broker's sf. btnSort shows as checked only while mSort is a different object from
	 * mDefaultSort.
	 */
	private SyDictVm mDefaultSort = SyConstDict.DefaultNewHouseSort.get(0);
	private SyDictVm mSort = SyConstDict.DefaultNewHouseSort.get(0);
	private SyDictVm mTuiJianStatus;
	private BroadcastReceiver mReceiver;

	/**
	 * These three are read by showSearchActivity and by updateAllFilterBtn for btnMore's checked
	 * state; clearSearchCondition sets them to null.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	/**
	 * Callback of the request in flight; it is cancelled before a new request starts and set to
	 * null once a response arrives with completed true.
	 */
	private ApiResponseBase mLastCb;
	// the city is only sent once the first page has been answered
	private boolean isOne=false;

	/**
	 * Status and mTuiJianStatus start at the "no filter" constants, which later code compares by
	 * reference to decide whether to send or highlight them.
	 */
	public LouPanFragment() {
		mStatus = ConstDefine.BuXian;
		mTuiJianStatus = ConstDefine.QuanBu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the area button can show the current city from the first
		// label update. The first request still omits it because of isOne.
		mXinFangCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);

		// The default sort follows the last broker's sf only when both the config and the broker
		// exist; otherwise the first DefaultNewHouseSort entry stays.
		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null) {
			SyBroker broker = config.getLastBroker();
			if (broker != null) {
				int sf = broker.getSf();
				mDefaultSort = getDefaultSort(sf);
				mSort = mDefaultSort;
			}
		}
		
		// Registered here and removed in onDestroy, so filter broadcasts reach this fragment for
		// its whole created lifetime.
		registBroadcast();
	}
	
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Walks DefaultNewHouseSort and returns the first entry whose key equals the argument. If no
	 * key matches, for example an sf that appears in no entry, it returns entry 0.
	 */
	private SyDictVm getDefaultSort(int key) {
		List<SyDictVm> list = SyConstDict.DefaultNewHouseSort;
		if (list != null && list.size() > 0) {
			Iterator<SyDictVm> iterator = list.iterator();
			while (iterator.hasNext()) {
				SyDictVm vm = iterator.next();
				if (key == vm.getKey()) {
					return vm;
				}
			}
			return SyConstDict.DefaultNewHouseSort.get(0);
		} else {
			return SyConstDict.DefaultNewHouseSort.get(0);
		}
	}

	/**
	 * Stacks the filter header at wrap-content height above the list, which fills the rest. The
	 * anonymous PtrlListContent forwards every page request (initial, refresh, next page) to
	 * getPageData.
	 */
	@Override
	protected View getContentView(){
		LinearLayout ll =new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		header = getActivity().getLayoutInflater().inflate(R.layout.header_filter_loupan, null);
		ll.addView(header,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mPtrlContent = new PtrlListContent(getActivity()) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				LouPanFragment.this.getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的楼盘信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_hourse);
		ll.addView(mPtrlContent.getView(),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initView() {
		btnHeZuo = (RadioButton) titlebar.findViewById(R.id.btn_all_fx);

		btnKaiFa = (RadioButton) titlebar.findViewById(R.id.btn_my_sl);
		lp_rg = (RadioGroup) titlebar.findViewById(R.id.lp_rg);
		// Switching between the two radio buttons changes which header buttons show, then wipes
		// all filters except the city. It then reloads page 1, passing whether the network is
		// connected.
		OnClickListener listener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				updateFilter();
				clearSearchCondition();
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
				
			}
		};
		btnHeZuo.setOnClickListener(listener);
		btnKaiFa.setOnClickListener(listener);

		mBtnLeft = (TextView) titlebar.findViewById(R.id.btn_titlebar_left);
		mBtnLeft.setVisibility(View.INVISIBLE);

		btnRight = (ImageView) titlebar.findViewById(R.id.btn_titlebar_right);
		btnRight.setOnClickListener(this);
		edSousuo = (CleanableEditText) titlebar.findViewById(R.id.tvTitle);
		// This header view is the drop-down anchor for every popup and region dialog below.
		headerFilter = header.findViewById(R.id.header_filter_xinfang);
		
		btnQuYu = (CheckBox) header.findViewById(R.id.btn_quyu);
		btnQuYu.setOnClickListener(this);
		btnStatus = (CheckBox) header.findViewById(R.id.btn_status);
		
		
		
		
		btnStatus.setOnClickListener(this);
		btnLouPan = (CheckBox) header.findViewById(R.id.btn_loupan);
		btnLouPan.setOnClickListener(this);
		btnMore = (CheckBox) header.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		btnSort = (CheckBox) header.findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		btnTuiJianStatus = (CheckBox) header.findViewById(R.id.btn_tuijian);
		btnTuiJianStatus.setOnClickListener(this);

		// Visibility and labels are set before the first load so the header already matches the
		// current filter state.
		updateFilter();
		updateAllFilterBtn();

		mAdapter = new LouPanListAdapter();
		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);

		// The first page is requested as soon as the list and adapter are bound.
		mPtrlContent.loadInitialPage(true);
		
		tv_title=(TextView) titlebar.findViewById(R.id.tv_title);
		
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.xb_title_loupan;
	}
	/**
	 * Builds the query for one page. "Cp" is always the page index and "Sf" is always the sort
	 * key; every other key is added only when its filter is active.
	 */
	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams(
				"Cp", pageIndex);
		
		// "sl" is set to 1 whenever btnHeZuo is not the checked radio button.
		if(!btnHeZuo.isChecked()){
			params.put("sl",1);
		}
			
		if (isOne && mXinFangCity != null) {
			params.put("Cs",
					mXinFangCity.getValue());
		}
		// Region parameters depend on mSecondArea. For NearbyArea, the last known longitude and
		// latitude are sent. R is added only when mArea is one of the three nearby constants; for
		// example, Nearby2Km gives R=2000, and any other mArea gives no R. For AllOfCity nothing
		// is sent. Any other second area sends "Sar", plus "Ar" when an area is chosen.
		if (mSecondArea != null) {
			if (mSecondArea == ConstDefine.NearbyArea) {
				params.put("Lon", CityArea
						.getInstance().getLastLongitude());
				params.put("Lat", CityArea
						.getInstance().getLastLatitude());

				if (mArea == ConstDefine.Nearby1Km) {
					params.put("R", 1000);
				} else if (mArea == ConstDefine.Nearby2Km) {
					params.put("R", 2000);
				} else if (mArea == ConstDefine.Nearby3Km) {
					params.put("R", 3000);
				}
			} else if (mSecondArea == ConstDefine.AllOfCity) {
				// whole city: no area filter
			} else {
				params.put("Sar",
						mSecondArea.getValue());
				if (mArea != null) {
					params.put("Ar", mArea.getValue());
				}
			}
		}
		
		
		
		params.put("Sf",
				mSort.getKey());

		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}
		// "Ce" is omitted when mTuiJianStatus is the QuanBu instance itself; any other object
		// sends its key.
		if (ConstDefine.QuanBu != mTuiJianStatus) {
			params.put("Ce",
					mTuiJianStatus.getKey());
		}
		// Only one callback is tracked at a time; the previous one is cancelled before the new one
		// takes its place.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyLouPanList louPanList = null;
				// Set on every response, including failures, and never reset, so every later
				// request carries "Cs".
				isOne=true;
				// Only a non-null return with status code 1 is parsed; anything else leaves
				// louPanList null and takes the failure path.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();//从第一页清空列表
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if (louPanList != null) {
					if (pageIndex == 1 || completed) {
						mAdapter.addDemandList(louPanList.getList());
						mAdapter.setShowPhoto(true);
						
						// Counts are shown in the adapter only while btnHeZuo is checked.
						if(btnHeZuo.isChecked()){
							mAdapter.setShowCount(true);
						}else{
							mAdapter.setShowCount(false);
						}
						
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					// Reports the server's current page and page count so PtrlListContent can
					// decide whether more pages exist. Clearing mLastCb means the next request has
					// nothing to cancel.
					if (completed) {
						mPtrlContent.loadComplete(louPanList.getCp(),
								louPanList.getPc());
						mLastCb = null;
					}
				} else {
					// A failed or empty answer still ends the loading state, without page
					// information, once completed.
					if (completed) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
				
				// The empty-list hint is set again whenever the adapter ends up with no rows.
				if(mAdapter.getCount()==0){
					mPtrlContent.setHint("抱歉，没有相关的楼盘信息！");
				}
			}
		};
		OpenApi.getNewHouseList(params, refresh, mLastCb);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference. btnMore opens an activity, while the other filter
		// buttons open popups or dialogs.
		if (v == btnQuYu) {
			showQuYuSelector();
		} else if (v == btnStatus) {
			showStatusSelector();
		} else if (v == btnLouPan) {
			showLouPanSelector();
		} else if (v == btnMore) {
			showSearchActivity();
		} else if (v == btnSort) {
			showSortSelector();
		} else if (v == btnTuiJianStatus) {
			showTuiJianStatus();
		}else if(v == btnRight){
			
		}
	}

	private void showQuYuSelector() {
		// A company id of "1000" uses OrderListDialog; any other id uses CityAreaDialog. Both
		// apply the chosen levels the same way and reload page 1.
		if(BrokerConfig.getInstance().getLastCompany().getId().equals("1000")){
			
			
			 OrderListDialog dlg = new OrderListDialog();

			  dlg.setAnchor(headerFilter, 0, 1);
			  
			  dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
			   @Override
			   public void onCityAreaSelected(SyCityVm city, SySecondAreaVm sarea, SyAreaVm area) {
			    // mXiaoQu is dropped when any of the three levels changes by reference; picking
			    // the same three objects again keeps it.
			    if (city != mXinFangCity || sarea != mSecondArea
			      || area != mArea) {
			     mXiaoQu = null;
			    }
			    mXinFangCity = city;
			    mSecondArea = sarea;
			    mArea = area;
			    updateAllFilterBtn();
			    mPtrlContent.loadInitialPage(true);
			   }
			  });

			  dlg.selectCityArea(getActivity().getFragmentManager(), mXinFangCity, mSecondArea, mArea, true, true, true);
			
			
		}else{
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setAnchor(headerFilter, 0, 1);
		dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
			@Override
			public void onCityAreaSelected(SyCityVm city,
					SySecondAreaVm secondArea, SyAreaVm area) {
				if (city != mXinFangCity || secondArea != mSecondArea
						|| area != mArea) {
					mXiaoQu = null;
				}
				mXinFangCity = city;
				mSecondArea = secondArea;
				mArea = area;

				updateAllFilterBtn();
				mPtrlContent.loadInitialPage(true);
			}
		});

		dlg.selectCityArea(getActivity().getFragmentManager(), mXinFangCity,
				mSecondArea, mArea, true, true, true);
		}
	}

	/**
	 * Builds a full-screen drop-down list: the BuXian row first, then the NewHouseVerifyResultDict
	 * entries. For example, three dictionary entries give four rows, and only row index 3 gets the
	 * plain clickable background instead of the bottom border.
	 */
	private void showStatusSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp, null);
		// Tapping the dimmed area outside the rows lands on the content view and simply closes the
		// popup without changing the filter.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// Rows carry their SyDictVm as tag. Choosing one stores it, closes the popup and
				// reloads page 1.
				if (tag != null && tag instanceof SyDictVm) {
					mStatus = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int px = LocalDisplay.dp2px(12);

		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.add(0, ConstDefine.BuXian);
		list.addAll(SyConstDict.NewHouseVerifyResultDict);

		for (int i = 0; i < list.size(); ++i) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(getActivity());
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The current status is found with equals, not by reference, so an equal copy is still
			// highlighted.
			if (dict.equals(mStatus)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable wrapping no bitmap gives the window a background without drawing
		// an image; together with outside-touchable this lets a touch outside close it.
		Bitmap bmp = null;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bmp));

		mPopupWindow.showAsDropDown(headerFilter, 0, 1);

		// Every way of closing the popup, whether by choosing a row or tapping outside, relabels
		// the header buttons.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Shows two fixed rows. The row tagged null clears mXiaoQu and reloads. The row tagged 1
	 * starts XiaoQuSearchActivity for the current city, and its result returns through
	 * onActivityResult.
	 */
	private void showLouPanSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) {
					mXiaoQu = null;
					mPtrlContent.loadInitialPage(true);
				} else {
					// Request code 1 here matches the check in onActivityResult.
					XiaoQuSearchActivity.searchLouPan(LouPanFragment.this, 1, mXinFangCity, false);
				}
				mPopupWindow.dismiss();
			}
		};
		int px = LocalDisplay.dp2px(12);
		TextView tv = new TextView(getActivity());
		tv.setTag(null);
		tv.setOnClickListener(click);
		tv.setText("不限");
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		tv = new TextView(getActivity());
		tv.setTag(1);
		tv.setOnClickListener(click);
		tv.setText("搜索楼盘");
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tv, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		Bitmap bmp = null;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bmp));

		mPopupWindow.showAsDropDown(headerFilter, 0, 1);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Opens the search activity with code 2, handing over the current date range and phone so they
	 * can be edited.
	 */
	private void showSearchActivity() {
		SearchXinFangActivity.search(getActivity(), 2, mStartDate, mEndDate,
				mPhone);
	}

	/**
	 * Lists mDefaultSort first, then every NewHouseSort entry. The current sort, matched with
	 * equals, is shown in blue with a tick at the right.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					// Choosing a sort replaces mSort. btnSort is then checked unless the chosen
					// object is mDefaultSort itself.
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int px = LocalDisplay.dp2px(12);

		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.add(0, mDefaultSort);
		list.addAll(SyConstDict.NewHouseSort);

		TextView tv;
		for (int i = 0; i < list.size(); ++i) {
			SyDictVm dict = list.get(i);
			tv = new TextView(getActivity());
			tv.setText(dict.getValue());
			tv.setTag(dict);
			tv.setOnClickListener(click);
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(mSort)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		Bitmap bmp = null;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bmp));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});

	}

	/**
	 * Same popup pattern as the sort list, with QuanBu first and then the TuiJianStatus entries;
	 * the selected entry gets the blue text and tick.
	 */
	private void showTuiJianStatus() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mTuiJianStatus = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int px = LocalDisplay.dp2px(12);

		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.add(0, ConstDefine.QuanBu);
		list.addAll(SyConstDict.TuiJianStatus);

		TextView tv;
		for (int i = 0; i < list.size(); ++i) {
			SyDictVm dict = list.get(i);
			tv = new TextView(getActivity());
			tv.setText(dict.getValue());
			tv.setTag(dict);
			tv.setOnClickListener(click);
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(mTuiJianStatus)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		Bitmap bmp = null;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bmp));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});

	}

	/**
	 * Shows a count banner under the header. The layout is picked by newHouse, and the count is
	 * formatted with the default locale's grouping, for example 12345 as "12,345" in an English
	 * locale. Any banner already showing is dismissed first.
	 */
	private void showDemandCount(boolean newHouse, int count) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(
				newHouse ? R.layout.toast_xinfang_count
						: R.layout.toast_xinfang_baobei_count, null);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		tvCount.setText(DecimalFormat.getNumberInstance().format(count));

		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
		}

		mDemandCountWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mDemandCountWindow.setTouchable(true);
		mDemandCountWindow.setOutsideTouchable(true);
		Bitmap bmp = null;
		mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(
				getResources(), bmp));
		mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
		mDemandCountWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Clearing the field on dismiss lets dismissDemandCount and the next
						// showDemandCount skip a window that is already gone.
						mDemandCountWindow = null;
					}
				});

		// The banner closes itself 5000 ms after being shown, through dismissDemandCount.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissDemandCount();
			}
		}, 5000L);
	}

	/**
	 * Safe to call repeatedly: it acts only while a banner is showing.
	 */
	private void dismissDemandCount() {
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}

	/**
	 * In either radio mode, the area and sort buttons are shown and the status and more buttons
	 * are hidden. btnLouPan and btnTuiJianStatus keep their layout visibility.
	 */
	private void updateFilter() {
		if (btnHeZuo.isChecked()) {
			btnQuYu.setVisibility(View.VISIBLE);
			btnStatus.setVisibility(View.GONE);
			btnMore.setVisibility(View.GONE);
			btnSort.setVisibility(View.VISIBLE);
		} else {
			btnQuYu.setVisibility(View.VISIBLE);
			btnStatus.setVisibility(View.GONE);
			btnMore.setVisibility(View.GONE);
			btnSort.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The area button shows the most specific level chosen. For example, a city and second area
	 * with a null area show the second area's name, and the button is checked whenever any level
	 * is set.
	 */
	private void updateAllFilterBtn() {
		if (mArea != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mArea.getName());
		} else if (mSecondArea != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mSecondArea.getName());
		} else if (mXinFangCity != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mXinFangCity.getName());
		} else {
			btnQuYu.setChecked(false);
			btnQuYu.setText(R.string.quyu);
		}

		// Status counts as unset when it is null or the BuXian instance; only then does the button
		// show its default text unchecked.
		if (mStatus == null || mStatus == ConstDefine.BuXian) {
			btnStatus.setText(R.string.zhuangtai);
			btnStatus.setChecked(false);
		} else {
			btnStatus.setText(mStatus.getValue());
			btnStatus.setChecked(true);
		}

		if (StringUtils.isEmpty(mXiaoQu)) {
			btnLouPan.setText(R.string.loupan);
			btnLouPan.setChecked(false);
		} else {
			btnLouPan.setText(mXiaoQu);
			btnLouPan.setChecked(true);
		}
		btnMore.setChecked(mStartDate != null || mEndDate != null
				|| !StringUtils.isEmpty(mPhone));
		btnSort.setChecked(mDefaultSort != mSort);
		btnTuiJianStatus.setChecked(ConstDefine.QuanBu == mTuiJianStatus ? false
				: true);
	}

	/**
	 * Resets every filter except the city and relabels the buttons. It does not load data; the
	 * radio listener reloads right after calling it.
	 */
	private void clearSearchCondition() {
		mSecondArea = null;
		mArea = null;
		mXiaoQu = null;
		mStatus = ConstDefine.BuXian;
		mStartDate = null;
		mEndDate = null;
		mPhone = null;
		mSort = mDefaultSort;
		mTuiJianStatus = ConstDefine.QuanBu;
		updateAllFilterBtn();
	}

	/**
	 * The receiver object is created once and reused. Logout clears the filters. The other action
	 * reads "Selected" and "City" extras the same way onActivityResult does, shows btnRight and
	 * reloads page 1.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						clearSearchCondition();
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN
							.equals(act)) {
						Object obj = intent.getExtras()
								.get("Selected");
						if (obj != null
								&& obj instanceof SyAutomaticHouseRepository) {
							// When there is no "City" extra, the city becomes null, so the area
							// button falls back to its default label and "Cs" stops being sent.
							SyCityVm city = (SyCityVm) intent.getExtras().get(
									"City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mXinFangCity = city;
						}
						
						updateAllFilterBtn();
						btnRight.setVisibility(View.VISIBLE);
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN }, mReceiver);
	}

	/**
	 * Nulling the field lets a later registBroadcast build a fresh receiver.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the XiaoQuSearchActivity result started with code 1. A result of the wrong
		// type still relabels the buttons and reloads with the unchanged filters.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyCityVm city = (SyCityVm) data.getExtras().get(
						"City");
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mXiaoQu = xq.getPn();
				mXinFangCity = city;
			}
			updateAllFilterBtn();
			mPtrlContent.loadInitialPage(true);
		}
	}
}
