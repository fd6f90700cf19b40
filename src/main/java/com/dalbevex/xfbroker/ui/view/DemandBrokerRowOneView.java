/*
 * Shows one broker in an inflated panel: an image plus a vertical stack of text lines and tags,
 * rebuilt on each bindBroker call. A null broker hides both parts instead of clearing them.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyDemandTag;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.util.List;

public class DemandBrokerRowOneView {
	
	private View mView;
	protected Activity mActivity;
	
	public DemandBrokerRowOneView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_broker_one, null);
		mIvBroker = (ImageView)mView.findViewById(R.id.iv_broker);
		mLlBroker = (LinearLayout)mView.findViewById(R.id.ll_broker);
	}
	public View getView() {
		return mView;
	}

	private ImageView mIvBroker;
	private LinearLayout mLlBroker;

	private SyDemandBroker mBroker;
	
	public void bindBroker(SyDemandBroker broker) {
		mBroker = broker;
		updateBroker(mBroker, mIvBroker, mLlBroker);
	}
	
	/**
	 * The holder is emptied and refilled in order: getNa() text in link colour, the first getDep()
	 * entry when that list is non-empty, getTe() text, and a tag row when tags exist. For example,
	 * a broker with two getDep() entries and no tags gets three lines, and only the first entry is
	 * shown.
	 */
	private void updateBroker(SyDemandBroker broker, ImageView iv, LinearLayout llHolder) {
		if(broker == null) {
			iv.setVisibility(View.GONE);
			llHolder.setVisibility(View.GONE);
		} else {
			iv.setVisibility(View.VISIBLE);
			llHolder.setVisibility(View.VISIBLE);
			
			UiHelper.setImage(broker.getIcon(), iv, null);
			
			llHolder.removeAllViews();
			TextView tv = new TextView(mView.getContext());
			tv.setText(broker.getNa());
			setTextViewStyle(tv, R.color.link_text_color);
			llHolder.addView(tv);
			if(broker.getDep()!=null && broker.getDep().size() > 0) {
				tv = new TextView(mView.getContext());
				tv.setText(broker.getDep().get(0));
				setTextViewStyle(tv, R.color.content_text_color);
				llHolder.addView(tv);
			}
			tv = new TextView(mView.getContext());
			tv.setText(broker.getTe());
			setTextViewStyle(tv, R.color.content_text_color);
			llHolder.addView(tv);
			
			List<SyDemandTag> tags = broker.getTag();
			if(tags!=null && tags.size()>0) {
				TagRowView tagrow = new TagRowView(mView.getContext());
				tagrow.setDemandTags(tags, false);
				llHolder.addView(tagrow);
			}
		}
	}
	/**
	 * Every line is 14sp, one line high and cut with an ellipsis at the end, so long values never
	 * wrap.
	 */
	private void setTextViewStyle(TextView tv, int colorId) {
		tv.setTextColor(mView.getResources().getColor(colorId));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setMaxLines(1);
		tv.setEllipsize(TruncateAt.END);
	}
}
