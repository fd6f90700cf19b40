/*
 * Renders a SyViewNewHouseDemandInfo into the content-panel layout. Each con1 string becomes a
 * 16sp TextView stacked in the holder, and con2 strings are then laid out two per StringRowView.
 * bindNewHouseDemand stores the model and rebuilds everything from an emptied holder.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class NewHouseDemandContentView {
	protected Activity mActivity;
	
	private View mView;
	private LinearLayout mContentHolder;
	
	private SyViewNewHouseDemandInfo mDemand;
	
	public NewHouseDemandContentView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_xinfang_content, null);
		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_content_holder);
	}
	
	public View getView(){
		return mView;
	}
	
	public void bindNewHouseDemand(SyViewNewHouseDemandInfo demand){
		mDemand = demand;
		updateContent();
	}
	
	private void updateContent(){
		mContentHolder.removeAllViews();
		// The 5 dp gap between lines is converted to pixels once for each rebuild.
		int px = LocalDisplay.dp2px(5);
		List<String> cnt = mDemand.getCon1();
		if(cnt!=null && cnt.size()>0){
			for(int i=0;i<cnt.size();i++){
				TextView tv = new TextView(mActivity);
				tv.setText(cnt.get(i));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				// Every line except the last gets the bottom gap, so there is no trailing space.
				// With a single entry, no line is padded.
				if(i != cnt.size()-1){
					tv.setPadding(0, 0, 0, px);
				}
				// Only the second line, at index 1, is coloured app_red. The outer i != 0 test
				// does not change which line that is.
				if(i != 0){
					if(i == 1){
						tv.setTextColor(mView.getResources().getColor(R.color.app_red));
					}
				}
				mContentHolder.addView(tv);
			}
		}
		
		
		cnt = mDemand.getCon2();
		if(cnt!=null && cnt.size()>0){
			for(int i=0; i<cnt.size(); ){
				int s = i;
				i += 2;//每行两条
				int e = i;
				// The end is clamped for an odd count. With 3 items the rows are [0,2) and [2,3).
				if(e >= cnt.size()){
					e = cnt.size();
				}
				StringRowView row = new StringRowView(mView.getContext());
				row.setStrings(cnt.subList(s, e));
				mContentHolder.addView(row);
			}
		}
	}
}
