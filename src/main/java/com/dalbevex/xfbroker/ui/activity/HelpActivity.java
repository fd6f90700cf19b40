/*
 * Lists help entries 20 per page in a pull-to-refresh list and opens HelpDetailActivity with the
 * tapped entry's id. Each page request cancels the callback of the previous one still held in
 * mLastCb, which is cleared once a completed response arrives. The callback fills mHelpList, which
 * is the only data source of the inner adapter.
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
import com.dalbevex.api.bean.SyHelpCategoryVm;
import com.dalbevex.api.bean.SyHelpList;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.HelpItemView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**校门杂谈*/
public class HelpActivity extends BaseBackActivity {
	
	private HelpListAdapter mAdapter;
	private ListView mListView;
	private PtrlListContent mPtrlContent;
	
	/**
	 * Backing list for HelpListAdapter; it is changed only in the response callback.
	 */
	private List<SyHelpCategoryVm> mHelpList = new ArrayList<>();
	/**
	 * Callback of the request in flight; it is null after a completed response.
	 */
	private ApiResponseBase mLastCb;
	
	public static void show(Context context) {
		Intent intent = new Intent(context, HelpActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPtrlContent.loadInitialPage(true);
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.school;
	}
	
	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		
		mAdapter = new HelpListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Only SyHelpCategoryVm rows open the detail screen.
				if (obj != null && obj instanceof SyHelpCategoryVm) {
					HelpDetailActivity.show(HelpActivity.this,
							((SyHelpCategoryVm) obj).getId());
				}

			}
		});
	}
	
	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {//下拉刷新、上拉加载内容
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("没有帮助内容！");
		return mPtrlContent.getView();
	}
	
	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		
		// Cancels the earlier callback before a new page request replaces it.
		if(mLastCb != null){
			mLastCb.cancel();
		}
		
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyHelpList helpList = null;
				if(ret != null && ret.getStatusCode() == 1){
					helpList = ret.fromExtend(SyHelpList.class);

					// A successful page 1 empties the list first, so a refresh replaces rather
					// than appends.
					if(pageIndex == 1){	//刷新，则清空原有数据
						mHelpList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if(helpList != null){
					// Adds only on page 1 or the completed response, and only when the list is
					// non-empty. An empty page leaves the content view unchanged.
					if((pageIndex == 1 || completed) && helpList.getList() != null && helpList.getList().size() > 0){
						mHelpList.addAll(helpList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					
					// Passes the page values from the response so the list knows whether more
					// pages remain.
					if(completed){
						mPtrlContent.loadComplete(helpList.getCp(), helpList.getPc());
						mLastCb = null;
					}
				}else{
					if(completed){
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};
		
		OpenApi.getHelpList(params, refresh, mLastCb);
	}
	
	private class HelpListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mHelpList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHelpList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HelpItemView helpItemView = null;
			// Reuses the HelpItemView stored in a recycled row's tag and otherwise builds a new
			// one.
			if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof HelpItemView){
				helpItemView = (HelpItemView) convertView.getTag();
			}
			if(helpItemView == null){
				helpItemView = new HelpItemView(HelpActivity.this);
			}
			
			View view = helpItemView.getView();
			view.setTag(helpItemView);
			
			helpItemView.bindHelp(mHelpList.get(position));
			
			return view;
		}
		
	}

}
