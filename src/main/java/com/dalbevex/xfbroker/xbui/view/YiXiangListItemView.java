/*
 * Inflates the same row layout as XiangMuDJListItemView and fills a reduced form of it from an
 * SyListContentVm. bindDemand hides rl1–rl4 and shows rl5 and rl6. It writes getRg() and getDt()
 * into two text views and hides the separator and one text. No listeners are set.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

public class YiXiangListItemView {
	protected Activity mActivity;
	private View mView;
	
	private RelativeLayout rlYXItem1, rlYXItem2, rlYXItem3, rlYXItem4, rlYXItem5, rlYXItem6;
	 private View view1;
	 private TextView tvYXItem1,tvYXItem2, tvYXItem3, tvYXItem4, tvYXItem5, tvYXItem6;

	private SyListContentVm syListContentVm;

	public YiXiangListItemView(Activity activity) {
		mActivity = activity;
		mView = LayoutInflater.from(activity).inflate(R.layout.xb_tuijian_list_item, null);
		rlYXItem1 = (RelativeLayout) mView.findViewById(R.id.rl1);
		rlYXItem2 = (RelativeLayout) mView.findViewById(R.id.rl2);
		rlYXItem3 = (RelativeLayout) mView.findViewById(R.id.rl3);
		rlYXItem4 = (RelativeLayout) mView.findViewById(R.id.rl4);
		rlYXItem5 = (RelativeLayout) mView.findViewById(R.id.rl5);
		rlYXItem6 = (RelativeLayout) mView.findViewById(R.id.rl6);
		
		tvYXItem1 = (TextView) mView.findViewById(R.id.tv_tjItem3);
		tvYXItem2 = (TextView) mView.findViewById(R.id.tv_tjItem4);
		// The field numbers do not match the ids: tvYXItem3–6 are bound to tv_tjItem13–16.
		tvYXItem3 = (TextView) mView.findViewById(R.id.tv_tjItem13);
		tvYXItem4 = (TextView) mView.findViewById(R.id.tv_tjItem14);
		tvYXItem5 = (TextView) mView.findViewById(R.id.tv_tjItem15);
		tvYXItem6 = (TextView) mView.findViewById(R.id.tv_tjItem16);
		view1 = (View) mView.findViewById(R.id.YXview);
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(SyListContentVm demand) {
		// Same-instance check: binding the object already held does nothing, even if its fields
		// changed.
		if (syListContentVm != demand) {
			syListContentVm = demand;
			rlYXItem1.setVisibility(View.GONE);
			rlYXItem2.setVisibility(View.GONE);
			rlYXItem3.setVisibility(View.GONE);
			rlYXItem4.setVisibility(View.GONE);
			rlYXItem5.setVisibility(View.VISIBLE);
			rlYXItem6.setVisibility(View.VISIBLE);
			tvYXItem1.setText(syListContentVm.getRg());
			tvYXItem2.setVisibility(View.GONE);
			tvYXItem4.setText(syListContentVm.getDt());
			view1.setVisibility(View.GONE);
		}
	}

}
