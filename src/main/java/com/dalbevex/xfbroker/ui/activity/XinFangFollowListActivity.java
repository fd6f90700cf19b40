/*
 * Lists the follow entries of one new house page by page in a pull-to-refresh list, and opens the
 * detail screen for a tapped entry. The house id arrives as an intent extra and is sent with each
 * page request. getPage on the list content forwards to getPageData, whose callback fills
 * mFollowList, which FollowAdapter reads. Page 1 replaces the list and later pages append to it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseFollowList;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.NewHouseFollowView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房楼盘动态列表
 * 
 */
public class XinFangFollowListActivity extends BaseBackActivity {
	private String mNewHouseId;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	/**
	 * Shared by the request callback and the adapter; every change is followed by
	 * notifyDataSetChanged.
	 */
	private List<SyNewHouseFollowVm> mFollowList = new ArrayList<SyNewHouseFollowVm>();
	private FollowAdapter mAdapter;

	public static void show(Context context, String newHouseId) {
		Intent intent = new Intent(context, XinFangFollowListActivity.class);
		intent.putExtra("NewHouseId", newHouseId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which builds mPtrlContent through getContentView, so the
		// first load below already has the house id.
		mNewHouseId = getIntent().getStringExtra("NewHouseId");
		super.onCreate(savedInstanceState);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void initView() {
		setTitle(R.string.xinfang_dongtai);
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new FollowAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyNewHouseFollowVm) {
					SyNewHouseFollowVm follow = (SyNewHouseFollowVm) obj;
					// Only the id is passed, so the detail screen fetches the entry from the
					// server instead of reusing this object.
					XinFangFollowDetailActivity.show(XinFangFollowListActivity.this, follow.getId());
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean fromManual) {
				getPageData(pageIndex, fromManual);
			}
		};
		// With the empty hint off, an empty result shows no message.
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}

	/** 获取页面数据 */
	private void getPageData(final int pageIndex, boolean fromManual) {
		// Each request carries the page index as Cp and the house id as Id.
		ApiInputParams aip = new ApiInputParams("Cp", pageIndex);
		aip.put("Id", mNewHouseId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean isLastResp, ApiBaseReturn resp) {
				SyNewHouseFollowList fList = null;
				if (resp != null && resp.getStatusCode() == 1) {
					fList = resp.fromExtend(SyNewHouseFollowList.class);
					// Only a successful page 1 clears, so a failed refresh keeps the rows already
					// shown.
					if (pageIndex == 1) {
						mFollowList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (fList != null) {
					// For later pages only the last response is appended, so a page arriving in
					// two responses adds its rows once; for page 1 each response appends after the
					// clear above.
					if (pageIndex == 1 || isLastResp) {
						if (fList.getList() != null && fList.getList().size() > 0) {
							mFollowList.addAll(fList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					// Paging values from the response go to the list content only on the last
					// response.
					if (isLastResp)
						mPtrlContent.loadComplete(fList.getCp(), fList.getPc());
				} else {
					// Any failed response ends loading, even one that is not the last.
					mPtrlContent.loadComplete();
				}
			};
		};
		OpenApi.getNewHouseFollowList(aip, fromManual, cb);
	}

	private class FollowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFollowList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFollowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handler looks items up by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewHouseFollowView vf = null;
			// A recycled row carries its NewHouseFollowView as tag and is rebound rather than
			// rebuilt.
			if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof NewHouseFollowView)
				vf = (NewHouseFollowView) convertView.getTag();
			if (vf == null)
				vf = new NewHouseFollowView(XinFangFollowListActivity.this);
			vf.bindFollow(mFollowList.get(position));
			View view = vf.getView();
			view.setTag(vf);
			return view;
		}
	}
}
