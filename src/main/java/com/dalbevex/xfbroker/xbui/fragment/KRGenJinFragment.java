/*
 * Loads a paged list of follow-ups through a pull-to-refresh PtrlListContent. PtrlListContent
 * calls getPage, and getPage forwards to getPageData. getPageData builds the params with "Cp" set
 * to the page index, keeps one live callback in mLastCb and hands both to request. request is the
 * overridable hook that QGGenJinFragment replaces to load an order's follow-ups through the same
 * paging. The callback turns the answer into a SyCustomerFollowList, fills the ReleaseListAdapter
 * and reports the current page and page count back through loadComplete.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

/**
 * 客人跟进: follow-ups of the customer whose id KeRenGLActivity stored under "id" in the
 * "ViewCustomerInfo" preferences (getFollowList by Uid), shown like GenJinFragment; QGGenJinFragment
 * lists an order's the same way.
 */
public class KRGenJinFragment extends BaseTitlebarFragment {

	private ListView mListView;
	protected PtrlListContent mPtrlContent;
	private ReleaseListAdapter mAdapter;
	/**
	 * The callback of the request still running, or null once the last one has ended; getPageData
	 * uses it to cancel a request that a newer page request replaces.
	 */
	private ApiResponseBase mLastCb;

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the first page is asked for again each time the fragment comes
		// back into view. The first argument is whatever
		// BrokerApplication.checkLoginAndNetwork(false) returns.
		mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	protected boolean isTitlebarShow() {
		return false;
	}

	@Override
	protected View getContentView() {
		// getContentView builds mPtrlContent, and initView then reads its list view, so the
		// content view must exist before initView runs.
		mPtrlContent = new PtrlListContent(getActivity()) {
			@Override
			protected void getPage(int index, boolean isDragRefresh) {
				getPageData(index, isDragRefresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关内容！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mAdapter = new ReleaseListAdapter();
		mAdapter.setShowTypeTag(true);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
	}

	private void getPageData(final int pageIndex, boolean isDragRefresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// A request still in flight is cancelled before the new one is made. The callback clears
		// mLastCb when its request ends, so only an unfinished request is ever cancelled here.
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean end, ApiBaseReturn abr) {
				SyCustomerFollowList gjList = null;
				if (abr != null && abr.getStatusCode() == 1) {
					gjList = abr.fromExtend(SyCustomerFollowList.class);
					// Page 1 clears the adapter on every successful callback, so a callback with
					// end false is replaced by the next one instead of doubling the rows. A failed
					// first page leaves the old rows in place.
					if (pageIndex == 1) {
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (gjList != null) {
					// Page 1 adds its rows on every callback, after the clear above. Later pages
					// append only on the final callback (end true), so their rows are added once.
					// An empty or null list adds nothing and leaves the hint in view.
					if ((pageIndex == 1 || end) && gjList.getList() != null && gjList.getList().size() > 0) {
						mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
						mAdapter.addGenJinList(gjList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (end) {
						// Paging goes on from the page number (Cp) and page count (Pc) that the
						// server returned, not from pageIndex.
						mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
						mLastCb = null;
					}
				} else if (end) {
					// A failed or unreadable answer still ends the load, with no paging data, so
					// the pull-to-refresh view doesn't stay busy.
					mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		request(params, isDragRefresh, mLastCb);
	}

	/** Sends the request for a page, with "Cp" already put. */
	protected void request(ApiInputParams params, boolean isDragRefresh, ApiResponseBase cb) {
		// The customer id is read from the preferences on every request, so a page always goes out
		// for the customer stored last. When no id is stored, "" is sent as "Uid".
		String id = getContext().getSharedPreferences("ViewCustomerInfo", Context.MODE_PRIVATE).getString("id", "");
		OpenApi.getFollowList(params.put("Uid", id), isDragRefresh, cb);
	}
}
