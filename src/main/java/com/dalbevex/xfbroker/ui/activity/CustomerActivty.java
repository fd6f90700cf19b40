/*
 * Shows a paged, pull-to-refresh customer list with sorting, a name/phone filter and a switch
 * between own and subordinate customers. getContentView builds a hidden search bar, a filter
 * header, a total-count header and a PtrlListContent whose page requests go to getPageData.
 * initView wires the list, radio buttons and filter checkboxes. Each filter change (sort popup,
 * filter popup, search popup, search activity result, radio click) updates the shared fields name,
 * phone or mSort and then calls loadInitialPage, so getPageData rebuilds the request from them.
 * All popups share the single mPopupWindow field, which is replaced each time one is shown.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.CustomerListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

//客户
public class CustomerActivty extends BaseBackActivity implements OnClickListener {
	private View header;
	private ListView mListView;
	private CustomerListAdapter mAdapter;
	private PopupWindow mPopupWindow;
	private View shaixuan;
	private View headerFilter,headerSum;
	private CheckBox btnSort, btnShaiXuan;
	private PtrlListContent mPtrlContent;
	/**
	 * Callback of the request in flight; getPageData cancels it before installing a new one, and a
	 * response that reports completion sets it back to null.
	 */
	private ApiResponseBase mLastApiResponseBase;//返回基类
	/**
	 * 我的客人
	 */
	private RadioButton btnMyCustomer;
	/**
	 * 下属客人
	 */
	private RadioButton btnSubordinateCustomer;
	private ImageButton btnRight;
	/**
	 * Current sort order, starting at the first entry of NewCustomerSort; its key is sent as "Sf"
	 * and its value labels btnSort.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
	/**
	 * Filter values sent as "Na" and "Te"; empty strings mean no filter, and updateAllFilterBtn
	 * checks the filter checkbox when either is non-empty.
	 */
	private String name = "", phone = "";
	private int myScope = 0;//我的下属标示
	private int currentPage = 1;
	private int pageSize = 15;
	private TextView tvSum;
	/**
	 * Passed to UpdateCustomerDetailActivity when the title bar's right button is clicked.
	 */
	private String FLAG = "add";

	/**
	 * Starts this activity from any Context with an explicit Intent and no extras.
	 */
	public static void show(Context cxt) {
		Intent it = new Intent(cxt, CustomerActivty.class);
		cxt.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on getContentView having run before this point, since mPtrlContent is only
		// assigned there.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_wodekeren;
	}

	@Override
	protected View getContentView() {
		// Children stack vertically in the order added: hidden search bar, filter header, count
		// header, then the list filling the remaining height.
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setFocusable(true);
		mLinearLayout.setFocusableInTouchMode(true);
		//搜索栏
		shaixuan = getLayoutInflater().inflate( R.layout.custom_search_button, null);
		shaixuan.setVisibility(View.GONE);
		mLinearLayout.addView(shaixuan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//header
		header = getLayoutInflater().inflate( R.layout.header_filter_keren, null);
		mLinearLayout.addView(header, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		//headerSum
		headerSum = getLayoutInflater().inflate( R.layout.header_sum, null);
		mLinearLayout.addView(headerSum, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		getLayoutInflater().inflate( R.layout.xb_search_edtext, null);
		//list容器
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean isFresh) {
				getPageData(pageIndex, isFresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
		mLinearLayout.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		return mLinearLayout;
	}

	@Override
	protected void initView() {
		btnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
		btnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateCustomerDetailActivity.show(CustomerActivty.this,FLAG);
			}
		});
		btnRight.setVisibility(View.GONE);
		//适配器
		mAdapter = new CustomerListAdapter(this);
		//控件
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#f2f2f2"));
		mListView.setDivider(mColorDrawable);
		mListView.setDividerHeight(LocalDisplay.dp2px(10));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if ((obj != null) && (obj instanceof SyListContentVm)) {
					String Id = ((SyListContentVm) obj).getId();
					((SyListContentVm) obj).getLg();
					// The detail screen gets 1 when my-customers is selected and 0 for
					// subordinates, matching the "My" value getPageData sends; if neither radio
					// button is checked nothing opens.
					if(btnMyCustomer.isChecked()){
						CustomerDetailActivity.show(CustomerActivty.this,1, Id);
					}else if(btnSubordinateCustomer.isChecked()){
						CustomerDetailActivity.show(CustomerActivty.this,0, Id);
					}
				}
			}
		});
		//右上角按钮
		btnMyCustomer = (RadioButton)findViewById(R.id.btn_my_customer);
		btnSubordinateCustomer = (RadioButton)findViewById(R.id.btn_subordinate_customer);
		OnClickListener mMyCustomerListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both radio buttons share this listener, so switching scope restarts from the
				// first page; getPageData reads isChecked to choose "My".
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnMyCustomer.setOnClickListener(mMyCustomerListener);
		btnSubordinateCustomer.setOnClickListener(mMyCustomerListener);
		btnSubordinateCustomer.setVisibility(View.GONE);
		btnMyCustomer.setBackgroundColor(getResources().getColor(R.color.yellowffd124));
		btnMyCustomer.setTextColor(getResources().getColorStateList(R.color.white));
		//搜索栏点击后动作
		shaixuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CustomerActivty.this,SearchCustomerDemandActivity.class);
				// Request code 1 is the one onActivityResult checks to pick up the returned name
				// and phone.
				startActivityForResult(intent, 1);
			}
		});
		//头部筛选栏
		{
			headerFilter = header.findViewById(R.id.header_filter_keren);
			btnShaiXuan = (CheckBox) (header.findViewById(R.id.btn_status));
			btnShaiXuan.setOnClickListener(this);
			btnSort = (CheckBox) (header.findViewById(R.id.btn_sort));
			btnSort.setOnClickListener(this);
		}
		//头部统计
		{
			tvSum = (TextView) (headerSum.findViewById(R.id.tvSum));
		}

	}

	/**
	 * Builds the customer-list request from the filter fields and page index and installs a
	 * callback that fills the adapter. The callback can run more than once per request: rows are
	 * added when pageIndex is 1 or the call is complete, and only a complete call reports paging
	 * to mPtrlContent and clears mLastApiResponseBase. Example: for page 1, a successful non-final
	 * call and then the final call each clear the adapter first, so the second set of rows
	 * replaces the first rather than duplicating it; for page 2 only the final call adds rows.
	 */
	protected void getPageData(final int pageIndex, boolean isFresh) {
		Log.i("TAG", "pageIndex"+pageIndex);
		//构造一个请求参数对象
		ApiInputParams apiInputParams = new ApiInputParams();
		//如果有线程在进行
		if (mLastApiResponseBase != null) {
			// A newer request supersedes any still running, so the old callback is cancelled
			// before being replaced.
			mLastApiResponseBase.cancel();
		}
		//初始化回调类
		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean isComplete, ApiBaseReturn apiBaseReturn) {
				SyCustomerList obj = null;
				if (apiBaseReturn != null
						&& apiBaseReturn.getStatusCode() == 1) {
					obj = apiBaseReturn.fromExtend(SyCustomerList.class);
					if(pageIndex==1){
						//有数据则清空原来的适配器数据
						mAdapter.clearCustomerList();
						mAdapter.notifyDataSetChanged();
					}
				}
				//显示更新
				if (obj != null) {
					if (pageIndex == 1 || isComplete) {
						// An empty or missing list adds nothing, leaves the count text as it was
						// and does not call showContent.
						if (obj != null && obj.getList() != null	&& obj.getList().size() > 0) {
							// Ic is shown as the total in red, e.g. Ic 42 renders "共42条记录" with 42
							// highlighted.
							tvSum.setText(Html.fromHtml("共<font color='#ff6666'>"+obj.getIc()+"</font>条记录"));
							mAdapter.addCustomerList(obj.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (isComplete) {
						mPtrlContent.loadComplete(obj.getCp(),obj.getPc());
						mLastApiResponseBase = null;
					}
				} else if (isComplete) {
					mPtrlContent.loadComplete();
					mLastApiResponseBase = null;
				}
				// Checked on every call, successful or not, so whenever the adapter ends up empty
				// the no-customer hint is set.
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关客户信息!");
				}
			}
		};
		// 客户名称
		apiInputParams.put("Na", name);
		// 客户电话
		apiInputParams.put("Te", phone);
		if (btnMyCustomer.isChecked()) {
			// The "My" flag follows the radio buttons: 1 when my-customer is checked, otherwise 0,
			// including when neither is checked.
			apiInputParams.put("My", 1);// 我的客户传1，我的下属客人传0
		} else {
			apiInputParams.put("My", 0);// 我的客户传1，我的下属客人传0
		}
		//页号
		apiInputParams.put("Cp", pageIndex);
		//一页几条
		apiInputParams.put("Ps", "");
		apiInputParams.put("Sf", mSort.getKey());
		OpenApi.getCustomerList(apiInputParams,isFresh,mLastApiResponseBase);
	}

	/**
	 * Full-screen popup under the title bar holding name and phone fields; confirming copies both
	 * fields into name and phone, reloads from the first page and resyncs the filter checkbox.
	 */
	protected void showSearch() {
		View mView = LayoutInflater.from(this).inflate(R.layout.filter_temp_keren_search, null);
		//点击空白区域
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The popup root fills the screen, so a tap on blank space that no inner view
					// consumes closes it.
					mPopupWindow.dismiss();
			}
		});
		final EditText etName = (EditText) mView.findViewById(R.id.et_name);
		final EditText etPhone = (EditText) mView.findViewById(R.id.et_phone);
		Button btnSearch = (Button) mView.findViewById(R.id.btn_ok);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
					name = etName.getText().toString();
					phone = etPhone.getText().toString();
					// With both fields empty the popup closes and the list reloads unfiltered;
					// name and phone are cleared above.
					if(etName.getText().toString().equals("")&&etPhone.getText().toString().equals("")){
						mPopupWindow.dismiss();
						mPtrlContent.loadInitialPage(true);
					}else {
						mPopupWindow.dismiss();
						mPtrlContent.loadInitialPage(true);
					}
					// This popup's dismiss listener does not resync the checkboxes, so this call
					// does it, checking btnShaiXuan when either field holds text.
					updateAllFilterBtn();
			}
		};
		btnSearch.setOnClickListener(click);
		// Replaces whatever popup mPopupWindow held; the true argument makes it focusable so the
		// EditTexts can take keyboard input.
		mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set, even one with no bitmap, because PopupWindow needs one for outside
		// touches to dismiss it on older platform releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}
	/**
	 * 显示排序选框
	 * 
	 */
	private void showSortSelector() {
		// 加载菜单布局
		View menu = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		// 点击菜单以外的地方,关闭菜单
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// One row per NewCustomerSort entry is added below; each row's title carries its SyDictVm
		// as tag, and the row equal to mSort is highlighted with its icon shown.
		LinearLayout llHolder = (LinearLayout) menu.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				Object obj = v.getTag();
				if ((obj != null) && (obj instanceof SyDictVm)) {
					// Stores the tapped entry as mSort; a view without a SyDictVm tag is ignored
					// and the popup stays open.
					mSort = (SyDictVm) obj;
					mPopupWindow.dismiss();
					// getPageData sends mSort's key as "Sf", so the list reloads in the new order.
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		LocalDisplay.dp2px(12);
		List<SyDictVm> SyDictVms = new ArrayList<SyDictVm>();
		SyDictVms.addAll(SyConstDict.NewCustomerSort);
		for (int i = 0; i < SyDictVms.size(); i++) {
			SyDictVm SyDictVm = SyDictVms.get(i);
			View logItem =  LayoutInflater.from(this).inflate(R.layout.panel_zhuchang_title_info, null);
			LinearLayout layout = (LinearLayout) logItem.findViewById(R.id.ll_title);
			TextView mTextView=(TextView)logItem.findViewById(R.id.text_title);
			ImageView  imTitle= (ImageView) logItem.findViewById(R.id.im_title);
			mTextView.setTag(SyDictVm);
			mTextView.setOnClickListener(click);
			mTextView.setText(SyDictVm.getValue());
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Highlighting depends on equals, so a row shows as selected only if mSort compares
			// equal to one of the NewCustomerSort entries.
			if(SyDictVm.equals(mSort)){
				mTextView.setTextColor(getResources().getColor(R.color.yellowffd124));	
				imTitle.setVisibility(View.VISIBLE);
			}else{				
				mTextView.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(logItem, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(menu, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Anchored just below the filter header with a 1-pixel vertical offset.
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Tapping btnSort toggled its checked state; this puts it back to checked and
				// relabels it with the chosen sort.
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Filter menu with two rows: "不限" (tag null) clears name and phone and reloads, "搜索" (tag 1)
	 * closes this popup and opens the search popup.
	 */
	private void showMoreSelect() {
		// 加载菜单布局
		View menu = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		// 点击菜单以外的地方,关闭菜单
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) menu.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj == null) {
					name = "";
					phone = "";
					// The filters are cleared before dismiss, so the dismiss listener's
					// updateAllFilterBtn sees empty values and unchecks btnShaiXuan.
					mPtrlContent.loadInitialPage(true);
					mPopupWindow.dismiss();
				} else {
					// Dismiss must come before showSearch because showSearch overwrites
					// mPopupWindow; in the other order the new search popup would be the one
					// closed.
					mPopupWindow.dismiss();
					showSearch();
				}
			}
		};
		int padding = LocalDisplay.dp2px(12);
		TextView tvUnlimited = new TextView(this);
		tvUnlimited.setTag(null);
		tvUnlimited.setOnClickListener(click);
		tvUnlimited.setText("不限");
		tvUnlimited.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tvUnlimited.setPadding(padding, padding, padding, padding);
		tvUnlimited.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvUnlimited.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tvUnlimited, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv1 = new TextView(this);
		tv1.setTag(1);
		tv1.setOnClickListener(click);
		tv1.setText("搜索");
		tv1.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv1.setPadding(padding, padding, padding, padding);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tv1, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow = new PopupWindow(menu, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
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

	/**
	 * Resyncs the header checkboxes to current state: btnSort is always checked and shows mSort's
	 * value; btnShaiXuan is checked only while a name or phone filter is set. Example: name "" and
	 * phone "123" checks it.
	 */
	private void updateAllFilterBtn() {
		btnSort.setChecked(true);
		btnSort.setText(mSort.getValue());
		btnShaiXuan.setChecked(!name.equals("")||!phone.equals(""));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the search activity started with request code 1 is handled; a cancelled result
		// keeps the current filters, and unlike the popups this path does not resync btnShaiXuan.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				name = data.getStringExtra("Na");
				phone = data.getStringExtra("Te");
				mPtrlContent.loadInitialPage(true);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Both header checkboxes route here, matched by view identity.
		if (v == btnSort) {
			showSortSelector();
		} else if (v == btnShaiXuan) {
			showMoreSelect();
		}
	}

}
