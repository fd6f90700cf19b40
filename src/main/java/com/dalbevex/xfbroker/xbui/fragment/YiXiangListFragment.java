/*
 * Shows a pull-to-refresh, paged list of entries fetched for the demand id saved in the
 * "ViewCustomerInfo" preferences. getContentView builds a vertical layout around a PtrlListContent
 * whose page callback is routed to getPageData, and initView then attaches a YXListAdapter to that
 * content's ListView. onStart asks for the initial page each time the fragment starts, so it
 * relies on getContentView having already created mPtrlContent. getPageData keeps one request at a
 * time in mApiResponseBase, and its callback fills the adapter and reports paging state back to
 * the list content. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.KRDetailList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.YXListAdapter;

public class YiXiangListFragment extends BaseTitlebarFragment {

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private YXListAdapter mAdapter;
	private ApiResponseBase mApiResponseBase;
	private View header;
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registBroadcast();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The first flag comes from BrokerApplication.checkLoginAndNetwork(false), and the second
		// is passed as false.
		mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	protected View getContentView() {

		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);

		header = getActivity().getLayoutInflater().inflate(R.layout.xb_search_edtext, null);
		
		// The anonymous subclass sends every page request, whether initial, refresh or load-more,
		// to getPageData with the same page index and refresh flag.
		mPtrlContent = new PtrlListContent(getActivity()) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
		
		
		return ll;

	}

	@Override
	protected void initView() {

		mAdapter = new YXListAdapter();

		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(LocalDisplay.dp2px(0f));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	protected void getPageData(int pageIndex, final boolean refresh) {

		// When no id has been stored, the empty default is still sent as demandId.
		SharedPreferences sp = getContext().getSharedPreferences("ViewCustomerInfo", getContext().MODE_PRIVATE);
		String id = sp.getString("id", "");
		ApiInputParams params = new ApiInputParams();
		params.put("demandId", id);
		// Cancels the earlier request before the field is replaced, so the fragment only holds the
		// callback for the newest page request.
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				KRDetailList louPanList = null;
				// Only status code 1 is parsed. For page 1 the adapter is cleared first, so a
				// refresh replaces the old rows instead of appending to them.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(KRDetailList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (louPanList != null) {
					// A later page is appended only on its completed response. Page 1 is added
					// even when completed is false, and it was cleared just above, so it is not
					// doubled.
					if (pageIndex == 1 || completed) {
						// An empty or missing list adds nothing and leaves the shown content state
						// as it was.
						if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
							mAdapter.addDemandList(louPanList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (completed) {
						// Passes the list's getCp and getPc values to the pager once the response
						// is complete.
						mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
					}
				} else {
					// On a failed status or an unparsed payload, the load is still ended without
					// paging values, so the pull or load-more state is closed.
					if (completed) {
						mPtrlContent.loadComplete();
					}
				}
			}
		};
		// The refresh flag is passed through unchanged with the request.
		OpenApi.GetDemandArriveVisitList(params, refresh, mApiResponseBase);
	}

	@Override
	protected boolean isTitlebarShow() {
		// Returning false hides the title bar that the base fragment provides.
		return false;
	}
	@Override
	public void onDestroy() {
		// Unregisters before the base teardown, which pairs the registration made in onCreate.
		unregistBroadcast();
		super.onDestroy();
	}

	/**
	 * Creates the receiver only when none exists, then registers it for the logout and
	 * loupan-condition actions.
	 */
	private void registBroadcast(){
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_LOGOUT.equals(act)){
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(act)){
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[]{
				BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
		}, mReceiver);
	}
	private void unregistBroadcast(){
		if(mReceiver != null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Clearing the field makes a second unregister call a no-op and lets a later
			// registBroadcast build a fresh receiver.
			mReceiver = null;
		}
	}

}
