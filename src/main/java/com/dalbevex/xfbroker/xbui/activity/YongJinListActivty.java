/*
 * Shows a paged, pull-to-refresh list of commission entries for the logged-in broker, fetched
 * through OpenApi, with popups for sort order and name/phone search. getContentView creates a
 * PtrlListContent whose page callback goes to getPageData, and initView attaches the
 * YongJinListAdapter to that content's ListView. Each getPageData call cancels the previous
 * request, clears the adapter on page 1 and appends later pages. The three popup builders share
 * mPopupWindow and filter state, and reload from page 1 when a choice changes it. Their dismiss
 * handlers refresh the two filter buttons through updateAllFilterBtn.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyYongJinList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.YongJinListAdapter;

import java.util.ArrayList;
import java.util.List;

public class YongJinListActivty extends BaseBackActivity implements View.OnClickListener{

	private TextView app_tv_bt;
	
	/**
	 * Handler of the request still in flight; kept so a newer page request can cancel it, and
	 * cleared once a completed response arrives.
	 */
	private ApiResponseBase mLastApiResponseBase;
	/**
	 * Shared by the sort, filter and search popups, so their listeners always act on whichever
	 * popup was created last.
	 */
	private PopupWindow mPopupWindow;
	
	private ListView mListView;
	private YongJinListAdapter mAdapter;
	
	private PtrlListContent mPtrlContent;
	
	private View headerFilter;
	
	private CheckBox btnSort;
		
	private CheckBox btnShaiXuan;
		
	/**
	 * Starts this activity with a plain intent and no extras.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, YongJinListActivty.class);
		context.startActivity(intent);
	}

	/**
	 * Current sort choice; defaults to the first entry of SyConstDict.NewCustomerSort and is
	 * replaced by showSortSelector. updateAllFilterBtn shows its value on btnSort.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
	/**
	 * Na and Te hold the search popup's name and phone text; an empty string in both means no
	 * search filter, which leaves btnShaiXuan unchecked.
	 */
	private String Na ="";
	private String Te = "";
	
	private int My = 0;
	
	private int Cp = 1;
	private int Ps = 15;
	
	private String FLAG = "add";
	
	/**
	 * Last page parsed from a successful response, reset to null at the start of each response.
	 */
	private SyYongJinList louPanList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Needs mPtrlContent to exist already, since it is only created in getContentView; true
		// asks for an initial load with the network treated as available.
		mPtrlContent.loadInitialPage(true);		
	}
	
	
	@Override
	protected int getTitlebarResId() {		
		return R.layout.titlebar_yongjinlist;
	}
	
	@Override
	protected View getContentView() {		
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		
		panel.setFocusable(true);
		panel.setFocusableInTouchMode(true);
		LayoutInflater  mInflater = getLayoutInflater();
		View headerSearch = mInflater.inflate(R.layout.xb_search_edtext, null);
		
		
		// The anonymous subclass routes every page request from the pull-to-refresh control into
		// getPageData, which is how scrolling and refreshing reach the API.
		mPtrlContent = new PtrlListContent(this) {			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		
		mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);

		
		
		panel.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		return panel;
	}
	
	
	
	@Override
	protected void initView() {		
		mAdapter = new YongJinListAdapter(this);		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(this.getResources().getDrawable(R.drawable.divider));
		ColorDrawable divier = new ColorDrawable(Color.parseColor("#f2f2f2"));
		// The ColorDrawable replaces the drawable set on the line above, so rows are separated by
		// a 2-pixel light grey line.
		mListView.setDivider(divier);
		mListView.setDividerHeight(2);
	
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Object object = mListView.getItemAtPosition(position);
				if (object == null || !(object instanceof SyListContentVm)) return;
			}
		});		
		OnClickListener mGoLogin = new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		
		
		
		
		BrokerConfig config = BrokerConfig.getInstance();
		if(config !=null && config.getLastBroker() !=null){
			SyBroker mybroker = config.getLastBroker();
			if(mybroker.isBussinessTongJi() == true){//有权限的
				
			}
		}
	}
	
			
	
	

	/**
	 * Requests one page from the commission API; pageIndex starts at 1 and page 1 replaces the
	 * list contents while higher pages append to them.
	 */
	protected void getPageData(final int pageIndex, boolean refresh) {
		Log.i("TAG", "pageIndex"+pageIndex);
		// Cancels any earlier request so a late reply cannot add rows after a newer page or a
		// refresh has started.
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}
		
		mLastApiResponseBase = new ApiResponseBase() {		
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				louPanList = null;
				if (ret != null && ret.getStatusCode() == 1) {					
					
					louPanList = ret.fromExtend(SyYongJinList.class);
					
					// Clearing on page 1 makes a refresh start from an empty list. It happens on
					// each successful page-1 call, so a later completed reply replaces rows added
					// by an earlier partial one.
					if(pageIndex == 1){
						mAdapter.clearCustomerList();
						mAdapter.notifyDataSetChanged();
					}
				}
			
				if (louPanList != null) {
					// Rows are added only for page 1 or a completed reply. For example, page 2
					// followed by a partial call and then a completed one is appended only once.
					if(pageIndex == 1 || completed){						
						if(louPanList !=null && louPanList.getList() !=null && louPanList.getList().size() >0){
							mAdapter.addCustomerList(louPanList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (completed) {
						// Passes the server's current page and page count so the list control can
						// tell whether more pages remain.
						mPtrlContent.loadComplete(louPanList.getCp(),louPanList.getPc());
						mLastApiResponseBase=null;
					}					
				} else {									
					if(completed){
						mPtrlContent.loadComplete();
						mLastApiResponseBase=null;
					}
				}
				// Runs after every call, so an empty result or a failure on page 1 leaves the "not
				// found" hint in place.
				if(mAdapter.getCount()==0)
				{
					mPtrlContent.setHint("抱歉，没有找到相关信息!");
				}
			}
		};
		
		// Sends the page number as Cp and the last broker's phone as na. getLastBroker must not be
		// null here.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("na", BrokerConfig.getInstance().getLastBroker().getPhone());
		
		OpenApi.GetNewHouseCommissionList(params,mLastApiResponseBase);
	}
	
	
	/**
	 * Full-screen popup below the title bar for entering a name and phone; confirming stores both
	 * in Na and Te.
	 */
	protected void showSearch(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		View layout = mInflater.inflate(R.layout.filter_temp_keren_search, null);
		
		layout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		final EditText et_name = (EditText) layout.findViewById(R.id.et_name);
		final EditText et_phone = (EditText) layout.findViewById(R.id.et_phone);
		Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		
		OnClickListener click = new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Na = et_name.getText().toString();
				Te = et_phone.getText().toString();
				
				// With both fields blank the popup just closes without reloading; otherwise the
				// list reloads from page 1. Either way the filter buttons are refreshed.
				if(et_name.getText().toString().equals("") && et_phone.getText().toString().equals("") ) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
				updateAllFilterBtn();
			}
		};
		
		btn_ok.setOnClickListener(click);
		
		mPopupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
		// platform versions to close on outside touches.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
	
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {		
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});		
	}
	
	/**
	 * Lists one row per NewCustomerSort entry, highlighting the row equal to mSort in blue with
	 * its check image shown. Tapping a row stores its SyDictVm tag in mSort and reloads from page
	 * 1.
	 */
	private void showSortSelector() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View layout = mInflater.inflate(R.layout.filter_temp, null);
		
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
			
		LinearLayout panel = (LinearLayout) layout.findViewById(R.id.ll_filter_item_holder);
		 
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Object object = view.getTag();
				if (object == null || !(object instanceof SyDictVm)) return;
				mSort = (SyDictVm) object;
				mPopupWindow.dismiss();
				mPtrlContent.loadInitialPage(true);
			}
		};
			
			
		int px12 = LocalDisplay.dp2px(12);
			
		// Copies the constant list so the loop works on its own ArrayList.
		List<SyDictVm> sortList = new ArrayList<SyDictVm>();
		sortList.addAll(SyConstDict.NewCustomerSort);		
		for (int i = 0; i < sortList.size(); i++) {
			SyDictVm sort = sortList.get(i);		
			
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			View viewItem = mLayoutInflater.inflate(R.layout.panel_zhuchang_title_info,
							null);
			LinearLayout lltitle = (LinearLayout) viewItem.findViewById(R.id.ll_title);
			TextView title = (TextView) viewItem.findViewById(R.id.text_title);				
			ImageView titleimg = (ImageView) viewItem.findViewById(R.id.im_title);
			
			title.setTag(sort);
			title.setOnClickListener(click);
			title.setText(sort.getValue());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			
			if (sort.equals(mSort)) {
				title.setTextColor(getResources().getColor(R.color.app_blue));
				titleimg.setVisibility(ImageView.VISIBLE);
				
			} else {
				title.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			panel.addView(viewItem,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	
		mPopupWindow = new PopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
	
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Dismissing by any route, whether by choice, outside touch or the back key, refreshes the
		// button labels and check states.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {		
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});		
	}
	
	/**
	 * Offers two rows told apart by tag. The null-tagged row clears Na and Te and reloads, and the
	 * row tagged 1 opens the search popup.
	 */
	private void showMoreSelect() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View layout = mInflater.inflate(R.layout.filter_temp, null);
		
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		LinearLayout panel = (LinearLayout) layout.findViewById(R.id.ll_filter_item_holder);
		 
		OnClickListener click = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Object object = view.getTag();	
				
				if (object == null) {
					Na ="";
					Te = "";
					mPtrlContent.loadInitialPage(true);
					mPopupWindow.dismiss();
				} else {
					// Dismisses before showSearch because showSearch reassigns mPopupWindow;
					// dismissing afterwards would close the new search popup instead.
					mPopupWindow.dismiss();
					showSearch();
				}				
				
			}
		};
			
			
		int px12 = LocalDisplay.dp2px(12);
		
		TextView item = new TextView(this);
		
		item.setTag(null);
		item.setOnClickListener(click);
		
		item.setText("不限");
		item.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		item.setPadding(px12, px12, px12, px12);

		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		item.setTextColor(getResources().getColor(R.color.content_text_color));
		panel.addView(item, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView item2 = new TextView(this);
		
		item2.setTag(1);
		item2.setOnClickListener(click);
		
		item2.setText("搜索");
		item2.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		item2.setPadding(px12, px12, px12, px12);

		item2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		item2.setTextColor(getResources().getColor(R.color.content_text_color));
		panel.addView(item2, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
		mPopupWindow = new PopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
	
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {		
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});		
	}	
		
	/**
	 * btnSort always stays checked and shows the current sort label. btnShaiXuan is checked when
	 * either search field is non-empty, for example Na empty and Te "5" gives checked.
	 */
	private void updateAllFilterBtn() {
		btnSort.setChecked(true);
		btnSort.setText(mSort.getValue());
		btnShaiXuan.setChecked((!Na.equals("") || !Te.equals("")));
	}
			
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	
	/**
	 * Dispatches by comparing the clicked view with the two filter buttons; clicks on any other
	 * view are ignored.
	 */
	@Override
	public void onClick(View v) {
	
		if(v == btnSort) {
			showSortSelector();
		}else if(v == btnShaiXuan) {
			showMoreSelect();
		}
		
	}
}
