/*
 * Base for chat list rows. The constructor inflates the subclass's layout and sets up the shared
 * time label and sender avatar. bindChatMessage stores the message and the sender, fills those
 * shared views and then calls the subclass's updateChat. Subclasses read mChat and mSendBroker,
 * which keep their values until the next bind.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.util.StringUtils;

public abstract class ChatItemView {
	protected Activity mActivity;
	protected View mView;
	protected SyChatMessageVm mChat;
	protected SyBrokerInfoVm mSendBroker;
	
	protected TextView mTvTime;
	protected ImageView mIvIcon;
	
	
	public ChatItemView(Activity act) {
		mActivity = act;
		LayoutInflater inflater = LayoutInflater.from(act);
		// getLayoutResId runs here, inside the base constructor and before any subclass field is
		// assigned, so implementations must return a constant without using subclass state.
		mView = inflater.inflate(getLayoutResId(), null);
		
		mTvTime = (TextView)mView.findViewById(R.id.tv_time);
		mIvIcon = (ImageView)mView.findViewById(R.id.iv_icon);
		
		mIvIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSendBroker != null) {
					// Tapping the avatar opens the sender's broker card, using the broker bound
					// last; nothing happens before a sender is bound.
					BrokerCardActivity.show(mActivity, mSendBroker.getId(), mSendBroker.getNa());
				}
			}
		});
	}
	
	
	public View getView() {
		return mView;
	}
	
	
	public void setTimeVisible(boolean visible) {
		if (mTvTime != null) {
			mTvTime.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	
	public void bindChatMessage(SyChatMessageVm chat, SyBrokerInfoVm sendBrokerInfo) {
		mChat = chat;
		mSendBroker = sendBrokerInfo;
		
		if (chat != null && chat.getSt() != null) {
			mTvTime.setText(StringUtils.friendlyTime(chat.getSt(), false));
		} else {
			mTvTime.setText(null);
		}
		
		if (sendBrokerInfo != null) {
			UiHelper.setImage(sendBrokerInfo.getIcon(), mIvIcon, null);
		}
		
		// updateChat is skipped unless both the message and the sender are present, so subclasses
		// can use mChat without a null check.
		if (chat != null && sendBrokerInfo != null) {
			updateChat();
		}
	}
	
	
	protected abstract int getLayoutResId();
	protected abstract void updateChat();
	
}
