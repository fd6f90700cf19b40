/*
 * Fills an expandable panel from a SyViewNewHouseInfo. Each entry is split at the full-width colon
 * into a title and content for a LouPanContentView row. con3 rows go into the first section. con2
 * rows, except index 1, go into a second section that a checkbox shows and hides. con2's index-1
 * entry becomes the price shown beside the title pn.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class NewHouseContentView1 {
	protected Activity mActivity;
	
	private View mView;
	private LinearLayout mContentHolder;
	private LinearLayout mContent1;
	private LinearLayout mContent2;
	private CheckBox mCheckSelect;
	private TextView mTextViewPrice;
	private TextView mTextViewTitle;
	
	private SyViewNewHouseInfo mDemand;
	
	public NewHouseContentView1(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_xinfang_content2, null);
		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_content_holder);
		mContent1 = (LinearLayout)mView.findViewById(R.id.ll_content_con1);
		mContent2 = (LinearLayout)mView.findViewById(R.id.ll_content_con2);
		mCheckSelect = (CheckBox)mView.findViewById(R.id.ch_content_select);
		mTextViewPrice = (TextView)mView.findViewById(R.id.tv_total_price);
		mTextViewTitle = (TextView)mView.findViewById(R.id.tv_title);
		
	}
	
	public View getView(){
		return mView;
	}
	
	public void bindNewHouse(SyViewNewHouseInfo demand){
		mDemand = demand;
		updateContent();
	}
	
	private void updateContent(){
		// The holder and both row sections are cleared so rebinding starts from empty.
		mContentHolder.removeAllViews();
		mContent1.removeAllViews();
		mContent2.removeAllViews();
		List<String> cnt = mDemand.getCon3();
		if(cnt!=null && cnt.size()>0){
			for(int i=0;i<cnt.size();i++){
				LouPanContentView row = new LouPanContentView(mActivity);
				String text = cnt.get(i);
				if(text != null){
					// Splitting on the full-width colon "：" turns "A：B" into title "A" and content
					// "B". A string without the colon yields one part, so the content stays null.
					// Only parts[1] is used, so in "A：B：C" the "C" is dropped.
					String[] parts = text.split("：");
					String strTitle = null;
					String strContent = null;
					if(parts!=null && parts.length > 0){
						strTitle = parts[0];
						// Any title containing 拿地 is shown under the label 开盘时间 instead.
						if(strTitle.contains("拿地")){
							strTitle="开盘时间";
						}
					}
					if(parts!=null && parts.length > 1){
						strContent = parts[1];
					}
					row.bindContent(strTitle, strContent);
					mContent1.addView(row.getView());
				}
			}
		}
		// The first section is re-added even when con3 is empty or null, so it always sits first
		// in the holder.
		mContentHolder.addView(mContent1);
		
		
		cnt = mDemand.getCon2();
		if(cnt!=null && cnt.size()>0){
			for(int i=0;i<cnt.size(); i ++){
				// Index 1 is left out of the detail rows because it is shown as the total price
				// below.
				if(i == 1){
					continue;
				}
				LouPanContentView row = new LouPanContentView(mActivity);
				String text = cnt.get(i);
				if(text != null){
					String[] parts = text.split("：");
					String strTitle = null;
					String strContent = null;
					if(parts!=null && parts.length > 0){
						strTitle = parts[0];
					}
					if(parts!=null && parts.length > 1){
						strContent = parts[1];
					}
					// These rows are added to the collapsible details section.
					row.bindContent(strTitle, strContent);
					mContent2.addView(row.getView());
				}
			}
			
			//设置标题
			mTextViewTitle.setText(mDemand.getPn());
			// The price is set only when con2 has at least two entries. Otherwise the text from an
			// earlier bind stays.
			if(cnt != null && cnt.size() >= 2){
				mTextViewPrice.setText(cnt.get(1));
			}
			
			
			// The details section starts out visible on each bind. setOnCheckedChangeListener
			// replaces any earlier listener, so rebinding does not stack them.
			mContent2.setVisibility(View.VISIBLE);

			mCheckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checking the box shows the details and relabels it 收起. Unchecking hides them
					// and restores 查看更多信息.
					if(isChecked){
						mContent2.setVisibility(View.VISIBLE);
						mCheckSelect.setText("收起");
					}else{
						mContent2.setVisibility(View.GONE);
						mCheckSelect.setText("查看更多信息");
					}
					
				}
			});
			
			// mContent2 and the checkbox are re-parented into the holder after mContent1, and are
			// added only when con2 is non-empty.
			mContentHolder.addView(mContent2);
			mContentHolder.addView(mCheckSelect);
		}
		
	}
}
