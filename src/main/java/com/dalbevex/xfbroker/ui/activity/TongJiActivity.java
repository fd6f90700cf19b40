/*
 * Shows a paged list of new-house entries that the user can filter by city area and by building.
 * All five filter fields are shared state: the area dialog, the building popup and
 * onActivityResult write them, getPageData turns them into request parameters, and
 * updateAllFilterBtn turns them into button labels and checked states. Each filter change then
 * calls loadInitialPage(true) so the list restarts from page 1. Tapping a row opens
 * TongJiDetailActivity.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.adapter.TongJiAdapter;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TongJiActivity extends BaseBackActivity implements OnClickListener {

	private CheckBox btnQuYu;
	private CheckBox btnStatus;
	private CheckBox btnLouPan;
	private CheckBox btnMore;
	private CheckBox btnSort;
	private View headerFilter;
	
	/**
	 * Area selection from CityAreaDialog, with null meaning no limit at that level. When
	 * mSecondArea is ConstDefine.NearbyArea, mArea holds one of the Nearby1Km/2Km/3Km entries
	 * rather than a district.
	 */
	private SyCityVm mXinFangCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	
	/**
	 * Compared by reference in updateAllFilterBtn, so only the exact DefaultNewHouseSort instance
	 * counts as unsorted.
	 */
	private SyDictVm mSort = ConstDefine.DefaultNewHouseSort;
	private SyDictVm mStatus = ConstDefine.BuXian;
	
	/**
	 * Building name, sent as "Q" when non-empty. It is cleared whenever the area dialog returns a
	 * different city, second area or area.
	 */
	private String mXiaoQu;
	
	private View header;
	private ListView mListView;
	private TongJiAdapter mAdapter;
	private PtrlListContent mPtrlContent;
	
	/**
	 * Shared by the building and sort popups. Each show call replaces it, and the click handlers
	 * dismiss whichever popup is current.
	 */
	private PopupWindow mPopupWindow;
	
	public static void show(Context context) {
		Intent intent = new Intent(context, TongJiActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The current city is stored before super.onCreate, so the filter state exists before any
		// view setup run from there. mPtrlContent is created only in getContentView, and
		// loadInitialPage below depends on it.
		mXinFangCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		
		mPtrlContent.loadInitialPage(BrokerApplication.checkNetwork());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.loupantuijian;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		header = getLayoutInflater().inflate(R.layout.header_filter_xinfang, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// PtrlListContent calls getPage for every page it needs, including refreshes, and the call
		// is forwarded to getPageData.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的楼盘推荐统计信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_hourse);
		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		return ll;
	}

	@Override
	protected void initView() {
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
		
		updateFilter();
		updateAllFilterBtn();
		
		mAdapter = new TongJiAdapter();
		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1));
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the ListView rather than the adapter. A SyListContentVm
				// row opens details using its id and Lg. A String item opens details with a fixed
				// id and label. Any other item is ignored.
				Object data = mListView.getItemAtPosition(position);
				if (data != null && data instanceof SyListContentVm) {
					SyListContentVm vm = (SyListContentVm) data;
					TongJiDetailActivity.show(TongJiActivity.this, vm.getId(), vm.getLg());
				} else if (data != null && data instanceof String) {
					TongJiDetailActivity.show(TongJiActivity.this, "00000000-0000-0000-0000-000000000000", "所有楼盘");
				}
			}
		});
	}
	
	protected void getPageData(final int pageIndex, boolean refresh) {
		// "Cp" is the page index and "Es" is always 1. "Cs" is sent only when a city is set.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Es", 1);
		if (mXinFangCity != null) {
			params.put("Cs", mXinFangCity.getValue());
		}
		
		// For the nearby case, Lon and Lat come from the last known location, and R is set only
		// for the three radius entries. For example, choosing Nearby2Km sends R=2000 and no Sar or
		// Ar. AllOfCity sends no area parameters at all; any other second area sends Sar, plus Ar
		// when an area is chosen.
		if (mSecondArea != null) {
			if (mSecondArea == ConstDefine.NearbyArea) {
				params.put("Lon", CityArea.getInstance().getLastLongitude());
				params.put("Lat", CityArea.getInstance().getLastLatitude());
				if (mArea == ConstDefine.Nearby1Km) {
					params.put("R", 1000);
				} else if (mArea == ConstDefine.Nearby2Km) {
					params.put("R", 2000);
				} else if (mArea == ConstDefine.Nearby3Km) {
					params.put("R", 3000);
				}
			} else if (mSecondArea != ConstDefine.AllOfCity) {
				params.put("Sar", mSecondArea.getValue());
				if (mArea != null) {
					params.put("Ar", mArea.getValue());
				}
			}
		}
		
		params.put("Sf", mSort.getKey());
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}
		
		// onResponse carries a completed flag. For page 1, rows are shown on every successful
		// call, and the list is cleared first each time so repeated calls do not duplicate rows.
		// For later pages, rows are appended only on the completed call.
		ApiResponseBase mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyLouPanList louPanList = null;
				// Only a status code of 1 is treated as success. Any other response leaves
				// louPanList null, so the list is neither cleared nor extended.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if (louPanList != null) {
					if (pageIndex == 1 || completed) {
						mAdapter.addList(louPanList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Passes the current page and page count from the response, so
						// PtrlListContent can decide whether more pages remain.
						mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
					}
				} else {
					if (completed) {
						mPtrlContent.loadComplete();
					}
				}
				// Replaces the hint set in getContentView whenever the list ends up empty after a
				// response.
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有相关的楼盘推荐信息！");
				}
			}
		};
		OpenApi.getNewHouseList(params, refresh, mLastCb);
	}
	
	/**
	 * Area and building stay visible, while status, more and sort are GONE. A GONE view receives
	 * no clicks, so only the area and building cases in onClick can be reached.
	 */
	private void updateFilter() {
		btnQuYu.setVisibility(View.VISIBLE);
		btnStatus.setVisibility(View.GONE);
		btnLouPan.setVisibility(View.VISIBLE);
		btnMore.setVisibility(View.GONE);
		btnSort.setVisibility(View.GONE);
	}
	
	/**
	 * The area button shows the most specific selection available. With a city and second area but
	 * no area, for example, it is checked and shows the second area's name. With nothing chosen,
	 * it is unchecked and shows the default label.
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
		
		if (StringUtils.isEmpty(mXiaoQu)) {
			btnLouPan.setText(R.string.loupan);
			btnLouPan.setChecked(false);
		} else {
			btnLouPan.setText(mXiaoQu);
			btnLouPan.setChecked(true);
		}
		
		btnSort.setChecked(ConstDefine.DefaultNewHouseSort == mSort ? false : true);
	}
	
	private void showQuYuSelector() {
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setAnchor(headerFilter, 0, 1);
		dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener() {
			@Override
			public void onCityAreaSelected(SyCityVm city,
					SySecondAreaVm secondArea, SyAreaVm area) {
				// Selections are compared by reference. A different instance, even with equal
				// content, clears the building filter.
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
		dlg.selectCityArea(getFragmentManager(), mXinFangCity, mSecondArea, mArea, true, true, true);
	}
	
	/**
	 * Builds a two-row popup. The row tagged null clears the building filter and reloads. The row
	 * tagged 1 opens XiaoQuSearchActivity with request code 1, and its result comes back through
	 * onActivityResult.
	 */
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
				if (tag == null) {
					mXiaoQu = null;
					mPtrlContent.loadInitialPage(true);
				} else {
					XiaoQuSearchActivity.searchLouPan(TongJiActivity.this, 1, mXinFangCity, false);
				}
				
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
		
		tv = new TextView(this);
		tv.setTag(1);
		tv.setOnClickListener(click);
        tv.setText("搜索楼盘");
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(px, px, px, px);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
        llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);  
        mPopupWindow.setOutsideTouchable(true);  
        // A non-null background drawable is set so the popup can be dismissed by touching outside
        // it on platform versions that require a background for that.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));  
        mPopupWindow.showAsDropDown(headerFilter, 0, 1);
        // Refreshes the filter buttons on every dismissal. This covers both a cleared building and
        // a plain dismissal that only toggled a CheckBox's checked state.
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
				// Clicks whose tag is not a SyDictVm leave the popup open and change nothing.
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		
        int px = LocalDisplay.dp2px(12);
        TextView tv;
        
        List<SyDictVm> list = new ArrayList<SyDictVm>();
        // The default sort is always listed first, followed by SyConstDict.NewHouseSort. The last
        // row gets the borderless background. The row equal to mSort is drawn in blue with a tick.
        list.add(0, ConstDefine.DefaultNewHouseSort);
        list.addAll(SyConstDict.NewHouseSort);
        for (int i = 0; i < list.size(); i++) {
        	SyDictVm dict = list.get(i);
        	tv = new TextView(this);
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
	        	tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
	        } else {
	        	tv.setTextColor(getResources().getColor(R.color.content_text_color));
	        }
	        llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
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
	
	@Override
	public void onClick(View v) {
		// Clicks on any other registered button are ignored.
		if (v == btnQuYu) {
			showQuYuSelector();
		} else if (v == btnLouPan) {
			showLouPanSelector();
		} else if (v == btnSort) {
			showSortSelector();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the search started from the building popup. A
		// SyAutomaticHouseRepository result sets the building name from getPn and the city from
		// the "City" extra. Any other RESULT_OK still refreshes the buttons and reloads page 1.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mXiaoQu = xq.getPn();
				mXinFangCity = city;
			}
			
			updateAllFilterBtn();
			mPtrlContent.loadInitialPage(true);
		}
	}
}
