/*
 * Inflates one list-item layout and fills it from a SyListContentVm. The constructor looks up each
 * child view once, and bindView writes the model's text fields, an optional photo and an optional
 * bar of four statistics into them. getView returns the inflated root so a parent can attach it.
 * The same instance can be bound repeatedly, because bindView skips all work when it is handed the
 * object it last bound.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyStatVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

public class LouPanItemView {
	private Activity activity; 
	
	private View view;
	private ImageView imPhote;
	private TextView tvName;
	private TextView tvContentLine1;
	private TextView tvContentLine2;
	private TextView tvContentRight;
	private TextView tvContentRight1;
	private LinearLayout llTongJiLan;
	private TextView tvTongJi1;
	private TextView tvTongJi2;
	private TextView tvTongJi3;
	private TextView tvTongJi4;
	private SyListContentVm mDemand;
	
	public LouPanItemView(Activity act){
		this.activity = act;
		// Inflating with a null parent means the XML layout params of the root are not applied
		// until a parent adds the view.
		this.view = LayoutInflater.from(act).inflate(R.layout.item_loupan_view, null);
		this.imPhote = (ImageView) view.findViewById(R.id.iv_pic);
		this.tvName = (TextView) view.findViewById(R.id.tv_title);
		tvContentLine1 = (TextView) view.findViewById(R.id.tv_content1);
		tvContentLine2 = (TextView) view.findViewById(R.id.tv_content2);
		tvContentRight = (TextView) view.findViewById(R.id.tv_content_right);
		tvContentRight1 = (TextView) view.findViewById(R.id.tv_content_right1);

		llTongJiLan = (LinearLayout) view.findViewById(R.id.tongjilan);
		tvTongJi1 = (TextView) view.findViewById(R.id.count_youxiao);
		tvTongJi2 = (TextView) view.findViewById(R.id.count_daofang);
		tvTongJi3 = (TextView) view.findViewById(R.id.count_renchou);
		tvTongJi4 = (TextView) view.findViewById(R.id.count_chengjiao);
	}
	
	public View getView(){
		return view;
	}
	
	public void bindView(SyListContentVm demand, boolean showPhoto, boolean showCount){
		// This is a reference comparison. Passing the same object again skips the rebind, so later
		// changes to that object's fields are not shown. mDemand starts null, so a first call with
		// null returns immediately.
		if(demand == mDemand) return;
		mDemand = demand;
		if(showPhoto){
			imPhote.setVisibility(View.VISIBLE);
			// The photo is fixed at 124×96 dp, converted to pixels for the current screen density
			// before it is applied.
			imPhote.setLayoutParams(new FrameLayout.LayoutParams(LocalDisplay.dp2px(124), LocalDisplay.dp2px(96)));
			UiHelper.setImage(mDemand.getPic(), imPhote, null);
		}else{
			imPhote.setVisibility(View.GONE);
		}
		
		String line1 = demand.getBn();
		String name = demand.getLg();
		String rightText = demand.getRg();
		String line2= demand.getDt();
		demand.getLat();
		demand.getLon();
		SyStatVm stat = demand.getStat();
		
		tvName.setText(name);
		tvContentLine1.setText(line1);
		tvContentLine2.setText(line2);
		// The same right-hand text goes into both right views, but tvContentRight1 is kept
		// invisible while it still occupies its space.
		tvContentRight1.setVisibility(View.INVISIBLE);
		tvContentRight1.setText(rightText);
		tvContentRight.setText(rightText);
		
		if(showCount){
			llTongJiLan.setVisibility(View.VISIBLE);
			// When showCount is true, stat must be non-null. Each count is turned into text with
			// String.valueOf, so 0 shows as "0".
			tvTongJi1.setText(String.valueOf(stat.getYc()));
			tvTongJi2.setText(String.valueOf(stat.getDc()));
			tvTongJi3.setText(String.valueOf(stat.getRc()));
			tvTongJi4.setText(String.valueOf(stat.getSc()));
		}else{
			llTongJiLan.setVisibility(View.GONE);
		}
	}
}
