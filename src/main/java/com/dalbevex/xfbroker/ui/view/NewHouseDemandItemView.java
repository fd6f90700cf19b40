/*
 * Inflates a demand list item and fills it from a SyDemandVm. bindDemand sets the optional photo
 * and statistics bar, the lg label, up to four lines from the cn list, the right-hand text and a
 * row of tags. A repeat bind with the same object is skipped, so the instance can be reused as a
 * list row and is only redrawn when it is given a different model.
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
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

public class NewHouseDemandItemView {
	protected Activity mActivity;
	
	private View mView;
	private ImageView mPhoto;
	private TextView mTitle;
	private TextView mContentLine1;
	private TextView mContentLine2;
	private TextView mContentLine3;
	private TextView mContentRight;
	private TextView mLg;
	private LinearLayout mTongJiLan;
	private LinearLayout mTagHolder;
	
	private SyDemandVm mDemand;
	
	public NewHouseDemandItemView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_newhouse_demand, null);
		
		mPhoto = (ImageView)mView.findViewById(R.id.iv_pic);
		mTitle = (TextView)mView.findViewById(R.id.tv_title);
		mContentLine1 = (TextView)mView.findViewById(R.id.tv_content1);
		mContentLine2 = (TextView)mView.findViewById(R.id.tv_content2);
		mContentLine3 = (TextView)mView.findViewById(R.id.tv_content3);
		mContentRight = (TextView)mView.findViewById(R.id.tv_content_right);
		mLg = (TextView)mView.findViewById(R.id.tv_lg);
		mTagHolder = (LinearLayout)mView.findViewById(R.id.ll_tag_holder);
		mTongJiLan = (LinearLayout)mView.findViewById(R.id.tongjilan);
	}
	
	public View getView(){
		return mView;
	}
	
	public void bindDemand(SyDemandVm demand, boolean showPhoto, boolean showCount){
		// This is a reference comparison. The same object is not rebound, even if its fields
		// changed. mDemand starts null, so a first call with null returns immediately.
		if(demand == mDemand) return;
		mDemand = demand;
		
		if(showPhoto){
			mPhoto.setVisibility(View.VISIBLE);
			mPhoto.setLayoutParams(new FrameLayout.LayoutParams(LocalDisplay.dp2px(124), LocalDisplay.dp2px(96)));
			UiHelper.setImage(mDemand.getPic(), mPhoto, null);
		}else{
			mPhoto.setVisibility(View.GONE);
		}
		
		if(showCount){
			mTongJiLan.setVisibility(View.VISIBLE);
		}else{
			mTongJiLan.setVisibility(View.GONE);
		}
		
		mLg.setText(mDemand.getLg());
		// The lg label is removed from the layout when its text is empty, so it takes no space.
		mLg.setVisibility(StringUtils.isEmpty(mDemand.getLg())?View.GONE:View.VISIBLE);
		List<String> content = mDemand.getCn();
		mTitle.setText(content!=null&&content.size()>0?content.get(0):"");
		mContentLine1.setText(content!=null&&content.size()>1?content.get(1):"");
		mContentLine2.setText(content!=null&&content.size()>2?content.get(2):"");
		mContentLine3.setText(content!=null&&content.size()>3?content.get(3):"");
		mContentLine3.setVisibility(content!=null&&content.size()>3&&!StringUtils.isEmpty(content.get(3))?View.VISIBLE:View.GONE);
		mContentRight.setText(mDemand.getRg());
		
		// Tags are rebuilt from scratch on each bind. The 10-pixel top padding (raw pixels, not
		// dp) separates them only when a tag list exists.
		mTagHolder.removeAllViews();
		if(mDemand.getTag() != null){
			TagRowView tagrow = new TagRowView(mView.getContext());
			tagrow.setDemandTags(mDemand.getTag(), true);
			mTagHolder.addView(tagrow);
			mTagHolder.setPadding(0, 10, 0, 0);
		}else{
			mTagHolder.setPadding(0, 0, 0, 0);
		}
	}
}
