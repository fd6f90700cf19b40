/*
 * Shows a paged, pull-to-refresh list of the items that concern the current broker. getContentView
 * builds the PtrlListContent, whose getPage hook forwards to getPageData. initView uses the list
 * view that getContentView created, so it depends on getContentView having run first. onCreate
 * resets the review count, cancels the notification and asks for the first page. Each page request
 * cancels the callback still pending from the one before, so only the newest request's responses
 * reach the adapter.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyRelatedMeList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.NotifyManager;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.RelatedMeListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

/**
 * 与我相关: paged list of the comments, likes and notices that concern the current broker. Opening
 * it clears the unread count and its notification.
 */
public class RelatedMeActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private RelatedMeListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Callback of the request in flight. It is kept so the next page request can cancel it, and
	 * set to null once a completed response has been handled.
	 */
	private ApiResponseBase mLastCb;

	public static void showRelatedMe(Context context) {
		Intent intent = new Intent(context, RelatedMeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BrokerApplication.messageRemind != null) {
			BrokerApplication.messageRemind.setReview(0);
		}
		NotifyManager.cancelRelatedMeNotify();
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void initView() {
		setTitle("与我相关");
		if (mBtnRight != null) {
			mBtnRight.setVisibility(View.GONE);
		}
		mAdapter = new RelatedMeListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无与我相关的内容！");
		return mPtrlContent.getView();
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// Each page holds 20 rows. Cp is the page index, and page 1 is treated below as the start
		// of the list.
		params.put("Ps", 20);

		if (mLastCb != null) {
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyRelatedMeList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyRelatedMeList.class);
					// Page 1 replaces the list: old rows are dropped before new ones are added, so
					// a refresh does not duplicate rows. This happens only when the status code is
					// 1.
					if (pageIndex == 1) {
						mAdapter.clearRelatedMeList();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (list != null) {
					// Later pages are appended only on the completed call, so an early,
					// not-yet-completed result for page 2 cannot add its rows twice. For page 1 an
					// early result is shown, and the completed result then replaces it because the
					// clear above runs again.
					if ((pageIndex == 1 || completed) && list.getList() != null && list.getList().size() > 0) {
						mAdapter.addRelatedMeList(list.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Hands the returned Cp and Pc to the list content when loading ends.
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
						mLastCb = null;
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.getRelatedMe(params, refresh, mLastCb);
	}
}
