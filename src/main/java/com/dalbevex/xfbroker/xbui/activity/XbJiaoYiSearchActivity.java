/*
 * Search screen for choosing a project in the current city. Every text change and every list pull
 * runs doSearch, which cancels the pending request and, when a reply arrives, replaces mList with
 * it and redraws LouPanAdapter. Tapping a row hands the city and the chosen entry on through a
 * broadcast and the activity result, then closes. The right title button closes the screen without
 * choosing anything.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.BaseActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易订单按楼盘筛选：搜索当前城市的楼盘，选中后以 BUNDLE_DINDANSEACH 广播 City 和 Selected，
 * 订单列表收到后按楼盘名重新加载。
 */
public class XbJiaoYiSearchActivity extends BaseActivity {
	private CleanableEditText mEdtSearch;
	private ListView mListView;
	private LouPanAdapter mAdapter;
	private PtrListContent mPtrContent;
	/**
	 * Current city, captured once in onCreate; when it is null, doSearch leaves out Cs.
	 */
	private SyCityVm mCity;
	private ApiResponseBase mLastCb;
	/**
	 * Sole backing list of LouPanAdapter; each reply replaces it wholesale, so there is no paging.
	 */
	private List<SyAutomaticHouseRepository> mList = new ArrayList<SyAutomaticHouseRepository>();

	public static void show(Activity act) {
		Intent intent = new Intent(act, XbJiaoYiSearchActivity.class);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the city is set before the view-building overrides run.
		mCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		// The first load runs doSearch with an empty key, which lists the city's projects.
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.xb_titlebar_search_jiaoyi;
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
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit triggers a new request; doSearch cancels the previous one, so only the
				// latest keystroke's reply stays pending.
				doSearch();
			}
		});

		mAdapter = new LouPanAdapter();
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && (obj instanceof SyAutomaticHouseRepository)) {
					Intent data = new Intent();
					data.putExtra("City", mCity);
					data.putExtra("Selected", (SyAutomaticHouseRepository) obj);
					data.setAction(BrokerBroadcast.BUNDLE_DINDANSEACH);
					sendBroadcast(data);
					// The same Intent also becomes the activity result. show() uses plain
					// startActivity, so for it the broadcast is what carries the choice.
					setResult(Activity.RESULT_OK, data);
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
				// pageIndex and refresh are ignored; every pull reloads the same single result for
				// the current key.
				doSearch();
			}
		};
		mPtrContent.setHint("没有找到相应的楼盘");
		return mPtrContent.getView();
	}

	/**
	 * 关键字为空时列出当前城市的楼盘，否则按关键字搜索；同一时间只保留一个请求。
	 */
	private void doSearch() {
		ApiInputParams params = new ApiInputParams("Isn", 1);
		String key = mEdtSearch.getText().toString().trim();
		// The key is trimmed first, so input made only of spaces searches like an empty box.
		if (key.length() > 0) params.put("q", key);
		if (mCity != null) params.put("Cs", mCity.getId());
		params.put("x", 20);

		if (mLastCb != null) mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The status code is not checked here; any non-null reply replaces the rows, and a
				// null reply keeps the old ones.
				if (ret != null) {
					SyAutomaticHouseRepository[] lpList = ret.fromExtend(SyAutomaticHouseRepository[].class);
					mList.clear();
					if (lpList != null) {
						for (SyAutomaticHouseRepository lp : lpList) {
							mList.add(lp);
						}
					}
					mAdapter.notifyDataSetChanged();
				}
				// Only the final callback ends loading and releases mLastCb.
				if (completed) {
					mPtrContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		// The loading state is shown before every request, including those started by typing.
		mPtrContent.showLoading(R.string.search_hint);
		OpenApi.getHouseRepository(params, mLastCb);
	}

	/**
	 * Rows are plain TextViews built in code, each showing the entry's getPn text.
	 */
	private class LouPanAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// A recycled view is reused only when it is a TextView; styling is applied once at
			// creation, and reuse changes only the text.
			if (convertView instanceof TextView) {
				tv = (TextView) convertView;
			} else {
				tv = new TextView(parent.getContext());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
				tv.setPadding(30, 30, 30, 30);
			}
			tv.setText(mList.get(position).getPn());
			return tv;
		}
	}
}
