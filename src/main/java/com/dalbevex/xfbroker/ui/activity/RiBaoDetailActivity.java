/*
 * Shows one daily report and its replies, fetched by the id passed in the "RiBao" intent extra.
 * The PtrlListContent calls getPage, which goes to getPageData. Each response rebuilds the adapter
 * from the single report. Reply and like broadcasts reload it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.adapter.RiBaoDetailAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

public class RiBaoDetailActivity extends BaseBackActivity {
	
	private ListView mListView;
	private RiBaoDetailAdapter adapter;
	private PtrlListContent mPtrlContent;
	private SyDailyWorkReport report;
	/**
	 * Report id taken from the launching intent and sent as "Id" with every request.
	 */
	private String Id;
	
	public static void showRiBaodetail(Context context, String ribaoid) {
		Intent intent = new Intent(context, RiBaoDetailActivity.class);
		intent.putExtra("RiBao", ribaoid);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Id is read before anything else, so it is already set before any page request uses it.
		Id=getIntent().getStringExtra("RiBao");
		super.onCreate(savedInstanceState);
		registBroadcast();
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}
	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setTitle(R.string.ribao_zhewen);
		adapter = new RiBaoDetailAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
	}

	@Override
	protected View getContentView() {
		mPtrlContent=new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		// No empty-state hint is shown for this list.
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}
	/**
	 * pageIndex is not used; every request, first page or later, fetches the same report by Id.
	 */
	protected void getPageData(final int pageIndex, final boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", Id);
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if ((ret != null) && ret.getStatusCode() == 1) {
					report=ret.fromExtend(SyDailyWorkReport.class);
				}
					// The adapter is rebuilt from the report field on every call. If the status is
					// not 1, the report kept from an earlier load is added again.
					adapter.clearReviewList();
					adapter.addReviewList(report);
					adapter.notifyDataSetChanged();
					mPtrlContent.showContent();
				    // Only the final call ends the loading state.
				    if(completed){
					mPtrlContent.loadComplete();
				}
			}
			
		};
		OpenApi.getDetailWorkReport(params, refresh, cb);
	}
	
	private BroadcastReceiver mReceiver;

	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS
							.equals(act)) {
						// 刷新每条回复
						mPtrlContent
								.loadInitialPage(BrokerApplication.isNetworkConnected());

					}else if ((BrokerBroadcast.ACTION_ZAN.equals(act))) {
						mPtrlContent
						.loadInitialPage(BrokerApplication.isNetworkConnected());	
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS,BrokerBroadcast.ACTION_ZAN },
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
}
