/*
 * Builds one row of a review list (publisher icon, name, time, review text and a reply link) and
 * binds it from a review object. A click on the row or on the text opens the detail screen of the
 * item the review belongs to. The icon and the @-names in the text open a broker card. The reply
 * link opens a new ReviewInputView. The ListView the row is attached to is captured on attach and
 * passed to that input view so it can scroll the list.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

public class ReviewItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener{
	
	protected Activity mActivity;
	private View mView;
	private ImageView mIcon;
	private TextView mPublisherName;
	private TextView mPublishTime;
	private ReviewTextView mContent;
	private TextView mTvReply;

	private SyCustomerFollowReview mReview;
	private ListView mParentListView;
	
	public ReviewItemView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_review, null);
		mView.setOnClickListener(this);
		mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
		mIcon.setOnClickListener(this);
		mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
		mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
		mContent =  (ReviewTextView)mView.findViewById(R.id.tv_review_content);
		mContent.setOnClickListener(this);
		mContent.setOnBrokerClickListener(this);
		mTvReply = (TextView) mView.findViewById(R.id.tv_review);
		mTvReply.setOnClickListener(this);
		// mParentListView stays null if the row is never attached under a ListView, and the input
		// view then does no list scrolling.
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			
			@Override
			public void onViewDetachedFromWindow(View v) {
				
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				ViewParent parent = mView.getParent();
				if(parent != null && parent instanceof ListView) {
					mParentListView = (ListView) parent;
				}
			}
		});
	}
	
	public View getView() {
		return mView;
	}
	
	public void bindReview(SyCustomerFollowReview review, boolean showReply) {
		// Binding the same review object again is skipped, so changes made to that object in place
		// are not redrawn.
		if(review != null && review != mReview) {
			mReview = review;
			UiHelper.setIconImage(review.getCi(), mIcon, null);
			mPublisherName.setText(review.getCna());
			// While the review is still being sent, the time slot shows a sending status in the
			// link color and replying is disabled.
			if(review.isSending()) {
				mPublishTime.setText(R.string.status_sendding);
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.link_text_color));
				mTvReply.setEnabled(false);
			} else {
				mPublishTime.setText(StringUtils.friendlyTime(review.getCt(), false));
				mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
				mTvReply.setEnabled(true);
			}
			// false stops ReviewTextView from prefixing the publisher name, which this row already
			// shows in its own field.
			mContent.setReview(mReview, false);
			mTvReply.setVisibility(showReply? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mContent || v == mView) {
			// An fg of 2 opens the broadcast detail for getFid(); any other value opens the
			// follow-up detail for the same id.
			if(mReview.getFg() == 2) {
				GuangBoDetailActivity.showGuangBo(mActivity, mReview.getFid());
			} else {
				GenJinDetailActivity.showGenJin(mActivity, mReview.getFid());
			}
		} else if (v == mIcon) {
			BrokerCardActivity.show(mActivity, mReview.getCid(), mReview.getCna());
		} else if (v == mTvReply) {
			showReviewInput();
		}
		
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.show(mActivity, brokerId, brokerName);
	}
    
    private void showReviewInput() {
    	if(BrokerApplication.checkLoginAndNetwork(true)) {
			// A fresh input view and dialog are built for each reply, and only after the login and
			// network check passes.
			ReviewInputView riv = new ReviewInputView(mActivity);
			riv.replyReview(mReview, mView, mParentListView);
    	}

    }

}
