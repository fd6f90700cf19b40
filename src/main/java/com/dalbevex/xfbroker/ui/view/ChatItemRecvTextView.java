/*
 * Shows an incoming text message: updateChat runs the message text through
 * EmotionUtil.getExpressionString and puts the result in the ReviewTextView.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.EmotionUtil;

public class ChatItemRecvTextView extends ChatItemView {
	
	private ReviewTextView mTvContent;
	
	
	public ChatItemRecvTextView(Activity act) {
		super(act);
		mTvContent = (ReviewTextView)mView.findViewById(R.id.tv_content);
	}
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.item_chat_recv_text;
	}
	
	protected void updateChat() {
		mTvContent.setContent(EmotionUtil.getExpressionString(mActivity, mChat.getCon()));
	}
	
}
