/*
 * Shows an outgoing picture message with its sending state. The constructor limits the thumbnail
 * to the screen size and sends taps to imageClick. updateChat parses the [pic_...] reference from
 * the message text, loads it from a local file or a URL, stores it in mImgUrl, and shows the
 * spinner or the failure icon by status. imageClick decides by both mImgUrl and status. A failed
 * message whose picture is still a local file offers resend, view or cancel; any other message
 * opens the image browser directly.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;

public class ChatItemSendPicView extends ChatItemView {
	private ImageView mIvSend;
	private ImageView mIvSendFail;
	private ProgressBar mPbSend;
	
	private String mImgUrl;
	
	
	public ChatItemSendPicView(Activity act) {
		super(act);
		
		mIvSend = (ImageView)mView.findViewById(R.id.iv_send);
		mIvSendFail = (ImageView)mView.findViewById(R.id.iv_send_fail);
		mPbSend = (ProgressBar)mView.findViewById(R.id.pb_send);
		
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		int maxWidth = dm.widthPixels / 3;
		// The thumbnail is at most one third of the screen width and one quarter of its height,
		// and at least 50 pixels each way.
		int maxHeight = dm.heightPixels / 4;
		
		int minWidth = 50;
		int minHeight = 50;
		
		mIvSend.setAdjustViewBounds(true);
		mIvSend.setMaxWidth(maxWidth);
		mIvSend.setMaxHeight(maxHeight);
		mIvSend.setMinimumWidth(minWidth);
		mIvSend.setMinimumHeight(minHeight);
		
		mIvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChat != null && !StringUtils.isEmpty(mImgUrl)) {
					imageClick();
				}
			}
		});
	}
	

	@Override
	protected int getLayoutResId() {
		return R.layout.item_chat_send_pic;
	}
	
	@Override
	protected void updateChat() {
		String content = mChat.getCon();
		if (content.startsWith("[pic_")) {
			// For [pic_"file:/x/b.png"], the slice from index 5 to the first ']' gives the quoted
			// reference and the replace removes the quotes. The file: prefix then selects the
			// local-file loader; any other reference is loaded as a URL.
			String img = content.substring(5, content.indexOf("]")).replace("\"", "");
			if (img.startsWith("file:")) {
				String file = img.substring("file:".length());
				UiHelper.setImage(new File(file), mIvSend, 200, 400, null);
			} else {
				UiHelper.setImage(img, mIvSend, null);
			}
			mImgUrl = img;
		}
		// status -1: sending, 1: failed
		mPbSend.setVisibility(mChat.getStatus() == -1 ? View.VISIBLE : View.GONE);
		mIvSendFail.setVisibility(mChat.getStatus() == 1 ? View.VISIBLE : View.GONE);
	}
	
	
	private void imageClick() {
		final String img = mImgUrl.replace("\"", "");
		// Resend is offered only when the picture is a local file, because the task uploads that
		// file again through setImgFile. A failed remote reference only opens the viewer.
		if (mChat.getStatus() == 1 && img.startsWith("file:")) {
			SyMessageDialog dlg = new SyMessageDialog(mActivity, 2);
			dlg.setTitleText("是否重新发送本条私信?")
				.setPositiveButton("是", new SyMessageDialog.OnClickListener() {
						@Override
						public void onClick(SyMessageDialog dialog) {
							dialog.dismiss();
							if (BrokerApplication.checkLoginAndNetwork(true)) {
								XfSendChatMessageTask task = new XfSendChatMessageTask();
								task.setBrokerId(mChat.getRe());
								// The file: prefix is cut off so the task gets a plain path; for
								// file:/x/b.png the task receives /x/b.png.
								task.setImgFile(new File(img.substring("file:".length())));
								task.setResend(true);
								task.setResendId(mChat.getId());
								XfSendChatMessageTask.doBackground(task);
							}
						}
					})
				.setNeutralButton("查看图片", new SyMessageDialog.OnClickListener() {
						@Override
						public void onClick(SyMessageDialog dialog) {
							// The neutral button opens the viewer through viewPicture, which
							// handles both file and URL references.
							viewPicture(mImgUrl);
							dialog.dismiss();
						}
					})
				.setNegativeButton("否", null)
				.show();
		} else {
			viewPicture(mImgUrl);
		}
	}
	
	private void viewPicture(String pic) {
		if (!StringUtils.isEmpty(pic)) {
			String img = pic.replace("\"", "");
			if (img.startsWith("file:")) {
				ImageBrowserActivity.browseImageFile(mActivity, new File(img.substring("file:".length())));
			} else {
				ImageBrowserActivity.browseImageUrl(mActivity, img);
			}
		}
	}

}
