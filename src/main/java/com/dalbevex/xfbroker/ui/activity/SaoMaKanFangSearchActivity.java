/*
 * Lets the user pick one person and returns it to the launching screen. A text change or a page
 * load calls doSearch, which rebuilds the list. The list holds a header and the recent picks
 * stored in RecentData, then a query of the typed text (at most 50 hits) to one of two endpoints
 * chosen by the static type. The response callback appends a second header and the hits, then
 * hands the list to the adapter. Tapping a person records it as recent, saves it, and returns it
 * under "SyUserInfo" with RESULT_OK.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.RecentData;
import com.dalbevex.xfbroker.ui.adapter.SaoMaKanFangSearchListAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

import java.util.ArrayList;
import java.util.List;

public class SaoMaKanFangSearchActivity extends BaseActivity {

	private CleanableEditText mEdtSearch;
	private ListView mListView;
	private PtrListContent mPtrContent;// 内容控件
	private SaoMaKanFangSearchListAdapter adapter;// 适配器
	private ApiResponseBase mLastCb;
	private String key = "";
	private List<SyUserInfo> mRecentList = new ArrayList<SyUserInfo>();
	private List<SyUserInfo> infos = new ArrayList<SyUserInfo>();
	/**
	 * Mixes String section headers with SyUserInfo rows, which is why the click handler checks
	 * each item's type.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();

	/**
	 * Static, so one value is shared by all instances and kept between launches: the latest
	 * search(...) call decides the endpoint. 1 uses GetBrokerNameOrTel, and any other value uses
	 * getUserNameOrTel.
	 */
	private static int type = 1;// 1 顾问 2 客人

	/**
	 * Sets type to 2 before launching, so this screen queries users.
	 */
	public static void search(Activity act, int requestCode) {
		type = 2;
		Intent intent = new Intent(act, SaoMaKanFangSearchActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	public static void search(Activity act, int requestCode, int type) {
		SaoMaKanFangSearchActivity.type = type;
		Intent intent = new Intent(act, SaoMaKanFangSearchActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses mPtrContent, which only exists once getContentView has run.
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_search_saomakanfang;
	}

	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected void initView() {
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
				doSearch();
			}
		});
		mPtrContent.setHint("抱歉,没有相关的客人信息...");
		mPtrContent.setHintdrawtop(R.drawable.empty_keyuan);
		adapter = new SaoMaKanFangSearchListAdapter(this);
		adapter.clearList();
		mListView = mPtrContent.getListView();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);

				// Header rows are Strings, so tapping one does nothing.
				if (obj != null && obj instanceof SyUserInfo) {
					SyUserInfo syUserInfo = (SyUserInfo) obj;
					RecentData.getInstance().addRecentSyUserInfo(syUserInfo);
					RecentData.getInstance().save();

					Intent intent = new Intent();
					intent.putExtra("SyUserInfo", syUserInfo);
					setResult(RESULT_OK, intent);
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
				doSearch();
			}
		};

		return mPtrContent.getView();
	}

	protected void doSearch() {

		List<SyUserInfo> syInfosList = RecentData.getInstance().getRecentSyUserInfo();
		// The list is rebuilt from scratch on every search, and the response only appends to it,
		// so the recent section always comes first.
		dataList.clear();
		// The recent header is added only when there is at least one recent entry; null entries
		// are dropped.
		if (syInfosList != null && syInfosList.size() > 0) {
			mRecentList.clear();
			for (SyUserInfo syUserInfo : syInfosList) {
				if (syUserInfo != null) {
					mRecentList.add(syUserInfo);
				}
			}
			dataList.add("最近选择的客人");
			dataList.addAll(mRecentList);
		}

		key = mEdtSearch.getText().toString();

		ApiInputParams params = new ApiInputParams();
		params.put("q", key);
		params.put("max", 50);

		// Each response appends to the shared dataList, so the previous request's callback is
		// cancelled before it is replaced.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				// A status code of 1 counts as success. On any other result, or on no hits, the
				// adapter still gets the recent-only list and the empty hint is shown.
				if (ret != null && ret.getStatusCode() == 1) {
					SyUserInfo[] syUserInfos = ret.fromExtend(SyUserInfo[].class);
					infos.clear();
					if (syUserInfos != null && syUserInfos.length > 0) {
						for (int i = 0; i < syUserInfos.length; i++) {
							infos.add(syUserInfos[i]);
						}

						dataList.add("当前搜索出来的客人");
						dataList.addAll(infos);
						adapter.setSyUserInfo(dataList, key);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setSyUserInfo(dataList, key);
						adapter.notifyDataSetChanged();
						mPtrContent.setHint("抱歉,没有相关的客人信息...");
					}
				} else {
					adapter.setSyUserInfo(dataList, key);
					adapter.notifyDataSetChanged();
					mPtrContent.setHint("抱歉,没有相关的客人信息...");

				}
				// Runs on every branch, so the loading state always ends.
				mPtrContent.loadComplete();
			}
		};
		mLastCb.setToast(false);

		mPtrContent.showLoading(R.string.search_hint);
		if (type == 1) {
			OpenApi.GetBrokerNameOrTel(params, true, mLastCb);
		} else {
			OpenApi.getUserNameOrTel(params, true, mLastCb);
		}
	}

}
