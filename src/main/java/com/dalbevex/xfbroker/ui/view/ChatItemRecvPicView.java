/*
 * Shows an incoming picture message in a chat list. The constructor inflates the layout through
 * the base class, limits the thumbnail to the screen size and makes a tap open the full image.
 * updateChat runs only after the base class has bound a message and a sender. It parses the
 * picture reference out of the message text, loads it from a local file or a URL, and keeps it in
 * mImgUrl for the tap handler.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;

public class ChatItemRecvPicView extends ChatItemView {
	private ImageView mIvRecv;
	private ProgressBar mPbRecv;
	private String mImgUrl;
	
	
	public ChatItemRecvPicView(Activity act) {
		super(act);
		
		mIvRecv = (ImageView)mView.findViewById(R.id.iv_receive);
		mPbRecv = (ProgressBar)mView.findViewById(R.id.pb_receive);
		
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// The thumbnail is at most a third of the screen width and a quarter of its height.
		// adjustViewBounds keeps the aspect ratio inside these limits.
		int maxWidth = dm.widthPixels / 3;
		int maxHeight = dm.heightPixels / 4;
		
		int minWidth = 50;
		int minHeight = 50;
		
		mIvRecv.setAdjustViewBounds(true);
		mIvRecv.setMaxWidth(maxWidth);
		mIvRecv.setMaxHeight(maxHeight);
		mIvRecv.setMinimumWidth(minWidth);
		mIvRecv.setMinimumHeight(minHeight);
		
		
		mIvRecv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChat != null && !StringUtils.isEmpty(mImgUrl)) {
					// The click handler reads mImgUrl at tap time, so it opens the picture of the
					// message bound last.
					viewPicture(mImgUrl);
				}
			}
		});
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.item_chat_recv_pic;
	}

	@Override
	protected void updateChat() {
		String content = mChat.getCon();
		// Content looks like [pic_"file:/x/a.jpg"]. The slice from index 5 to the first ']' gives
		// "file:/x/a.jpg" with its quotes, the replace strips them, and the file branch then loads
		// /x/a.jpg. The text must hold a ']' after the prefix.
		if (content.startsWith("[pic_")) {
			String img = content.substring(5, content.indexOf("]")).replace("\"", "");
			if (img.startsWith("file:")) {
				String file = img.substring("file:".length());
				UiHelper.setImage(new File(file), mIvRecv, 200, 400, null);
			} else {
				// The progress bar is made visible before a remote load and passed to UiHelper
				// together with the image view.
				mPbRecv.setVisibility(View.VISIBLE);
				UiHelper.setImage(img, mIvRecv, mPbRecv);
			}
			mImgUrl = img;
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
