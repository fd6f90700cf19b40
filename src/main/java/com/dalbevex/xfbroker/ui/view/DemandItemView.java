/*
 * Renders one demand summary card: a photo sized by category, up to four text lines from the
 * content list, a right-hand figure with a trend arrow, and an optional tag row. The layout is
 * inflated once in the constructor, and bindDemand rewrites every field, so one instance can be
 * reused for successive list items.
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
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

public class DemandItemView {
	protected Activity mActivity;
	private View mView;
	private ImageView mPhoto;
	private TextView mTitle, mContentLine1, mContentLine2, mContentLine3;
	private TextView mContentRight;
	private LinearLayout mTagHolder;
	
	private SyDemandVm mDemand;
	
	private TextView mLg;
	
	public DemandItemView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_demand, null);
		mPhoto = (ImageView)mView.findViewById(R.id.iv_pic);
		mTitle = (TextView)mView.findViewById(R.id.tv_title);
		mContentLine1 = (TextView)mView.findViewById(R.id.tv_content1);
		mContentLine2 = (TextView)mView.findViewById(R.id.tv_content2);
		mContentLine3 = (TextView)mView.findViewById(R.id.tv_content3);
		mContentRight = (TextView)mView.findViewById(R.id.tv_content_right);
		mLg = (TextView)mView.findViewById(R.id.tv_lg);
		mTagHolder = (LinearLayout)mView.findViewById(R.id.ll_tag_holder);
	}
	
	public View getView(){
		return mView;
	}
	
	/**
	 * A rebind with the same object returns at once, even when demandCategory differs; the check
	 * compares references, so an equal but distinct object is bound again.
	 */
	public void bindDemand(SyDemandVm demand, int demandCategory){
		if(demand==mDemand)
			return;
		
		mDemand = demand;

		// Categories below 6 get a 124x96dp photo and all others a 72x96dp one.
		if (demandCategory < 6){
			mPhoto.setLayoutParams(new FrameLayout.LayoutParams(LocalDisplay.dp2px(124), LocalDisplay.dp2px(96)));
		}
		else
		{
			mPhoto.setLayoutParams(new FrameLayout.LayoutParams(LocalDisplay.dp2px(72), LocalDisplay.dp2px(96)));
		}
		// loadImage leaves the view as it is for an empty address: a reused row drops the last photo
		mPhoto.setImageDrawable(null);
		mPhoto.setTag(null);
		UiHelper.setImage(mDemand.getPic(), mPhoto, null);
		mLg.setText(mDemand.getLg());
		mLg.setVisibility(StringUtils.isEmpty(mDemand.getLg())?View.GONE:View.VISIBLE);		
		List<String> content = mDemand.getCn();
		mTitle.setText(content!=null&&content.size()>0?content.get(0):"");
		mContentLine1.setText(content!=null&&content.size()>1?content.get(1):"");
		mContentLine2.setText(content!=null&&content.size()>2?content.get(2):"");
		mContentLine3.setText(content!=null&&content.size()>3?content.get(3):"");
		// Only the third line is hidden when it is absent or empty; the title and the first two
		// lines stay visible even when blank.
		mContentLine3.setVisibility(content!=null&&content.size()>3&&!StringUtils.isEmpty(content.get(3))?View.VISIBLE:View.GONE);
		
		// For mapped categories 0 and 1, the sign of getPlog picks the arrow and color: positive
		// adds an up arrow in red, negative a down arrow in green, and zero shows plain text in
		// blue. Other categories get plain text, and the text color is not set.
		switch (ConstDefine.dealCategoryOfDemand(demandCategory)){
		case 0:
		case 1:
			if (mDemand.getPlog() > 0){
				mContentRight.setText(mDemand.getRg()+ " ↑");
				mContentRight.setTextColor(mActivity.getResources().getColor(R.color.app_red));
			}
			else if (mDemand.getPlog() < 0){
				mContentRight.setText(mDemand.getRg()+ " ↓");
				mContentRight.setTextColor(mActivity.getResources().getColor(R.color.app_green));
			}
			else{
				mContentRight.setText(mDemand.getRg());
				mContentRight.setTextColor(mActivity.getResources().getColor(R.color.app_blue));
			}
			break;
		default: mContentRight.setText(mDemand.getRg()); break;
		}
		
		// Clearing first keeps tags from a previous bind from showing; the top padding of 10 is in
		// raw pixels and applies only when a tag row is added.
		mTagHolder.removeAllViews();
		if(mDemand.getTag()!=null){
			TagRowView tagrow = new TagRowView(mView.getContext());
			tagrow.setDemandTags(mDemand.getTag(), true);
			mTagHolder.addView(tagrow);
			mTagHolder.setPadding(0, 10, 0, 0);
		}else{
			mTagHolder.setPadding(0, 0, 0, 0);
		}
	}
	
}
