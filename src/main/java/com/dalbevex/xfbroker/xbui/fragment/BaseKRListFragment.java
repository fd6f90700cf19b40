/*
 * Base for paged record lists inside KeRenGuanLiActivity tabs. It builds the PtrlListContent and
 * reloads from the first page on every onStart. For each page it puts Cp and cancels the earlier
 * callback. The subclass then sends the request, keeps the rows through clearList and addList, and
 * supplies the empty hint. The shared callback clears on page 1, appends the rows, and passes the
 * reply's own page counters to loadComplete.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.List;

/**
 * A paged SyLouPanList without a title bar, as the tabs of KeRenGuanLiActivity show them; the
 * subclass holds the adapter and sends the page request.
 */
public abstract class BaseKRListFragment extends BaseTitlebarFragment {

	protected PtrlListContent mPtrlContent;
	protected ListView mListView;
	private ApiResponseBase mApiResponseBase;

	/** The text shown while the list is empty. */
	protected abstract String getHint();

	/** Sends the request for a page, with "Cp" already put. */
	protected abstract void request(ApiInputParams params, boolean refresh, ApiResponseBase cb);

	protected abstract void clearList();

	protected abstract void addList(List<SyListContentVm> list);

	/** The customer id KeRenGLActivity stored under "id" in the "ViewCustomerInfo" preferences. */
	protected String customerId() {
		// Returns an empty string when no id has been stored.
		return getContext().getSharedPreferences("ViewCustomerInfo", Context.MODE_PRIVATE).getString("id", "");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the tab reloads from the first page.
		mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	protected boolean isTitlebarShow() {
		return false;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(getActivity()) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint(getHint());
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mListView = mPtrlContent.getListView();
		mListView.setDividerHeight(LocalDisplay.dp2px(0));
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyLouPanList list = null;
				// Only a successful reply to page 1 clears the rows; a failed reply keeps what is
				// shown.
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						clearList();
					}
				}
				if (list != null) {
					// Page 1 adds on every callback, but it also clears each time, so nothing
					// doubles. Later pages add only on the final callback, so an early partial
					// reply cannot append the same rows twice.
					if ((pageIndex == 1 || completed) && list.getList() != null && list.getList().size() > 0) {
						addList(list.getList());
						mPtrlContent.showContent();
					}
					if (completed) {
						// Passes the reply's getCp and getPc, not pageIndex, so paging follows the
						// server's own counters.
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					}
				} else if (completed) {
					// A failed or empty reply ends loading without any page counters.
					mPtrlContent.loadComplete();
				}
			}
		};
		request(params, refresh, mApiResponseBase);
	}
}
