package com.dalbevex.xfbroker.xbui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

/**
 * 我的下属: the recommendations of the broker's subordinates (getSubordinateNewHouseDemand),
 * hosted by XbXiaShuActivity; a row opens the recommendation's details.
 */
public class MyXiaShuFragment extends BaseTitlebarFragment {

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private TuiJianListAdapter1 mAdapter;
	private ApiResponseBase mApiResponseBase;

	@Override
	public void onStart() {
		super.onStart();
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
		mPtrlContent.setHint("暂无下属推荐");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mAdapter = new TuiJianListAdapter1();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(LocalDisplay.dp2px(0));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = mListView.getItemAtPosition(position);
				if (item instanceof SyListContentVm) {
					XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) item).getId());
				}
			}
		});
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Ap", "");
		params.put("St", "");
		params.put("Et", "");
		params.put("Tel", "");
		params.put("Q", "");
		params.put("Uid", "");
		params.put("Cid", "");
		params.put("Cp", pageIndex);
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyLouPanList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (list != null) {
					if ((pageIndex == 1 || completed) && list.getList() != null && list.getList().size() > 0) {
						mAdapter.addDemandList(list.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
				}
			}
		};
		OpenApi.getSubordinateNewHouseDemand(params, refresh, mApiResponseBase);
	}
}
