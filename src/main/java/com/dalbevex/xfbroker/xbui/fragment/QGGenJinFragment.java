/*
 * Shows an order's follow-ups on the paging of KRGenJinFragment, replacing only the request with
 * getDemandFollowList for XbDingDanDetailsActivity.Id. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, reloads the first page whenever a logout or a new follow-up
 * is broadcast.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

/**
 * 跟进记录Fragment：XbDingDanDetailsFragment 以参数 Type "JY" 打开，列出当前订单
 * （XbDingDanDetailsActivity.Id）的跟进（getDemandFollowList），写了跟进或注销后重新加载。
 */
public class QGGenJinFragment extends KRGenJinFragment {

	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast can arrive before getContentView has built mPtrlContent, so the
				// reload is skipped until the content exists.
				if (mPtrlContent != null) {
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(
				new String[]{BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_WRITE_FOLLOW}, mReceiver);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy(), pairing the registration in onCreate so the
		// receiver never outlives the fragment.
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void request(ApiInputParams params, boolean isDragRefresh, ApiResponseBase cb) {
		// The order id is read from the static field at request time, so each page goes out for
		// whichever order that field holds then.
		OpenApi.getDemandFollowList(params.put("Id", XbDingDanDetailsActivity.Id), isDragRefresh, cb);
	}
}
