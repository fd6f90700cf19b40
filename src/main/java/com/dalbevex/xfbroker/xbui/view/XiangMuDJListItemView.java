/*
 * Inflates one list-row layout in the constructor, keeps its sub-views, and fills them from an
 * SyListContentVm each time bindDemand is called. Binding first sets a fixed visibility for
 * several rows and writes the shared fields. It then branches on getVer(): 1 or 2 go to bindYuYue,
 * 3 goes to bindChengJiao, and any other value stops after the shared fields. The bound item stays
 * in syListContentVm, which the image click listener reads when tapped.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

public class XiangMuDJListItemView {
	protected Activity mActivity;
	private View mView;
	
	private RelativeLayout rlYXItem1, rlYXItem2, rlYXItem3, rlYXItem4, rlYXItem5, rlYXItem6;
	 private View view1;
	 private TextView tvYXItem1, tvYXItem2, tvYXItem3, tvYXItem4,tvYXItem5, tvYXItem6;
	 private TextView tvYXItem7, tvYXItem8;
	 private ImageView imageView1;
	private SyListContentVm syListContentVm;

	public XiangMuDJListItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.xb_tuijian_list_item, null);
		rlYXItem1 = (RelativeLayout) mView.findViewById(R.id.rl1);
		rlYXItem2 = (RelativeLayout) mView.findViewById(R.id.rl2);
		rlYXItem3 = (RelativeLayout) mView.findViewById(R.id.rl3);
		rlYXItem4 = (RelativeLayout) mView.findViewById(R.id.rl4);
		rlYXItem5 = (RelativeLayout) mView.findViewById(R.id.rl5);
		rlYXItem6 = (RelativeLayout) mView.findViewById(R.id.rl6);
		view1 = (View) mView.findViewById(R.id.YXview);
		tvYXItem1 = (TextView) mView.findViewById(R.id.tv_tjItem3);
		tvYXItem2 = (TextView) mView.findViewById(R.id.tv_tjItem4);
		tvYXItem3 = (TextView) mView.findViewById(R.id.tv_tjItem5);
		tvYXItem4 = (TextView) mView.findViewById(R.id.tv_tjItem6);
		
		
		
		tvYXItem5 = (TextView) mView.findViewById(R.id.tv_tjItem13);
		tvYXItem6 = (TextView) mView.findViewById(R.id.tv_tjItem14);
		tvYXItem7 = (TextView) mView.findViewById(R.id.tv_tjItem15);
		tvYXItem8 = (TextView) mView.findViewById(R.id.tv_tjItem16);
		imageView1 = (ImageView) mView.findViewById(R.id.tv_tjItem7);
		
		
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(SyListContentVm demand) {
		// This is a reference comparison. Passing the same instance again skips the whole bind,
		// even if its fields have changed since. A different object with equal content is always
		// rebound.
		if (syListContentVm != demand) {
			syListContentVm = demand;
			// ver 1、2：预约；ver 3：成交
			rlYXItem1.setVisibility(View.GONE);
			rlYXItem5.setVisibility(View.VISIBLE);
			rlYXItem4.setVisibility(View.GONE);
			rlYXItem3.setVisibility(View.GONE);
			tvYXItem2.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			tvYXItem1.setText(syListContentVm.getRg());
			tvYXItem5.setText(syListContentVm.getBn());
			tvYXItem6.setText(syListContentVm.getDt());
			// Example: ver 2 runs bindYuYue, ver 3 runs bindChengJiao, and ver 0 or 4 runs
			// neither.
			if (syListContentVm.getVer() == 1 || syListContentVm.getVer() == 2) {
				bindYuYue();
			} else if (syListContentVm.getVer() == 3) {
				bindChengJiao();
			}
		}
	}

	/**
	 * 预约
	 */
	private void bindYuYue() {
		// Shows the rl6 block with the item's pic text. The second text gets a fixed string rather
		// than item data.
		rlYXItem6.setVisibility(View.VISIBLE);
		rlYXItem2.setVisibility(View.GONE);
		tvYXItem7.setText(syListContentVm.getPic());
		tvYXItem8.setText("示例花园1栋1单元1001房");
	}
	
	private void bindChengJiao() {
		rlYXItem6.setVisibility(View.GONE);
		tvYXItem3.setText(syListContentVm.getPic());
		// Joins zc and the plain phone number with two spaces, so "A" and "123" display as "A
		// 123".
		tvYXItem4.setText(syListContentVm.getZc()+"  "+syListContentVm.getPlainTel());
		// Each call sets a new listener in place of the previous one. It reads syListContentVm at
		// click time, so the toast shows the phone of whichever item is bound when the image is
		// tapped.
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UiHelper.showToast(mActivity, syListContentVm.getPlainTel());
			}
		});
	}

}
