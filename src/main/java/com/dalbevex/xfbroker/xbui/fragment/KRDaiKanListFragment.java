/*
 * Supplies BaseKRListFragment with the customer's take-looks. initView puts a KRDaiKanListAdapter
 * on the inherited list view. request adds the customer id as "Id" to the page params and calls
 * GetCustomerTakeLookList. Loaded pages then reach the adapter only through the clearList and
 * addList hooks.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.xbui.adapter.KRDaiKanListAdapter;

import java.util.List;

/**
 * 客人带看: take-looks of the customer whose id KeRenGLActivity stored under "id" in the
 * "ViewCustomerInfo" preferences (GetCustomerTakeLookList).
 */
public class KRDaiKanListFragment extends BaseKRListFragment {

	private KRDaiKanListAdapter mAdapter;

	@Override
	protected String getHint() {
		return "暂无带看记录";
	}

	@Override
	protected void initView() {
		super.initView();
		// Created after super.initView() has run, because mListView is inherited and is used here
		// only after the parent's setup.
		mAdapter = new KRDaiKanListAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void request(ApiInputParams params, boolean refresh, ApiResponseBase cb) {
		OpenApi.GetCustomerTakeLookList(params.put("Id", customerId()), refresh, cb);
	}

	@Override
	protected void clearList() {
		mAdapter.clearDemandList();
		// Every change to the adapter's list is followed by notifyDataSetChanged, or the list view
		// would keep drawing the old rows.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void addList(List<SyListContentVm> list) {
		mAdapter.addDemandList(list);
		mAdapter.notifyDataSetChanged();
	}
}
