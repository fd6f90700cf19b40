/*
 * Builds a follow-up panel: a clickable title with a count, followed by one summary row per follow
 * record, with 1dp divider lines between rows. A bind method fills it either from a demand's
 * detail or from a BaoBei id and list. The title click then opens the full follow list for
 * whichever was bound. Each summary row opens the detail screen of its own record. Every bind
 * appends rows after the panel's existing children, so rows from an earlier bind stay in place.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandFollowListActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

public class DemandFollowRowView {
	protected Activity mActivity;
	private LinearLayout mView;
	private TextView mTvTitle;
	
	private SyDemandDetail mDemand;
	private int mDemandCategory;
	private String mBaoBeiId;
	
	public DemandFollowRowView(Activity act) {
		mActivity = act;
		mView = (LinearLayout)LayoutInflater.from(act).inflate(R.layout.panel_info, null);
		mTvTitle = (TextView)mView.findViewById(R.id.tv_info_title);
		mTvTitle.setText(R.string.fangyuan_genjin);
		mTvTitle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// mDemand is checked first, so a panel bound both ways opens the demand's list;
				// with neither bound, or with an empty BaoBei id, the click does nothing.
				if(mDemand!=null){
					DemandFollowListActivity.showDemandFollow(mActivity, mDemand.getId(), mDemandCategory);
				}else if(!StringUtils.isEmpty(mBaoBeiId)){
					DemandFollowListActivity.showBaoBeiFollow(mActivity, mBaoBeiId);
				}
			}});
	}
	
	public View getView(){
		return mView;
	}
	
	public void setText(String text){
		mTvTitle.setText(text);
	}
		
	/**
	 * The count in the title comes from getVfc() while the rows come from getVf(); the two are not
	 * compared here.
	 */
	public void bindDemand(SyDemandDetail demand, int demandCategory){
		mDemand = demand;
		mDemandCategory = demandCategory;
		// categories below 6 are property listings, the rest are client demands
		mTvTitle.setText(String.format("%s (%d)", mActivity.getString(mDemandCategory<6?R.string.fangyuan_genjin:R.string.keyuan_genjin), 
										demand.getVfc()));
		// A null or empty list leaves the panel with only its title.
		List<SyCustomerFollow> gjs = demand.getVf();
		if(gjs!=null){
			int size = gjs.size();
			if(size>0){
				for(int i=0; i<size; i++){
					final SyCustomerFollow follow = gjs.get(i);
					final GenJinSummaryView gjv = new GenJinSummaryView(mActivity);
					final View v = gjv.getView();
					mView.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Dividers go only between rows: three follows give row, divider, row,
					// divider, row.
					if(i!=(size-1)){
						View div = new View(mActivity);
						div.setBackgroundResource(R.color.divider_line_color);
						mView.addView(div, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
					}
					gjv.bindGenJin(follow, false);
					
					// follow is captured separately on each iteration, so each row's listener
					// opens the record that row shows.
					v.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							GenJinDetailActivity.showGenJin(mActivity, follow);
						}});
				}
			}
		}
	}
	
	/**
	 * Storing baobeiId is what enables the BaoBei branch of the title click; mDemand is left as it
	 * was.
	 */
	public void bindBaoBeiFollow(String baobeiId, int gjCount, List<SyCustomerFollow> gjList){
		mBaoBeiId = baobeiId;
		mTvTitle.setText(String.format("%s (%d)", mActivity.getString(R.string.baobei_genjin), gjCount));
		
		if(gjList!=null){
			int size = gjList.size();
			if(size>0){
				for(int i=0; i<size; i++){
					final SyCustomerFollow follow = gjList.get(i);
					GenJinSummaryView gjv = new GenJinSummaryView(mActivity);
					View v = gjv.getView();
					mView.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(i!=(size-1)){
						View div = new View(mActivity);
						div.setBackgroundResource(R.color.divider_line_color);
						mView.addView(div, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
					}
					gjv.bindGenJin(follow, true);
					
					v.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							GenJinDetailActivity.showGenJin(mActivity, follow);
						}});
				}
			}
		}
	}
	
	/**
	 * Adds the same rows as bindBaoBeiFollow, but hides the title and stores no id, so the panel
	 * holds only the summaries and offers no link to the full list.
	 */
	public void bindBaoBeiFollow1(long gjCount, List<SyCustomerFollow> gjList){
		mTvTitle.setText(String.format("%s (%d)", mActivity.getString(R.string.baobei_genjin), gjCount));
		mTvTitle.setVisibility(View.GONE);
		
		if(gjList!=null){
			int size = gjList.size();
			if(size>0){
				for(int i=0; i<size; i++){
					final SyCustomerFollow follow = gjList.get(i);
					GenJinSummaryView gjv = new GenJinSummaryView(mActivity);
					View v = gjv.getView();
					mView.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(i!=(size-1)){
						View div = new View(mActivity);
						div.setBackgroundResource(R.color.divider_line_color);
						mView.addView(div, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
					}
					gjv.bindGenJin(follow, true);
					
					v.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							GenJinDetailActivity.showGenJin(mActivity, follow);
						}});
				}
			}
		}
	}
}
