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
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;

import java.util.List;

/**
 * 客人详情: the customer whose id KeRenGLActivity stored under "id" in the "ViewCustomerInfo"
 * preferences (getCustomerDetail), one line per field.
 */
public class KeRenDetailsFragment extends BaseTitlebarFragment {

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
					SyViewCustomerVm vm = ret.fromExtend(SyViewCustomerVm.class);
					if (vm != null) {
						showCustomer(vm);
					}
				} else if (ret != null && completed) {
					mContent.removeAllViews();
					addLine(ret.getTitle());
				}
			}
		};
		OpenApi.getCustomerDetail(params, true, mApiResponseBase);
	}

	private void showCustomer(SyViewCustomerVm vm) {
		mContent.removeAllViews();
		addLine("客户姓名：" + text(vm.getNa()));
		addLine("联系电话：" + join(vm.getPh()));
		addLine("来访渠道：" + text(vm.getChn()));
		addLine("所属经纪人：" + join(vm.getDbl()));
		addLine("推荐数：" + vm.getDc4());
		addLine("求购数：" + vm.getDc2());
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

	private static String join(List<String> list) {
		if (list == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) {
				sb.append("，");
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
