/*
 * Shows a customer's details as plain text lines on BaseLinesFragment. request always asks
 * getCustomerDetail with its second argument set to true. show turns the answer into a
 * SyViewCustomerVm and adds one labelled line per field, joining the list fields with join.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.text.TextUtils;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;

import java.util.List;

/**
 * 客人详情: the customer whose id KeRenGLActivity stored under "id" in the "ViewCustomerInfo"
 * preferences (getCustomerDetail), one line per field.
 */
public class KeRenDetailsFragment extends BaseLinesFragment {

	@Override
	protected void request(ApiInputParams params, ApiResponseBase cb) {
		OpenApi.getCustomerDetail(params, true, cb);
	}

	@Override
	protected void show(ApiBaseReturn ret) {
		SyViewCustomerVm vm = ret.fromExtend(SyViewCustomerVm.class);
		// When the answer can't be read as a SyViewCustomerVm, no lines are added at all.
		if (vm == null) {
			return;
		}
		addLine("客户姓名：" + text(vm.getNa()));
		addLine("联系电话：" + join(vm.getPh()));
		addLine("来访渠道：" + text(vm.getChn()));
		addLine("所属经纪人：" + join(vm.getDbl()));
		// The two counts are appended as numbers, without text().
		addLine("推荐数：" + vm.getDc4());
		addLine("求购数：" + vm.getDc2());
	}

	/**
	 * Joins with a full-width comma; ["a", "b"] gives "a，b", an empty list gives "" and null gives
	 * "" too.
	 */
	private static String join(List<String> list) {
		return list == null ? "" : TextUtils.join("，", list);
	}
}
