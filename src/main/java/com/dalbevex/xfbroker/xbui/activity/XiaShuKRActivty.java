/*
 * Shows a paged customer list loaded through OpenApi.getCustomerList, with header controls for
 * choosing a sort order and for filtering by name or phone. The list control asks for pages
 * through getPage, which calls getPageData; that method builds the request from the current sort
 * and search terms and fills CustomerListAdapter from the response. The fields searchName,
 * searchPhone and mSort are shared: each request reads them, and the popups and the search screen
 * write them and then restart from page 1 with loadInitialPage(true). A single mPopupWindow field
 * is shared by the three popups, and each show method replaces it with a new window.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.CustomerDetailActivity;
import com.dalbevex.xfbroker.ui.activity.SearchCustomerDemandActivity;
import com.dalbevex.xfbroker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.xfbroker.ui.adapter.CustomerListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists customers; tapping a row opens CustomerDetailActivity with that row's id, and
 * the header checkboxes route their clicks to onClick below.
 */
public class XiaShuKRActivty extends BaseBackActivity implements OnClickListener {
	private ListView mListView;
	private PtrlListContent mPtrlContent;
	private CustomerListAdapter mAdapter;
	private ApiResponseBase mLastApiResponseBase;// 最后一个请求底部加载
	private ImageButton btnRight;
	private View header, shaixuan, headerSum;
	private View headerFilter;
	private CheckBox btnShaiXuan;
	private CheckBox btnSort;
	private TextView tvSum;
	/**
	 * Starts as the first NewCustomerSort entry. Its key is sent with every request, and the sort
	 * selector matches it with equals() to decide which row to highlight.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);

	private PopupWindow mPopupWindow;

	private String searchName = "";
	private String searchPhone = "";
	private int myOnly = 0;
	private int currentPage = 1;
	private int pageSize = 15;
	/**
	 * Passed unchanged to UpdateCustomerDetailActivity when the title bar's right button is
	 * tapped.
	 */
	private String FLAG = "add";

