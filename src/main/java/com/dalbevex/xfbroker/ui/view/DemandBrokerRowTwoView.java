/*
 * Shows up to two brokers side by side in an inflated panel, each slot an image plus a stack of
 * text lines and tags. Tapping an image opens that broker's card screen. bindBrokers maps list
 * positions onto the two slots, and updateBroker fills or hides a single slot.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyDemandTag;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;

import java.util.List;

public class DemandBrokerRowTwoView {

	private View mView;
	protected Activity mActivity;
	
	public DemandBrokerRowTwoView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_broker_two, null);
		mIvBroker1 = (ImageView)mView.findViewById(R.id.iv_broker1);
		mLlBroker1 = (LinearLayout)mView.findViewById(R.id.ll_broker1);
		mIvBroker2 = (ImageView)mView.findViewById(R.id.iv_broker2);
		mLlBroker2 = (LinearLayout)mView.findViewById(R.id.ll_broker2);
	}
	public View getView() {
		return mView;
	}

	private ImageView mIvBroker1;
	private LinearLayout mLlBroker1;
	private ImageView mIvBroker2;
	private LinearLayout mLlBroker2;

	/**
	 * Only the first two entries are used, and a missing one hides its slot. For example, a
	 * one-element list fills slot 1 and hides slot 2, and a null or empty list hides both.
	 */
	public void bindBrokers(List<SyDemandBroker> brokers) {
		if(brokers!=null && brokers.size()>0) {
			updateBroker(brokers.get(0), mIvBroker1, mLlBroker1);
			if(brokers.size() > 1)
				updateBroker(brokers.get(1), mIvBroker2, mLlBroker2);
			else
				updateBroker(null, mIvBroker2, mLlBroker2);
		} else {
			updateBroker(null, mIvBroker1, mLlBroker1);
			updateBroker(null, mIvBroker2, mLlBroker2);
		}
	}
	
	/**
	 * broker is final so the click listener can capture it. Each bind replaces the image's
	 * listener, so a tap opens the broker last bound to that slot. A hidden slot keeps its old
	 * listener and text but is not shown.
	 */
	private void updateBroker(final SyDemandBroker broker, ImageView iv, LinearLayout llHolder) {
		if(broker == null) {
			iv.setVisibility(View.GONE);
			llHolder.setVisibility(View.GONE);
		} else {
			iv.setVisibility(View.VISIBLE);
			llHolder.setVisibility(View.VISIBLE);
			
			UiHelper.setImage(broker.getIcon(), iv, null);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BrokerCardActivity.show(mActivity, broker.getId(), broker.getNa());
				}
			});
			
			llHolder.removeAllViews();
			// Unlike the single-broker panel, this shows no department line: just getNa() in link
			// colour, getTe(), then a tag row when tags exist.
			TextView tv = new TextView(mView.getContext());
			tv.setText(broker.getNa());
			setTextViewStyle(tv, R.color.link_text_color);
			llHolder.addView(tv);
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
	private void setTextViewStyle(TextView tv, int colorId) {
		tv.setTextColor(mView.getResources().getColor(colorId));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setMaxLines(1);
		tv.setEllipsize(TruncateAt.END);
	}
}
