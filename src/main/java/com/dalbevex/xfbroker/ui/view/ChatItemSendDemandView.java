/*
 * Shows an outgoing message that carries a demand card, placed in a ChatDemandView inside the
 * demand_holder container. updateChat fills the card only when the text contains a [demand_
 * marker, and it shows the sending spinner or the failure icon by status. Tapping the card of a
 * failed message asks for confirmation. If the login and network checks pass, it queues a resend
 * task with the same content and message id.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;

public class ChatItemSendDemandView extends ChatItemView {
	private ViewGroup mDemandHolder;
	private ImageView mIvSendFail;
	private ProgressBar mPbSend;
	
	private ChatDemandView mDemandView;
	
	
	public ChatItemSendDemandView(Activity act) {
		super(act);
		
		mDemandHolder = (ViewGroup)mView.findViewById(R.id.demand_holder);
		mIvSendFail = (ImageView)mView.findViewById(R.id.iv_send_fail);
		mPbSend = (ProgressBar)mView.findViewById(R.id.pb_send);
		
		// The card view is created once per item and reused on each bind; updateChat only replaces
		// its content.
		mDemandView = new ChatDemandView(mActivity);
		mDemandHolder.addView(mDemandView.getView());
		
		mDemandHolder.setOnClickListener(new View.OnClickListener() {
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
		return R.layout.item_chat_send_demand;
	}

	@Override
	protected void updateChat() {
		String content = mChat.getCon();
		if (content.contains("[demand_")) {
			mDemandView.setContent(content);
		}
		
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
							// The task reuses the stored recipient, content and id and sets the
							// resend flag, instead of building a new message.
							task.setBrokerId(mChat.getRe());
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
