package com.dalbevex.xfbroker.xbui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.QGListContentVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;

/**
 * 求购详情: the want-to-buy whose id QiuGouDetailActivity stored under "id" in the
 * "ViewCustomerInfo" preferences (NewHouseSalesDemandDetail), one line per field.
 */
public class QiuGouFragment extends BaseTitlebarFragment {

	private LinearLayout mContent;
	private ApiResponseBase mApiResponseBase;

	@Override
	protected boolean isTitlebarShow() {
		return false;
	}

	@Override
	protected View getContentView() {
		ScrollView scrollView = new ScrollView(getActivity());
		mContent = new LinearLayout(getActivity());
		mContent.setOrientation(LinearLayout.VERTICAL);
		int px = LocalDisplay.dp2px(12);
		mContent.setPadding(px, px, px, px);
		scrollView.addView(mContent, -1, -2);
		return scrollView;
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onStart() {
		super.onStart();
		getData();
	}

	private void getData() {
		String id = getContext().getSharedPreferences("ViewCustomerInfo", Context.MODE_PRIVATE).getString("id", "");
		ApiInputParams params = new ApiInputParams();
		params.put("Id", id);
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					QGListContentVm vm = ret.fromExtend(QGListContentVm.class);
					if (vm != null) {
						showDemand(vm);
					}
				} else if (ret != null && completed) {
					mContent.removeAllViews();
					addLine(ret.getTitle());
				}
			}
		};
		OpenApi.NewHouseSalesDemandDetail(params, false, mApiResponseBase);
	}

	private void showDemand(QGListContentVm vm) {
		mContent.removeAllViews();
		addLine("客户姓名：" + text(vm.getNa()));
		addLine("联系电话：" + text(vm.getTel()));
		addLine("微信：" + text(vm.getWx()));
		addLine("意向车型：" + text(vm.getCarT()));
		addLine("预算金额：" + text(vm.getCpt()));
		addLine("需求描述：" + text(vm.getDsk()));
		addLine("备注：" + text(vm.getNote()));
		addLine("创建时间：" + text(vm.getCt()));
		addLine("更新时间：" + text(vm.getUt()));
	}

	private void addLine(String s) {
		TextView tv = new TextView(getActivity());
		tv.setText(s);
		tv.setTextSize(15);
		tv.setTextColor(0xFF333333);
		int px = LocalDisplay.dp2px(6);
		tv.setPadding(0, px, 0, px);
		mContent.addView(tv, -1, -2);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
