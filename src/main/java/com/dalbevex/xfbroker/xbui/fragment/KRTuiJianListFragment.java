/*
 * Lists a customer's recommendations on the shared BaseKRListFragment paging, with a
 * TuiJianListAdapter1 holding the rows. request fills every filter key through filter and asks
 * getMyNewHouseDemand for them. MyXiaShuFragment inherits the adapter, the row click and the
 * filter, and replaces only the hint and the request.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import java.util.List;

/**
 * 客人推荐: recommendations of the customer whose id KeRenGLActivity stored under "id" in the
 * "ViewCustomerInfo" preferences (getMyNewHouseDemand with the customer as Uid); a row opens the
 * recommendation's details.
 */
public class KRTuiJianListFragment extends BaseKRListFragment {

	private TuiJianListAdapter1 mAdapter;

	@Override
	protected String getHint() {
		return "暂无推荐记录";
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new TuiJianListAdapter1();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is looked up through the list view rather than the adapter, so
				// header rows are counted in. The instanceof test skips any row whose item is not
				// a recommendation, such as a header, or a null item.
				Object item = mListView.getItemAtPosition(position);
				if (item instanceof SyListContentVm) {
					XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) item).getId());
				}
			}
		});
	}

	@Override
	protected void request(ApiInputParams params, boolean refresh, ApiResponseBase cb) {
		OpenApi.getMyNewHouseDemand(filter(params, customerId()), refresh, cb);
	}

	/** The recommendation lists' filter: all empty but Uid. */
	protected static ApiInputParams filter(ApiInputParams params, String uid) {
		// Every filter key is sent each time, with "" meaning no filter on it. For example,
		// filter(params, "") from MyXiaShuFragment leaves the Uid filter empty as well.
		return params.put("Ap", "").put("St", "").put("Et", "").put("Tel", "").put("Q", "").put("Uid", uid).put("Cid", "");
	}

	@Override
	protected void clearList() {
		mAdapter.clearDemandList();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void addList(List<SyListContentVm> list) {
		mAdapter.addDemandList(list);
		mAdapter.notifyDataSetChanged();
	}
}
