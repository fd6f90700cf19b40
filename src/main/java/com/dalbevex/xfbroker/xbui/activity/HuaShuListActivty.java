/*
 * Shows a paged list fetched from OpenApi.getNewHouseList, with popups for choosing a sort order
 * and entering a name or phone search. PtrlListContent drives paging: its getPage callback calls
 * getPageData, which cancels any pending request, sends the page index and feeds the reply into
 * HuaShuListAdapter. Sort and search popups all share the single mPopupWindow field, write mSort,
 * searchName and searchPhone, restart loading from page 1 and then refresh the two filter check
 * boxes through updateAllFilterBtn. Tapping a row saves its id in the "HSId" preferences and opens
 * HSListActivity with that id.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.HuaShuListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HuaShuListActivty extends BaseBackActivity implements View.OnClickListener {
	/**
	 * Starts at the first NewCustomerSort entry; the sort popup replaces it and finds the
	 * highlighted row by equals against this value.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);

	private TextView app_tv_bt;

	private CheckBox btnSort, btnShaiXuan;


	/**
	 * Search fields use "" for no filter, and updateAllFilterBtn calls equals on them, so they
	 * must never be null.
	 */
	private String searchName = "";
	private String searchPhone = "";

	private int filterMode = 0;

	private int currentPage = 1, pageSize = 15;

	/**
	 * One field for every popup; each show method overwrites it, so the background and dismiss
	 * listeners act on whichever popup was opened last.
	 */
	private PopupWindow mPopupWindow;

	private PtrlListContent mPtrlContent;

	private HuaShuListAdapter mAdapter;

	private View headerFilter;

	private ListView mListView;

	/**
	 * Callback of the request still in flight; getPageData cancels it before starting another, and
	 * a completed reply sets it back to null.
	 */
	private ApiResponseBase mLastApiResponseBase;

	private String FLAG = "add";
	private SyLouPanList louPanList = null;


	public static void show(Context context) {
		Intent intent = new Intent(context, HuaShuListActivty.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mPtrlContent, which getContentView creates, so this call comes after
		// super.onCreate.
		mPtrlContent.loadInitialPage(true);

	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_share_tuijian;
	}

	@Override
	protected View getContentView() {
		setTitle("推荐用语");
		mBtnRight.setVisibility(View.GONE);
		LinearLayout mRootView = new LinearLayout(this);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		mRootView.setFocusable(true);
		mRootView.setFocusableInTouchMode(true);
		getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
		{
			// Subclass hook so each page PtrlListContent asks for, whether first, refreshed or
			// older, ends up in getPageData.
			mPtrlContent = new PtrlListContent(this) {
				@Override
				protected void getPage(int page, boolean loadOlder) {
					getPageData(page, loadOlder);
				}
			};
			// Hint shown while the list is empty; getPageData swaps in a different message when a
			// reply leaves the adapter with no rows.
			mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
			mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
			mRootView.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		return mRootView;
	}

	@Override
	protected void initView() {
		mAdapter = new HuaShuListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(this.getResources().getDrawable(
				R.drawable.divider));
		// This call replaces the drawable set just above, so rows are split by a flat #f2f2f2
		// line, 2 px high.
		mListView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		mListView.setDividerHeight(2);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// getItemAtPosition goes through the ListView, so header or footer positions yield
				// items that fail the instanceof check and are ignored.
				Object item = mListView.getItemAtPosition(position);
				if (item != null && item instanceof SyListContentVm) {
					String Id = ((SyListContentVm) item).getId();
					((SyListContentVm) item).getLg();
					SharedPreferences sp = getSharedPreferences("HSId", MODE_PRIVATE);
					// commit writes the id synchronously, so it is stored before HSListActivity
					// starts with the same id.
					sp.edit().putString("id", Id).commit();
					HSListActivity.show(HuaShuListActivty.this, Id);
				}
			}
		});

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};

		BrokerConfig config = BrokerConfig.getInstance();
		if (config != null && config.getLastBroker() != null) {
			SyBroker broker = config.getLastBroker();
			broker.isBussinessTongJi();
		}
	}

	/**
	 * Page 1 replaces the list, higher pages append; loadOlder is passed through to OpenApi
	 * unchanged.
	 */
	protected void getPageData(final int pageIndex, boolean loadOlder) {
		Log.i("TAG", "pageIndex" + pageIndex);

		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}

		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				// Cleared first so a failed reply cannot reuse the list parsed from an earlier
				// one.
				louPanList = null;
				// Status code 1 is the only accepted success; the page payload is read from the
				// reply's extended part.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyLouPanList.class);
					// Clearing on page 1 lets a refresh replace the old rows instead of adding to
					// them.
					if (pageIndex == 1) {
						mAdapter.clearCustomerList();
						mAdapter.notifyDataSetChanged();
					}
				}
				// louPanList is cleared at the start of each reply, so when this reply fails or
				// is unsuccessful no rows are added and loadComplete is called without counts.
				if (louPanList != null) {
					if (pageIndex == 1 || completed) {
						if (louPanList != null) {
							if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
								mAdapter.addCustomerList(louPanList.getList());
								mAdapter.notifyDataSetChanged();
								mPtrlContent.showContent();
							}
						}
					}

					if (completed) {
						// Passes the reply's two paging values to the list; Cp is the same key
						// used to send the page index.
						mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
						// Nulling the finished callback means the next request has nothing to
						// cancel.
						mLastApiResponseBase = null;
					}

				} else if (completed) {
					mPtrlContent.loadComplete();
					mLastApiResponseBase = null;
				}

				// Checked after every reply, including failures, so an empty adapter always ends
				// with this message.
				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关信息!");
				}
			}
		};

		// The page index goes out under key "Cp", and "Es" is always sent as 1.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		params.put("Es", 1);


		OpenApi.getNewHouseList(params, loadOlder, mLastApiResponseBase);

	}

	/**
	 * Opens a full-screen popup with name and phone fields just below the title bar; tapping the
	 * popup's background closes it.
	 */
	protected void showSearch() {

		View view = LayoutInflater.from(HuaShuListActivty.this).inflate(
				R.layout.filter_temp_keren_search, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		final EditText etName = (EditText) view.findViewById(R.id.et_name);
		final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
		Button btn = (Button) view.findViewById(R.id.btn_ok);

		View.OnClickListener clickSearch = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are stored before the check, so confirming with both fields empty
				// clears an earlier search but does not reload.
				searchName = etName.getText().toString();
				searchPhone = etPhone.getText().toString();
				if (etName.getText().toString().equals("")
						&& etPhone.getText().toString().equals("")) {
					mPopupWindow.dismiss();
				} else {

					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}

				updateAllFilterBtn();

			}
		};

		btn.setOnClickListener(clickSearch);

		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// The -1 offset pulls the popup up by one pixel so it meets the title bar.
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Lists every NewCustomerSort entry, one inflated row each; the current mSort row is blue with
	 * its check image shown, and tapping another row stores it in mSort and reloads from page 1.
	 */
	private void showSortSelector() {
		View view = LayoutInflater.from(HuaShuListActivty.this).inflate(R.layout.filter_temp, null);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if (object != null && object instanceof SyDictVm) {
					mSort = (SyDictVm) object;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		LocalDisplay.dp2px(12);

		List<SyDictVm> sortList = new ArrayList<SyDictVm>();
		sortList.addAll(SyConstDict.NewCustomerSort);

		for (int i = 0; i < sortList.size(); i++) {

			SyDictVm dict = sortList.get(i);

			View logItem = LayoutInflater.from(this).inflate(R.layout.panel_zhuchang_title_info, null);
			LinearLayout linearLayout = (LinearLayout) logItem.findViewById(R.id.ll_title);
			TextView tvTiltle = (TextView) logItem.findViewById(R.id.text_title);
			ImageView imTitle = (ImageView) logItem.findViewById(R.id.im_title);

			tvTiltle.setTag(dict);
			tvTiltle.setOnClickListener(click);
			tvTiltle.setText(dict.getValue());
			tvTiltle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Rows other than the current sort keep their check image as the layout defines it;
			// only the text color is changed.
			if (dict.equals(mSort)) {
				tvTiltle.setTextColor(getResources().getColor(R.color.app_blue));
				imTitle.setVisibility(View.VISIBLE);
			} else {
				tvTiltle.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(logItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Runs however the popup closes, whether by choice, background tap or outside touch, so
		// the sort button label follows mSort.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Offers two rows told apart by tag: a null tag clears the search and reloads page 1, while
	 * tag 1 swaps this popup for the search popup.
	 */
	private void showMoreSelect() {
		View view = LayoutInflater.from(HuaShuListActivty.this).inflate(R.layout.filter_temp, null);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout llHolder = (LinearLayout) view.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener clickShaiXuan = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Object object = v.getTag();
				if (object == null) {
					searchName = "";
					searchPhone = "";
					mPtrlContent.loadInitialPage(true);
					mPopupWindow.dismiss();
				} else {
					// Dismiss has to come before showSearch, which overwrites mPopupWindow; the
					// other order would close the search popup instead of this one.
					mPopupWindow.dismiss();
					showSearch();
				}


			}
		};

		int px = LocalDisplay.dp2px(12);

		TextView title = new TextView(this);
		title.setTag(null);
		title.setOnClickListener(clickShaiXuan);
		title.setText("不限");
		title.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		title.setPadding(px, px, px, px);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(
				R.color.content_text_color));
		llHolder.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView title2 = new TextView(this);
		title2.setTag(Integer.valueOf(1));
		title2.setOnClickListener(clickShaiXuan);
		title2.setText("搜索");
		title2.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		title2.setPadding(px, px, px, px);
		title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title2.setTextColor(getResources().getColor(
				R.color.content_text_color));
		llHolder.addView(title2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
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
	 * The sort box is checked every time and labeled with mSort; the filter box is checked only
	 * while the name or phone search holds text.
	 */
	private void updateAllFilterBtn() {

		btnSort.setChecked(true);
		btnSort.setText(mSort.getValue());
		btnShaiXuan.setChecked(!searchName.equals("") || !searchPhone.equals(""));


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Shared click handler for the two filter check boxes; other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnSort) {
			showSortSelector();
		} else if (v == btnShaiXuan) {
			showMoreSelect();
		}
	}
}
