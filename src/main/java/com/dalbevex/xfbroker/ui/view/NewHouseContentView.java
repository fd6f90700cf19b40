/*
 * Builds a stack of text rows from a SyViewNewHouseInfo. bindNewHouse stores the model, then
 * updateContent rebuilds the holder: each con1 string gets its own StringRowView, and con2 strings
 * follow two to a row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class NewHouseContentView {
	protected Activity mActivity;
	
	private View mView;
	private LinearLayout mContentHolder;
	
	private SyViewNewHouseInfo mDemand;
	
	public NewHouseContentView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_xinfang_content, null);
		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_content_holder);
	}
	
	public View getView(){
		return mView;
	}
	
	public void bindNewHouse(SyViewNewHouseInfo demand){
		mDemand = demand;
		updateContent();
	}
	
	private void updateContent(){
		// Clearing first makes every rebind replace the rows instead of appending to them.
		mContentHolder.removeAllViews();
		List<String> cnt = mDemand.getCon1();
		if(cnt!=null && cnt.size()>0){
			for(int i=0;i<cnt.size();i++){
				StringRowView row = new StringRowView(mView.getContext());
				// subList(i, i+1) hands the row a one-element view of the list.
				row.setStrings(cnt.subList(i, i+1));
				mContentHolder.addView(row);
			}
		}
		
		
		cnt = mDemand.getCon2();
		if(cnt!=null && cnt.size()>0){
			for(int i=0; i<cnt.size(); ){
				int s = i;
				i += 2;//每行两条
				int e = i;
				// The end is clamped so the last row takes what is left. With 5 items the rows are
				// [0,2), [2,4) and [4,5).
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
