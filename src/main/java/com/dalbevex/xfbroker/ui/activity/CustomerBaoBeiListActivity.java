/*
 * Shows one customer's report records as a paged, pull-to-refresh list that can be narrowed by
 * status, building, date range and phone. The customer arrives as a serializable extra through
 * show, and its id goes into every page request. Filter state lives in fields: getPageData reads
 * them, updateAllFilterBtn mirrors them onto the header checkboxes, and clearSearchCondition
 * resets them. Each filter popup or returning search screen changes fields and then restarts
 * loading from the first page. A logout broadcast clears the filters and the list, and a
 * short-lived popup reports the total count after a refreshed first page.
 */
package com.dalbevex.xfbroker.ui.activity;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.adapter.NewHouseListAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerBaoBeiListActivity extends BaseBackActivity implements OnClickListener {
	/**
	 * Shared formatter for the St and Et request parameters; only the day part of each chosen
	 * Calendar is sent, so the time of day is dropped.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private RadioButton btnMyBaoBei;
	private View headerFilter;
	/**
	 * btnQuYu and btnSort are hidden by updateFilter, yet updateAllFilterBtn still sets their text
	 * and checked state.
	 */
	private CheckBox btnQuYu, btnStatus, btnLouPan, btnSort, btnMore;

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private NewHouseListAdapter mAdapter;

	/**
	 * Shared by the status, sort and building selectors; each call replaces it, and their row and
	 * background handlers dismiss whichever popup is current.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Nulled on dismiss, so showDemandCount and dismissDemandCount can tell whether a count popup
	 * is up.
	 */
	private PopupWindow mDemandCountWindow;
	private BroadcastReceiver mReceiver;

	private static final int NEW_HOUSE = 0;
	private static final int NEW_HOUSE_DEMAND = 1;
	/**
	 * Decides which detail screen an item tap opens and whether an empty response clears the list;
	 * it starts at NEW_HOUSE and getPageData switches it on the first response.
	 */
	private int mDemandType = NEW_HOUSE;

	/**
	 * Area shown on btnQuYu, most specific first in updateAllFilterBtn: mArea, then mSecondArea,
	 * then this city; none of the three goes into the page request.
	 */
	private SyCityVm mXinFangCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/**
	 * City handed to the building search; replaced by the city that search returns.
	 */
	private SyCityVm mBaoBeiCity;
	/**
	 * Building name sent as Q; cleared whenever the area selection changes by reference.
	 */
	private String mXiaoQu;

	/**
	 * Compared by identity with the default to decide whether btnSort shows as checked.
	 */
	private SyDictVm mSort = ConstDefine.DefaultNewHouseSort;
	/**
	 * BuXian means no status filter: it is left out of the request and the button shows its
	 * default label.
	 */
	private SyDictVm mStatus = ConstDefine.BuXian;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	
	/**
	 * Callback of the latest request, cancelled before the next request is issued.
	 */
	private ApiResponseBase mLastCb;
	/**
	 * Its id is sent as Uid on every page; its name and first phone seed a new report.
	 */
	private SyViewCustomerVm syViewCustomerVm;
	
	/**
	 * The customer travels as a serializable extra, matching the getSerializableExtra read in
	 * onCreate.
	 */
	public static void show(Context context,SyViewCustomerVm syViewCustomerVm) {
		Intent intent = new Intent(context, CustomerBaoBeiListActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both cities start from the current city area, so btnQuYu shows that city until an area
		// is picked.
		mXinFangCity = CityArea.getInstance().getCurrentCityArea();
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		syViewCustomerVm=(SyViewCustomerVm) getIntent().getSerializableExtra("SyViewCustomerVm");
		super.onCreate(savedInstanceState);
		registBroadcast();
		// mPtrlContent is the object built in getContentView; this first load passes refresh as
		// true, which is one of the conditions for the count popup.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	public void onPause() {
		// Closes the count popup when the screen pauses; showDemandCount also refuses to open one
		// while paused.
		dismissDemandCount();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the logout receiver registered in onCreate.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customer_baobei_list;
	}

	@Override
	protected void initView() {
		btnMyBaoBei = (RadioButton) findViewById(R.id.btn_my_baobei);
		// Tapping "my reports" resets button visibility, wipes every filter and reloads, passing
		// the connectivity flag as the refresh argument.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateFilter();
				clearSearchCondition();
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnMyBaoBei.setOnClickListener(l);

		headerFilter = findViewById(R.id.header_filter_xinfang);

		btnQuYu = (CheckBox) findViewById(R.id.btn_quyu);
		btnQuYu.setOnClickListener(this);
		btnStatus = (CheckBox) findViewById(R.id.btn_status);
		btnStatus.setOnClickListener(this);
		btnLouPan = (CheckBox) findViewById(R.id.btn_loupan);
		btnLouPan.setOnClickListener(this);

		btnMore = (CheckBox) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);

		btnSort = (CheckBox) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);

		// Visibility is set first, then text and checked state are synced with the initial filter
		// fields.
		updateFilter();
		updateAllFilterBtn();

		mAdapter = new NewHouseListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Null rows and rows that are not SyDemandVm are ignored.
				if (obj == null) {
					return;
				}

				if (obj instanceof SyDemandVm) {
					// A tap before any response opens XinFangDetailActivity; once mDemandType has
					// switched, the same tap opens XinFangBaoBeiDetailActivity.
					if (mDemandType == NEW_HOUSE) {
						XinFangDetailActivity.showDemandDetail(CustomerBaoBeiListActivity.this, ((SyDemandVm) obj).getId());
					} else if (mDemandType == NEW_HOUSE_DEMAND) {
						XinFangBaoBeiDetailActivity.showDemandDetail(CustomerBaoBeiListActivity.this, ((SyDemandVm) obj).getId());
					}
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		// Inflated without a parent, so the layout params passed to addView are the ones that
		// apply.
		View header = getLayoutInflater().inflate(R.layout.header_filter_xinfang, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// PtrlListContent calls getPage for each page; the index and refresh flag go straight to
		// getPageData.
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);

			}
		};
		mPtrlContent.setHint("抱歉，没有相关的报备信息！");

		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return ll;
	}

	private void registBroadcast() {
		if (mReceiver == null) {
			// Created once and reused; on logout it clears filters and the adapter but does not
			// reload.
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						clearSearchCondition();
						clearList();
					}
				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGOUT }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Nulled so a repeated unregistration is skipped.
			mReceiver = null;
		}
	}

	@Override
	protected void onRightButtonClick() {
		// Prefills a new report with the customer's name and the first phone entry, so getPh must
		// hold at least one number.
		XinFangBaoBeiActivity.show(this,null,null,syViewCustomerVm.getNa(),syViewCustomerVm.getPh().get(0),false);
	}

	private void getPageData(final int pageIndex, final boolean refresh) {
		// The page index is sent as Cp; the response's getCp and getPc feed loadComplete.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Uid", syViewCustomerVm.getId());
		if (mStartDate != null) {
			params.put("St", sdf.format(mStartDate.getTime()));
		}
		
		if (mEndDate != null) {
			params.put("Et", sdf.format(mEndDate.getTime()));
		}
		
		// Each optional filter is added only when set; with status BuXian, no phone and no
		// building, the request carries just Cp, Uid and any dates.
		if (mStatus != null && mStatus != ConstDefine.BuXian) {
			params.put("Ap", mStatus.getKey());
		}
		if (!StringUtils.isEmpty(mPhone)) {
			params.put("Tel", mPhone);
		}
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}

		if (mLastCb != null) {
			// Cancelling the previous callback before replacing it keeps a slower earlier request
			// from filling the list.
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList fyList = null;
				if (ret != null && ret.getStatusCode() == 1) {
					fyList = ret.fromExtend(SyDemandList.class);

					// A successful page 1 clears the adapter before appending, so if page 1
					// arrives twice, first uncompleted then completed, rows are not doubled.
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (fyList != null) {
					// The total from getIc is shown only for a refreshed, completed first page.
					if (fyList.getCp() == 1 && refresh && completed) {
						showDemandCount(false, fyList.getIc());
					}

					// Later pages are not cleared first, so they are appended only on the
					// completed call to avoid duplicate rows.
					if (pageIndex == 1 || completed) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.setShowPhoto(false);
						mAdapter.notifyDataSetChanged();
					}

					if (completed) {
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
					}
				} else {

					// On failure or an unparsed body the list is cleared only while mDemandType is
					// still NEW_HOUSE, that is for the first response; later failures keep the
					// rows already shown.
					if (mDemandType != NEW_HOUSE_DEMAND) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
					if (completed) {
						mPtrlContent.loadComplete();
						// mLastCb is released only here; after a success it keeps the finished
						// callback, which the next request cancels.
						mLastCb = null;
					}
				}
				// after the first response, list items open the report detail
				mDemandType = NEW_HOUSE_DEMAND;
				// The empty-list hint is set again whenever the adapter ends up with no rows.
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有相关的报备信息！");
				}
			}
		};
		OpenApi.getMyNewHouseDemand(params, refresh, mLastCb);
	}

	/**
	 * newHouse picks between two count layouts; the only caller here passes false.
	 */
	private void showDemandCount(boolean newHouse, int count) {

		if (isPaused()) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(newHouse ? R.layout.toast_xinfang_count : R.layout.toast_xinfang_baobei_count, null);

		TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		// Uses locale grouping, for example 12345 shows as "12,345" in an English locale.
		tvCount.setText(DecimalFormat.getNumberInstance().format(count));

		// An older popup still showing is dismissed before being replaced.
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
		}

		mDemandCountWindow = new PopupWindow(view, ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT, true);
		mDemandCountWindow.setTouchable(true);
		mDemandCountWindow.setOutsideTouchable(true);
		// An empty bitmap background draws nothing but gives the popup a background, which older
		// Android versions need before outside touches dismiss it.
		mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
		// Clears the field however the popup is dismissed.
		mDemandCountWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mDemandCountWindow = null;
			}
		});

		// Auto-closes after 5000 ms; if already dismissed, dismissDemandCount finds nothing
		// showing and does nothing.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissDemandCount();
			}
		}, 5 * 1000);
	}

	private void dismissDemandCount() {
		// Does nothing when no count popup is showing.
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}

	private void updateFilter() {
		// Only status, building and more are offered here; area and sort stay hidden.
		btnQuYu.setVisibility(View.GONE);
		btnStatus.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.VISIBLE);
		btnSort.setVisibility(View.GONE);
	}

	private void updateAllFilterBtn() {
		// Rebuilds every button from the fields; called after filter changes, popup dismissal and
		// activity results.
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

		if (mStatus != null && mStatus != ConstDefine.BuXian) {
			btnStatus.setText(mStatus.getValue());
			btnStatus.setChecked(true);
		} else {
			btnStatus.setText(R.string.zhuangtai);
			btnStatus.setChecked(false);
		}

		if (StringUtils.isEmpty(mXiaoQu)) {
			btnLouPan.setText(R.string.loupan);
			btnLouPan.setChecked(false);
		} else {
			btnLouPan.setText(mXiaoQu);
			btnLouPan.setChecked(true);
		}

		// More counts as active when any of start date, end date or phone is set.
		btnMore.setChecked(mStartDate != null || mEndDate != null || !StringUtils.isEmpty(mPhone));
		btnSort.setChecked(ConstDefine.DefaultNewHouseSort == mSort ? false : true);
	}

	private void clearSearchCondition() {
		// Both cities are kept, so btnQuYu still shows mXinFangCity after a reset.
		mSecondArea = null;
		mArea = null;
		mXiaoQu = null;
		mStatus = ConstDefine.BuXian;
		mStartDate = null;
		mEndDate = null;
		mPhone = null;

		mSort = ConstDefine.DefaultNewHouseSort;

		updateAllFilterBtn();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view identity; btnMore opens the date and phone search.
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
		}
	}

	private void showQuYuSelector() {
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setAnchor(headerFilter, 0, 1);
		dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener() {

			@Override
			public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
				// Reference comparison: a new city, second area or area object clears the building
				// name, even if it holds the same values.
				if (city != mXinFangCity || secondArea != mSecondArea || area != mArea) {
					mXiaoQu = null;
				}
				mXinFangCity = city;
				mSecondArea = secondArea;
				mArea = area;

				updateAllFilterBtn();
				mPtrlContent.loadInitialPage(true);
			}
		});

		// Opens the dialog under the filter header starting from the current selection; the three
		// flags are passed through unchanged.
		dlg.selectCityArea(getFragmentManager(), mXinFangCity, mSecondArea, mArea, true, true, true);
	}

	private void showStatusSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		// Tapping the popup background outside any row dismisses it.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// Rows carry their SyDictVm as tag; any other tag is ignored.
				if (tag == null || !(tag instanceof SyDictVm)) {
					return;
				}

				mStatus = (SyDictVm) tag;
				// Dismissing runs the listener that refreshes the buttons, then the list reloads
				// from page 1.
				mPopupWindow.dismiss();
				mPtrlContent.loadInitialPage(true);
			}
		};

		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// BuXian comes first as the no-filter row, followed by the verify-result entries.
		list.add(0, ConstDefine.BuXian);
		list.addAll(SyConstDict.NewHouseVerifyResultDict);

		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);

			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the plain clickable background; every row above it gets the
			// bottom-border one.
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The current choice is drawn in red, matched with equals rather than identity.
			if (dict.equals(mStatus)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null || !(tag instanceof SyDictVm)) {
					return;
				}

				mSort = (SyDictVm) tag;
				mPopupWindow.dismiss();
				mPtrlContent.loadInitialPage(true);
			}
		};

		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// Rows come from the rent-sort default and list; a tapped row sets mSort, which
		// updateAllFilterBtn compares with DefaultNewHouseSort.
		list.add(0, ConstDefine.DefaultMyDemandForRentSort);
		list.addAll(SyConstDict.MyDemandForRentSort);

		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);

			TextView tv = new TextView(this);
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
			if (dict.equals(mSort)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	private void showLouPanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// The null tag marks the 不限 row, which clears the building and reloads; the row
				// tagged 1 opens the building search in mBaoBeiCity with request code 1.
				if (tag == null ) {
					mXiaoQu = null;
					mPtrlContent.loadInitialPage(true);
				}else{
					XiaoQuSearchActivity.searchLouPan(CustomerBaoBeiListActivity.this, 1, mBaoBeiCity, false);
				}
				// Dismissed after either row; the dismiss listener updates the button text.
				mPopupWindow.dismiss();
			}
		};

		int px = LocalDisplay.dp2px(12);

		TextView tv = new TextView(this);
		tv.setTag(null);
		tv.setOnClickListener(click);
		tv.setText("不限");
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView tv1 = new TextView(this);
		tv1.setTag(1);
		tv1.setOnClickListener(click);
		tv1.setText("搜索楼盘");
		tv1.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv1.setPadding(px, px, px, px);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tv1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mPopupWindow = new PopupWindow(contentView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	private void showSearchActivity() {
		// Request code 2; the current dates and phone prefill the search screen.
		SearchXinFangActivity.search(this, 2, mStartDate, mEndDate, mPhone);
	}

	// request 1: building search, request 2: date/phone search
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Any successful return reloads, but only a SyAutomaticHouseRepository changes
			// filters: its getPn becomes the building name, its City extra replaces mBaoBeiCity,
			// and the area is cleared.
			Object obj = data.getExtras().get("Selected");
			if(obj != null && obj instanceof SyAutomaticHouseRepository){
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mXiaoQu = xq.getPn();
				mBaoBeiCity=city;
				mSecondArea = null;
				mArea = null;
			}
			mPtrlContent.loadInitialPage(true);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// All three are replaced, possibly with null, which removes that filter.
			mStartDate = (Calendar) data.getSerializableExtra("StartDate");
			mEndDate = (Calendar) data.getSerializableExtra("EndDate");
			mPhone = data.getStringExtra("Phone");

			mPtrlContent.loadInitialPage(true);
		}

		// Runs for every result, including cancelled ones and other request codes.
		updateAllFilterBtn();
	}

	private void clearList() {
		// Empties the list without reloading; used on logout.
		mAdapter.clearDemandList();
		mAdapter.notifyDataSetChanged();
	}
}
