/*
 * Reuses KRTuiJianListFragment's adapter, row click and paging for the subordinates'
 * recommendations. Only the empty hint is replaced, and the request, which sends the same filter
 * with Uid left empty.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.api.ApiResponseBase;

/**
 * 我的下属: the recommendations of the broker's subordinates (getSubordinateNewHouseDemand),
 * hosted by XbXiaShuActivity; a row opens the recommendation's details.
 */
public class MyXiaShuFragment extends KRTuiJianListFragment {

	@Override
	protected String getHint() {
		return "暂无下属推荐";
	}

	@Override
	protected void request(ApiInputParams params, boolean refresh, ApiResponseBase cb) {
		OpenApi.getSubordinateNewHouseDemand(filter(params, ""), refresh, cb);
	}
}