	/**
	 * Static launcher; the intent carries no extras.
	 */
	public static void show(Context ctx) {
		Intent i = new Intent(ctx, XiaShuKRActivty.class);
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent is only assigned in getContentView, so that method must already have run by
		// this line; this starts the first page load.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_xiashukeren;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		shaixuan = getLayoutInflater().inflate(
				R.layout.custom_search_button, null);
		// Hidden by default, but its click handler is still set in initView and starts
		// SearchCustomerDemandActivity with request code 1.
		shaixuan.setVisibility(View.GONE);
		ll.addView(shaixuan, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		header = getLayoutInflater().inflate(R.layout.header_filter_keren, null);
		ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		headerSum = getLayoutInflater().inflate(R.layout.header_sum, null);
		ll.addView(headerSum, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		View searchet = getLayoutInflater().inflate(R.layout.xb_search_edtext,
				null);

		// The list control calls getPage whenever it needs a page, and the page index and refresh
		// flag are passed on to getPageData unchanged.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
		ll.addView(mPtrlContent.getView(),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		btnRight = (ImageButton) mTitlebarHolder
				.findViewById(R.id.btn_titlebar_right);
		btnRight.setVisibility(View.GONE);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateCustomerDetailActivity.show(XiaShuKRActivty.this, FLAG);
			}
		});
		mAdapter = new CustomerListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		mListView.setDividerHeight(LocalDisplay.dp2px(10));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object o = mListView.getItemAtPosition(position);
				if (o != null && o instanceof SyListContentVm) {
					// The item id is passed on to CustomerDetailActivity.
					String customerId = ((SyListContentVm) o).getId();
					CustomerDetailActivity.show(XiaShuKRActivty.this, 0, customerId);
				}
			}
		});

		OnClickListener tryAgainClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPtrlContent
						.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};

		// Only reads the last broker; the result of isBussinessTongJi() is not stored or used
		// here.
		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null && config.getLastBroker() != null) {
			SyBroker broker = config.getLastBroker();
			broker.isBussinessTongJi();
		}

		shaixuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(XiaShuKRActivty.this,
						SearchCustomerDemandActivity.class);
				// Request code 1 must match the check in onActivityResult, which reads the
				// returned search terms.
				startActivityForResult(intent, 1);
			}
		});


		// headerFilter is the anchor that all three popups are placed against.
		headerFilter = header.findViewById(R.id.header_filter_keren);
		btnShaiXuan = (CheckBox) header.findViewById(R.id.btn_status);
		btnShaiXuan.setOnClickListener(this);
		btnSort = (CheckBox) header.findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		tvSum = (TextView) headerSum.findViewById(R.id.tvSum);
	}

	/**
	 * Builds one request from the current filters and lets its callback update the adapter, the
	 * total line and the paging state of mPtrlContent.
	 */
	protected void getPageData(final int pageIndex, boolean refresh) {
		Log.i("TAG", "pageIndex" + pageIndex);
		ApiInputParams extend = new ApiInputParams();
		if (mLastApiResponseBase != null) {
			// Cancels the earlier request before a new one is started. The field is set back to
			// null once a request completes, so a finished request is never cancelled.
			mLastApiResponseBase.cancel();
		}
		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerList data = null;
				if (ret != null && ret.getStatusCode() == 1) {
					data = ret.fromExtend(SyCustomerList.class);
					// On page 1, every successful response clears the list first, so a second call
					// with completed true replaces the rows instead of adding them twice.
					if (pageIndex == 1) {
						// 如果当前请求是第一页,清除原列表全部数据
						mAdapter.clearCustomerList();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (data != null) {
					// Later pages are only appended on the completed call. For example, with
					// pageIndex 2 and completed false, the data is parsed but no rows are added
					// and loadComplete is not called.
					if (pageIndex == 1 || completed) {
						if (data != null && data.getList() != null
								&& data.getList().size() > 0) {
							// The total is only updated when the returned page has rows, and the
							// number is shown in red.
							tvSum.setText(Html.fromHtml("共<font color='#ff6666'>"
									+ data.getIc() + "</font>条记录"));

							mAdapter.addCustomerList(data.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (completed) {
						// Paging state comes from the response's getCp() and getPc() values. This
						// runs even when the list was empty, so the control still learns that
						// loading is done.
						mPtrlContent.loadComplete(data.getCp(), data.getPc());
						mLastApiResponseBase = null;
					}
				} else if (completed) {
					// No usable data (a null result or a status other than 1) still ends the load,
					// using the overload without arguments.
					mPtrlContent.loadComplete();
					mLastApiResponseBase = null;

				}
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关客户信息!");
				}
			}
		};
		// The name and phone search terms go under keys Na and Te, the page index under Cp, and
		// the key of the chosen sort under Sf.
		extend.put("Na", searchName);
		extend.put("Te", searchPhone);
		extend.put("My", 0);
		extend.put("Cp", pageIndex);
		extend.put("Ps", "");
		extend.put("Sf", mSort.getKey());
		OpenApi.getCustomerList(extend, refresh, mLastApiResponseBase);

	}

	/**
	 * Popup with name and phone fields. OK always saves both fields, but it reloads from page 1
	 * only when at least one field is non-empty.
	 */
	protected void showSearch() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.filter_temp_keren_search, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final EditText etName = (EditText) view.findViewById(R.id.et_name);
		final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
		final Button btSearch = (Button) view.findViewById(R.id.btn_ok);
		OnClickListener s = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are stored before the check below, so pressing OK with both empty
				// clears any earlier search terms without reloading.
				searchName = etName.getText().toString();
				searchPhone = etPhone.getText().toString();
				if (!etName.getText().toString().equals("")
						|| !etPhone.getText().toString().equals("")) {
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				} else {
					mPopupWindow.dismiss();
				}

				updateAllFilterBtn();
			}
		};
		btSearch.setOnClickListener(s);

		mPopupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background lets touches outside the window dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		int sdkVerson = Build.VERSION.SDK_INT;
		// Before Android N the popup is dropped under headerFilter. From N on, it is placed at the
		// screen y of headerFilter's bottom edge, found with getLocationOnScreen plus the view's
		// height.
		if (sdkVerson < Build.VERSION_CODES.N) {
			mPopupWindow.showAsDropDown(headerFilter, 0, 0);
		} else {
			int[] location = new int[2];
			headerFilter.getLocationOnScreen(location);
			mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0,
					location[1] + headerFilter.getHeight());
		}

		int margin = 30;
		// Moves the window again in both cases. For example, a header 120 px tall gives top = 120
		// + 52 + 30 = 202; -1 for width and height keeps the current size.
		int top = headerFilter.getHeight() + 52 + margin;

		mPopupWindow.update(0, top, -1, -1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * Lists every NewCustomerSort entry, highlighting the one equal to mSort in app_blue and
	 * showing its check image. Tapping an entry stores it, closes the popup and reloads from page
	 * 1.
	 */
	private void showSortSelector() {
		View shaiXuanList = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		shaiXuanList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout llHolder = (LinearLayout) shaiXuanList
				.findViewById(R.id.ll_filter_item_holder);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int margin = LocalDisplay.dp2px(12);
		// Works on a copy, so NewCustomerSort itself is never changed here.
		List<SyDictVm> listData = new ArrayList<SyDictVm>();
		listData.addAll(SyConstDict.NewCustomerSort);
		for (int i = 0; i < listData.size(); i++) {
			SyDictVm entity = listData.get(i);
			View logItem = LayoutInflater.from(this).inflate(
					R.layout.panel_zhuchang_title_info, null);
			LinearLayout linearLayout = (LinearLayout) logItem
					.findViewById(R.id.ll_title);
			TextView titletext = (TextView) logItem
					.findViewById(R.id.text_title);
			ImageView imagethree = (ImageView) logItem
					.findViewById(R.id.im_title);
			// The row's SyDictVm is kept as a tag so the shared click listener can find the chosen
			// sort.
			titletext.setTag(entity);
			titletext.setOnClickListener(onClickListener);
			titletext.setText(entity.getValue());
			titletext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (entity.equals(mSort)) {
				titletext.setTextColor(getResources().getColor(
						R.color.app_blue));
				imagethree.setVisibility(View.VISIBLE);
			} else {
				titletext.setTextColor(getResources().getColor(
						R.color.content_text_color));
			}
			llHolder.addView(logItem, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(shaiXuanList,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Each dismissal, whether from a selection or an outside tap, refreshes the labels
				// and checked states of the header buttons.
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Two fixed rows: "不限" has a null tag and clears both search terms, then reloads; "搜索" is
	 * tagged 1 and opens the search popup.
	 */
	private void showMoreSelect() {
		View shaiXuanList = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		shaiXuanList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}

		});
		LinearLayout llHolder = (LinearLayout) shaiXuanList
				.findViewById(R.id.ll_filter_item_holder);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) {
					searchName = "";
					searchPhone = "";
					mPtrlContent.loadInitialPage(true);
					mPopupWindow.dismiss();
				} else {
					// Dismissing first runs onDismiss on the old window, and only then does
					// showSearch assign a new one to mPopupWindow.
					mPopupWindow.dismiss();
					showSearch();
				}
			}
		};

		int margin = LocalDisplay.dp2px(12);
		TextView textView0 = new TextView(this);
		textView0.setTag(null);
		textView0.setOnClickListener(onClickListener);
		textView0.setText("不限");
		textView0.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		textView0.setPadding(margin, margin, margin, margin);
		textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView0.setTextColor(getResources().getColor(
				R.color.content_text_color));
		llHolder.addView(textView0, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView textView1 = new TextView(this);
		textView1.setTag(1);
		textView1.setOnClickListener(onClickListener);
		textView1.setText("搜索");
		textView1.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		textView1.setPadding(margin, margin, margin, margin);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView1.setTextColor(getResources().getColor(
				R.color.content_text_color));
		llHolder.addView(textView1, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopupWindow = new PopupWindow(shaiXuanList,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * The sort button always stays checked and shows the current sort's label, while the filter
	 * button is checked only when the name or the phone term is non-empty.
	 */
	private void updateAllFilterBtn() {
		btnSort.setChecked(true);
		btnSort.setText(mSort.getValue());
		btnShaiXuan.setChecked((!searchName.equals("") || !searchPhone
				.equals("")));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCod, Intent data) {
		if (requestCode == 1 && resultCod == RESULT_OK) {
			searchName = data.getStringExtra("Na");
			searchPhone = data.getStringExtra("Te");
			mPtrlContent.loadInitialPage(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSort) {
			showSortSelector();
		} else if (v == btnShaiXuan) {
			showMoreSelect();
		}
	}

}
