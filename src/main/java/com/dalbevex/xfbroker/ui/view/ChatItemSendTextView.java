/*
 * Shows an outgoing text message with its sending state. updateChat renders the text through
 * EmotionUtil.getExpressionString and shows the spinner while sending or the failure icon after a
 * failed send. Tapping the text of a failed message opens a yes/no dialog. After
 * BrokerApplication.checkLoginAndNetwork passes, its positive button starts a background
 * XfSendChatMessageTask with the original content, recipient and message id.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;
import com.dalbevex.xfbroker.util.EmotionUtil;

public class ChatItemSendTextView extends ChatItemView {
	
	private ReviewTextView mTvContent;
	private ImageView mIvSendFail;
	private ProgressBar mPbSend;
	
	
	public ChatItemSendTextView(Activity act) {
		super(act);
		
		mTvContent = (ReviewTextView)mView.findViewById(R.id.tv_content);
		mIvSendFail = (ImageView)mView.findViewById(R.id.iv_send_fail);
		mPbSend = (ProgressBar)mView.findViewById(R.id.pb_send);
		
		// The listener reads mChat at tap time, so it follows whichever message was bound last
		// when the row is reused.
		mTvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// status 1: sending failed
				if (mChat != null && mChat.getStatus() == 1) {
					resend();
				}
			}
		});
	}
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.item_chat_send_text;
	}
	
	protected void updateChat() {
		mTvContent.setContent(EmotionUtil.getExpressionString(mActivity, mChat.getCon()));
		
		// status -1: sending, 1: failed
		mPbSend.setVisibility(mChat.getStatus() == -1 ? View.VISIBLE : View.GONE);
		mIvSendFail.setVisibility(mChat.getStatus() == 1 ? View.VISIBLE : View.GONE);
	}
	
	
	private void resend() {
		SyMessageDialog dlg = new SyMessageDialog(mActivity, 2);
		dlg.setTitleText("是否重新发送本条私信?")
			.setPositiveButton("是", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						if (BrokerApplication.checkLoginAndNetwork(true)) {
							XfSendChatMessageTask task = new XfSendChatMessageTask();
							task.setBrokerId(mChat.getRe());
							// Resending sends the stored text unchanged, and the resend flag and
							// id tie the task to this message.
							task.setContent(mChat.getCon());
							task.setResend(true);
							task.setResendId(mChat.getId());
							XfSendChatMessageTask.doBackground(task);
						}
					}
				})
			.setNegativeButton("否", null)
			.show();
	}
}
