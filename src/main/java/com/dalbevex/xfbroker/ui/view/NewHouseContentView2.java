/*
 * Shows a compact summary of a SyViewNewHouseInfo: the title pn, the price taken from con2's
 * second entry, and an address line picked out of con1. Each con1 string is split at the
 * full-width colon, and only an entry titled 地址 fills and reveals the address row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class NewHouseContentView2 {
	private CheckBox mCheckSelect;
	protected Activity mActivity;
	
	private View mView;
	private LinearLayout mContentHolder;
	private LinearLayout mContent1;
	private TextView mTextViewPrice;
	private TextView mTextViewTitle;
	private TextView mTextDizhiContent;
	
	private SyViewNewHouseInfo mDemand;
	
	public NewHouseContentView2(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_xinfang_content1, null);
		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_content_holder);
		mContent1 = (LinearLayout)mView.findViewById(R.id.ll_dizhi);
		mTextViewPrice = (TextView)mView.findViewById(R.id.tv_total_price);
		mTextViewTitle = (TextView)mView.findViewById(R.id.tv_title);
		mTextDizhiContent = (TextView)mView.findViewById(R.id.tv_dizhiContent);
	}
	
	public View getView(){
		return mView;
	}
	
	public void bindNewHouse(SyViewNewHouseInfo demand){
		mDemand = demand;
		updateContent();
	}
	
	private void updateContent(){
		// Only the holder's children are removed. The address row, title and price views are
		// updated in place.
		mContentHolder.removeAllViews();
		List<String> cnt = mDemand.getCon1();
		if(cnt!=null && cnt.size()>0){
			for(int i=0;i<cnt.size();i++){
				LouPanContentView row = new LouPanContentView(mActivity);
				String text = cnt.get(i);
				if(text != null){
					String[] parts = text.split("：");
					String strTitle = null;
					String strContent = null;
					if(parts!=null && parts.length > 0){
						// The colon is appended again so the title can be compared with "地址：". For
						// example, "地址：X" yields title "地址：" and content "X", and is displayed as
						// "地址： X".
						strTitle = parts[0]+"：";
					}
					if(parts!=null && parts.length > 1){
						strContent = parts[1];
					}
					// If several con1 entries are addresses, the last one wins. This code only
					// ever makes the row visible and never hides it on a later bind.
					if(strTitle.equals("地址：")){
						mContent1.setVisibility(View.VISIBLE);
						mTextDizhiContent.setText(strTitle+" "+strContent);
					}
					
				}
			}
		}
		
		
		cnt = mDemand.getCon2();
		if(cnt!=null && cnt.size()>0){
			//设置标题
			mTextViewTitle.setText(mDemand.getPn());
			// The price is set only when con2 has at least two entries.
			if(cnt != null && cnt.size() >= 2){
				mTextViewPrice.setText(cnt.get(1));
			}
		}
	}
}
