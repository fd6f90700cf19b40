/*
 * Shows one want-to-buy as labelled text lines on BaseLinesFragment. request asks
 * NewHouseSalesDemandDetail with its second argument false. show reads the answer as a
 * QGListContentVm and adds one line per field, in a fixed order.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.util.StringUtils;

/**
 * 求购详情: the want-to-buy whose id QiuGouDetailActivity stored under "id" in the
 * "ViewCustomerInfo" preferences (NewHouseSalesDemandDetail), one line per field.
 */
public class QiuGouFragment extends BaseLinesFragment {

	@Override
	protected void request(ApiInputParams params, ApiResponseBase cb) {
		OpenApi.NewHouseSalesDemandDetail(params, false, cb);
	}

	@Override
	protected void show(ApiBaseReturn ret) {
		QGListContentVm vm = ret.fromExtend(QGListContentVm.class);
		// When the answer can't be read as a QGListContentVm, nothing is shown.
		if (vm == null) {
			return;
		}
		addLine("客户姓名：" + text(vm.getNa()));
		addLine("联系电话：" + text(vm.getTel()));
		addLine("微信：" + text(vm.getWx()));
		addLine("意向车型：" + text(vm.getCarT()));
		// The unit "万" is appended only when the budget text is non-empty by StringUtils.isEmpty:
		// "120" shows as "120万", and an empty budget shows only what text() gives for it, without
		// the unit.
		addLine("预算金额：" + text(vm.getItp()) + (StringUtils.isEmpty(vm.getItp()) ? "" : "万"));
		addLine("需求描述：" + text(vm.getDsk()));
		addLine("备注：" + text(vm.getNote()));
		addLine("创建时间：" + text(vm.getCt()));
		addLine("更新时间：" + text(vm.getUt()));
	}
}
