/*
 * Shows a paged list loaded through OpenApi.GetALLHappyNewsPaperList in a pull-to-refresh list
 * whose rows come from XiBaoListAdapter. getContentView builds the PtrlListContent and routes each
 * page request from it to getData. initView attaches the adapter, and onCreate asks for the first
 * page. Each response either replaces the adapter's list (page 1) or appends to it. Broadcast
 * handling reloads the first page on remind and login actions.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyHappyNewspaperListView;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.XiBaoListAdapter;

import java.util.Date;

public class XbXiBaoListActivity extends BaseBackActivity{
	
	/**
	 * Holds the callback for the latest request; it is cleared only after a non-null parsed result
	 * has been applied.
	 */
	private ApiResponseBase mLastCb;
	
	private String id;
	private String type;
	private PtrlListContent mPtrlContent;
	private XiBaoListAdapter mAdapter;
	private ListView mListView;
    private static String Id = "";
	/**
	 * Starts the screen with no extras.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, XbXiBaoListActivity.class);
		context.startActivity(intent);
	}
	
	private BroadcastReceiver mReceiver;
	private Date mTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent is assigned only in getContentView, so this line depends on that method
		// having run before it.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.news_xibao;
	}
	
	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this){
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(pageIndex, refresh);
			}
		};
		return mPtrlContent.getView();
	}
	
    @Override
	protected void initView() {
    	// The right title button is hidden; only the left button (onLeftButtonClick) is used here.
    	mBtnRight.setVisibility(View.GONE);
    	mPtrlContent.setHint("抱歉，没有相关的喜报信息！");
    	mAdapter = new XiBaoListAdapter();
    	mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});

	}
	
	/**
	 * Page index goes in as "Cp", alongside a fixed "pf" of 12; refresh is passed straight to the
	 * API call.
	 */
	private void getData(final int pageIndex, boolean refresh){
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("pf", 12);
		mLastCb = new ApiResponseBase(){
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Any null result, status other than 1, or an extend that is null, empty or "[]"
				// leaves the list and mLastCb unchanged.
				if (ret == null || ret.getStatusCode() != 1 || "".equals(ret.getExtend())
						|| null == ret.getExtend() || "[]".equals(ret.getExtend())) {
					// 返回结果有错误
					return;
				}
				// Parses the extend payload into the list model; a null parse is ignored like an
				// error.
				SyHappyNewspaperListView models = ret.fromExtend(SyHappyNewspaperListView.class);
				if(models != null){
					// The first page replaces the whole list; later pages are appended to it.
					if (pageIndex == 1) {
						mAdapter.clearHaiBaoList();
					}
					mAdapter.addHaiBaoList(models.getIList());
					mAdapter.notifyDataSetChanged();
					mPtrlContent.showContent();
					mLastCb = null;
				}		}
		};
		
		OpenApi.GetALLHappyNewsPaperList(params, refresh, mLastCb);
	}
	
	@Override
	protected void onLeftButtonClick() {
		finish();
	}
	
	 /**
	  * Either action (remind or login) reloads from the first page, which clears the old rows once
	  * the new response arrives.
	  */
	 private void registBroadcast() {
    	mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if(BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)){
					mPtrlContent.loadInitialPage(true);
				}else if(BrokerBroadcast.ACTION_LOGIN.equals(act)){
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		
		BrokerBroadcast.registBroadcastReceiver(new String[] {
			BrokerBroadcast.ACTION_RELATEDME_REMIND,
			BrokerBroadcast.ACTION_LOGIN
		}, mReceiver);
    }
    
    private void unregistBroadcast() {
    	// The guard makes this a no-op if no receiver was ever built.
    	if(mReceiver != null) {
    		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    	}
    }
}
