/*
 * Lists the building and unit entries of one house, loaded from OpenApi.getPlanningModeling into a
 * pull-to-refresh list, and opens XiaoKongActivity for the entry the user taps. The static show
 * methods record the house id, the title name and whether to finish after a selection.
 * getContentView builds the PtrlListContent, initView wires its list and adapter, and onCreate
 * then asks for the first page. The PtrlListContent subclass forwards each page request to
 * getPageData, whose response callback fills the adapter and reports paging back. The search and
 * sort pop-ups update fields and reload from the first page.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.XKDanYuanListAdapter;
import com.dalbevex.xfbroker.xbui.util.XiaoKongActivity;

import java.util.ArrayList;
import java.util.List;

public class XKSelectActivity extends BaseBackActivity implements
		OnClickListener {

	/**
	 * The request still pending. getPageData cancels it before starting another, and the callback
	 * clears it once a response arrives with completed set, so at most one request is held here at
	 * a time.
	 */
	private ApiResponseBase mLastApiResponseBase;
	private PtrlListContent mPtrlContent;
	private XKDanYuanListAdapter mAdapter;
	private ListView mListView;

	/**
	 * Current sort choice, starting at the first entry of SyConstDict.NewCustomerSort.
	 * showSortSelector highlights the matching row and replaces this value on a tap.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);

	/**
	 * Filled by the search pop-up, cleared by the 不限 entry of showMoreSelect, and also set from
	 * onActivityResult.
	 */
	private String searchName = "";
	private String searchPhone = "";
	private PopupWindow mPopupWindow;

	private int filterMode = 0;
	private int currentPage = 1;
	private int pageSize = 15;

	private String FLAG = "add";

	/**
	 * Static rather than intent extras (the house id also goes into the intent), so a later show
	 * call overwrites the values for any instance that is already running.
	 */
	private static String Id;
	private static String name;
	/**
	 * Only the three- and four-argument show overloads set this, to false and to the given flag.
	 * The one- and two-argument overloads leave it, like name, as an earlier call set it.
	 */
	private static boolean finishOnSelect = false;

	/**
	 * Last parsed page. The response callback resets it to null on every response before deciding
	 * whether to parse.
	 */
	private SyCustomerList customerList = null;

	/**
	 * Puts no houseId extra, so getPageData falls back to the static Id left by an earlier show
	 * call, or null if there was none.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, XKSelectActivity.class);
		context.startActivity(intent);
	}

	public static void show(Context mContext, String id) {
		Intent intent = new Intent(mContext, XKSelectActivity.class);
		intent.putExtra("houseId", id);
		Id = id;
		mContext.startActivity(intent);
	}

	public static void show(Context mContext, String id, String Name) {
		finishOnSelect = false;
		Intent intent = new Intent(mContext, XKSelectActivity.class);
		intent.putExtra("houseId", id);
		Id = id;
		name = Name;
		mContext.startActivity(intent);
	}

	public static void show(Context mContext, String id, String Name,
			boolean is) {
		finishOnSelect = is;
		Intent intent = new Intent(mContext, XKSelectActivity.class);
		intent.putExtra("houseId", id);
		Id = id;
		name = Name;
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mPtrlContent to exist by this point, so getContentView must already have run. Asks
		// for the first page.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_loucheng;
	}

	@Override
	protected View getContentView() {
		LinearLayout linearLayout = new LinearLayout(this);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);

		// Anonymous PtrlListContent that passes every page request to getPageData with the same
		// page index and refresh flag.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
		linearLayout.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		return linearLayout;
	}

	@Override
	protected void initView() {

		// The title comes from the static name set by the last three- or four-argument show call.
		setTitle(name);
		mAdapter = new XKDanYuanListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long id) {
				// getItemAtPosition can return objects that are not SyListContentVm, and taps on
				// those are ignored.
				Object object = mListView.getItemAtPosition(i);

				if (object != null) {
					if (object instanceof SyListContentVm) {

						// This local Id is the tapped entry's id, and inside this block it hides
						// the static house Id.
						String Id = ((SyListContentVm) object).getId();
						// Builds the label passed on. For example, getNH() "3" and getUH() "2"
						// give "3栋2单元"; a null getUH() gives just "3栋".
						String sts = ((SyListContentVm) object).getNH() + "栋";
						if (((SyListContentVm) object).getUH() != null) {
							sts += ((SyListContentVm) object).getUH() + "单元";
						}
						// With finishOnSelect set, the flag also goes to XiaoKongActivity and this
						// screen finishes. Otherwise this screen stays in the back stack.
						if(finishOnSelect){
							XiaoKongActivity.show(XKSelectActivity.this, Id, name,
									sts,finishOnSelect);
							finish();
						}else {
							XiaoKongActivity.show(XKSelectActivity.this, Id, name,
									sts);
						}
						
					}
				}

			}
		});

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(BrokerApplication
						.isNetworkConnected());
			}
		};

		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null && config.getLastBroker() != null) {
			SyBroker broker = config.getLastBroker();
			broker.isBussinessTongJi();
		}

	}

	/**
	 * Builds a new callback for each request. pageIndex is captured as mPageIndex so the callback
	 * can choose between replacing and appending, and refresh is passed on to the API call.
	 */
	protected void getPageData(int pageIndex, boolean refresh) {
		Log.i("TAG", "pageIndex" + pageIndex);
		final int mPageIndex = pageIndex;
		ApiInputParams apiInputParams = new ApiInputParams();

		// Any earlier request still pending is cancelled before the field is overwritten with the
		// new callback.
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}

		mLastApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				customerList = null;
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						// Only a response with status 1 sets customerList; any other leaves it
						// null for the code below.
						customerList = ret.fromExtend(SyCustomerList.class);
						// For the first page the adapter is emptied on every successful response,
						// so page 1 replaces the list rather than appending to it.
						if (mPageIndex == 1) {
							mAdapter.clearCustomerList();
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				if (customerList != null) {
					// Page 1 is added on each successful response, later pages only when
					// completed. Example: page 1 answered first with completed false and then with
					// completed true is cleared and refilled both times, so nothing doubles. Page
					// 2 answered the same way is appended only on the second call.
					if (mPageIndex == 1 || completed) {
						if (customerList != null
								&& customerList.getList() != null
								&& customerList.getList().size() > 0) {
							mAdapter.addCustomerList(customerList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					// Only a completed response ends the load, hands getCp() and getPc() to
					// PtrlListContent for its paging, and drops the reference so the next
					// getPageData has nothing to cancel.
					if (completed) {
						mPtrlContent.loadComplete(customerList.getCp(),
								customerList.getPc());
						mLastApiResponseBase = null;
					}
				} else {
					// A missing reply or a status other than 1 still ends the load once completed,
					// but without paging data.
					if (completed) {
						mPtrlContent.loadComplete();
						mLastApiResponseBase = null;
					}
				}
				// Runs on every response, so an empty adapter after any reply sets the empty-list
				// hint.
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关客户信息!");
				}
			}
		};

		// The query uses the house id from the launching intent, or the static house Id when the
		// intent carries none. The search fields and sort that the pop-ups set are not sent.
		String houseId = getIntent().hasExtra("houseId") ? getIntent().getStringExtra("houseId") : Id;
		apiInputParams.put("houseId", houseId);
		OpenApi.getPlanningModeling(apiInputParams, refresh, mLastApiResponseBase);

	}

	/**
	 * Shows a full-screen focusable pop-up with name and phone fields under the title bar. A tap
	 * on the pop-up's root view dismisses it.
	 */
	protected void showSearch() {
		View search = LayoutInflater.from(this).inflate(
				R.layout.filter_temp_keren_search, null);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		final EditText etName = (EditText) search.findViewById(R.id.et_name);
		final EditText etPhone = (EditText) search.findViewById(R.id.et_phone);
		Button btnSearch = (Button) search.findViewById(R.id.btn_ok);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchName = etName.getText().toString();
				searchPhone = etPhone.getText().toString();
				// With both fields empty, the fields above are still set to empty strings but no
				// reload happens. Any text in either field closes the pop-up and reloads from the
				// first page.
				if (etName.getText().toString().equals("")
						&& etPhone.getText().toString().equals("")) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}

			}

		};
		btnSearch.setOnClickListener(click);

		// Each call replaces mPopupWindow, which is the field every dismiss handler in this class
		// reads.
		mPopupWindow = new PopupWindow(search, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// Anchored to mTitlebarHolder with a y offset of -1 pixel.
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Builds one row for each NewCustomerSort entry, with its title tagged by that SyDictVm.
	 */
	private void showSortSelector() {
		View filterView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		filterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) filterView
				.findViewById(R.id.ll_filter_item_holder);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only views tagged with a SyDictVm count. The choice becomes mSort, the pop-up
				// closes and the list reloads from the first page.
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}

		};

		int padding = LocalDisplay.dp2px(12);
		List<SyDictVm> items = new ArrayList<SyDictVm>();
		// Copies the entries into a new list before iterating.
		items.addAll(SyConstDict.NewCustomerSort);
		for (int i = 0; i < items.size(); i++) {
			SyDictVm dict = items.get(i);
			View rowView = LayoutInflater.from(this).inflate(
					R.layout.panel_zhuchang_title_info, null);
			LinearLayout layout = (LinearLayout) rowView
					.findViewById(R.id.ll_title);
			TextView tvTiltle = (TextView) rowView.findViewById(R.id.text_title);
			ImageView imTitle = (ImageView)rowView.findViewById(R.id.im_title);
			tvTiltle.setTag(dict);
			tvTiltle.setOnClickListener(click);
			tvTiltle.setText(dict.getValue());
			tvTiltle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			// The highlight is chosen with equals against the current mSort. The matching row gets
			// the app_blue colour and its image is made visible.
			if (dict.equals(mSort)) {
				tvTiltle.setTextColor(getResources().getColor(
						R.color.app_blue));
				imTitle.setVisibility(View.VISIBLE);
			} else {
				tvTiltle.setTextColor(getResources().getColor(
						R.color.content_text_color));
			}
			llHolder.addView(rowView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(filterView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Offers two entries. The one with a null tag clears the search and reloads; the tagged one
	 * closes this pop-up and opens showSearch.
	 */
	private void showMoreSelect() {
		View filterView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		filterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) filterView
				.findViewById(R.id.ll_filter_item_holder);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) {
					searchName = "";
					searchPhone = "";
					mPtrlContent.loadInitialPage(true);
					mPopupWindow.dismiss();
				} else {
					// Dismissed first because showSearch assigns a new window to mPopupWindow,
					// after which this one could no longer be reached through the field.
					mPopupWindow.dismiss();
					showSearch();
				}
			}

		};

		int padding = LocalDisplay.dp2px(12);
		// entry without a tag clears the search
		TextView tvAll = new TextView(this);
		tvAll.setTag(null);
		tvAll.setOnClickListener(click);
		tvAll.setText("不限");
		tvAll.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tvAll.setPadding(padding, padding, padding, padding);
		tvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvAll.setTextColor(getResources().getColor(
				R.color.content_text_color));
		llHolder.addView(tvAll, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Any non-null tag leads to showSearch; the value 1 itself is never read.
		TextView tvTiltle = new TextView(this);
		tvTiltle.setTag(1);
		tvTiltle.setOnClickListener(click);
		tvTiltle.setText("搜索");
		tvTiltle.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tvTiltle.setPadding(padding, padding, padding, padding);
		tvTiltle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvTiltle.setTextColor(getResources().getColor(R.color.content_text_color));
		llHolder.addView(tvTiltle, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mPopupWindow = new PopupWindow(filterView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads name and phone from the extras Na and Te, then reloads from the first page. A
		// RESULT_OK reply for request 1 must carry an Intent.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			searchName = data.getStringExtra("Na");
			searchPhone = data.getStringExtra("Te");
			mPtrlContent.loadInitialPage(true);

		}

	}
}
