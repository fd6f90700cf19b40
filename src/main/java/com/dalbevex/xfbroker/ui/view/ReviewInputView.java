/*
 * Shows a bottom-anchored dialog with a text box and a send button for replying to a broadcast, a
 * customer follow-up, a daily report or another review, then submits the reply as a background
 * task. Each reply entry method stores its target and sets mType. It then installs a layout
 * listener on the given list, shows the dialog and requests the soft keyboard. The layout listener
 * measures the keyboard once it is up and scrolls the list so the anchor row sits just above the
 * input bar. reply() reads the stored target fields to fill in the task.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.util.StringUtils;

public class ReviewInputView {
	
	/**
	 * Picks the reply target inside reply(): 0 is a broadcast, 1 a follow-up, 2 a review and 3 a
	 * daily report.
	 */
	private int mType = 0;

	protected Activity mActivity;
	private View mView;
	private AtEditText mEdtContent;
	private Button mBtnSend;
	private Dialog mDlg;
	
	private SyGuangBo mGuangBo;
	private SyCustomerFollow mGenJin;
	private SyCustomerFollowReview mReview;
	private SyDailyWorkReport mWorkReport;

	private View mAnchorView;
	private ListView mScrollListView;
	/**
	 * Both are written by the layout listener and read later by the posted scroll runnable, so
	 * they hold the values from the latest layout pass.
	 */
	private int screenHeight;
    private int softKeyboardHeight;
	
	public ReviewInputView(Activity act){
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.review_guangbo, null);
		mEdtContent = (AtEditText) mView.findViewById(R.id.edt_review_content);
		mBtnSend = (Button) mView.findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reply();
			}
		});
		mEdtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The send button stays enabled only while the box holds non-empty text.
				mBtnSend.setEnabled(s != null && !StringUtils.isEmpty(s.toString()));
			}

		});
		mDlg = new Dialog(mActivity, R.style.CustomDialog);
		// The content view is given the full screen width so the input bar spans the bottom edge.
		mDlg.setContentView(mView, new ViewGroup.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public View getView() {
		return mView;
	}
	
	public void replyGuangBo(SyGuangBo guangBo, SyCustomerFollowReview review, View anchor, ListView scrollListView) {
		mType = 0;
		mGuangBo = guangBo;
		mReview = review;
		mAnchorView = anchor;
		mScrollListView = scrollListView;
		// The hint names the author of the review being answered; with no review the hint is left
		// as it was.
		if(review != null)
			mEdtContent.setHint("回复" + review.getCna());
		// The listener is installed before the dialog and keyboard appear, so the layout change
		// they cause is observed.
		listenGlobalLayout();
		showDlg();
		showSoftInput();
	}
	
	public void replyGenJin(SyCustomerFollow genJin, SyCustomerFollowReview review, View anchor, ListView scrollListView) {
		mType = 1;
		mGenJin = genJin;
		mReview = review;
		mAnchorView = anchor;
		mScrollListView = scrollListView;
		if(review != null)
			mEdtContent.setHint("回复" + review.getCna());
		listenGlobalLayout();
		showDlg();
		showSoftInput();
	}

	public void replyRiBao(SyDailyWorkReport ribao,
			SyCustomerFollowReview review, View anchor, ListView scrollListView) {
		mType = 3;
		mWorkReport = ribao;
		mReview = review;
		mAnchorView = anchor;
		if(review != null)
			mEdtContent.setHint("回复" + review.getCna());
		listenGlobalLayout();
		showDlg();
		showSoftInput();
	}
	public void replyReview(SyCustomerFollowReview review, View anchor, ListView scrollListView) {
		mType = 2;
		mReview = review;
		mAnchorView = anchor;
		mScrollListView = scrollListView;
		if(review != null)
			mEdtContent.setHint("回复" + review.getCna());
		listenGlobalLayout();
		showDlg();
		showSoftInput();
	}
	
	private void showDlg() {
		WindowManager.LayoutParams params = mDlg.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		mDlg.getWindow().setAttributes(params);
		// BOTTOM gravity pins the dialog to the screen's lower edge, and a touch outside it
		// dismisses it.
		mDlg.setCanceledOnTouchOutside(true);
		mDlg.show();
	}
	
	private void listenGlobalLayout() {
		if(mScrollListView != null) {
			mScrollListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
		            Rect r = new Rect();
		            mScrollListView.getWindowVisibleDisplayFrame(r);
		            screenHeight = mScrollListView.getRootView().getHeight();
		            // sysHeight is the part of the root height not covered by the visible frame,
		            // and removing the status bar height leaves the keyboard height. For example,
		            // root 1920, frame 0 to 1000 and a 60-pixel status bar give 920 and then 860.
		            int sysHeight = screenHeight - (r.bottom - r.top);
		            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		            if (resourceId > 0) {
		                softKeyboardHeight = sysHeight - mActivity.getResources().getDimensionPixelSize(resourceId);
		            } else {
		            	softKeyboardHeight = sysHeight;
		            }
					// While the measured height is 100 pixels or less the listener stays
					// registered; once it is larger, the list is scrolled and the listener removes
					// itself.
					if(softKeyboardHeight > 100) {
						scrollListView();
						mScrollListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}
	}
	
	private void showSoftInput() {
		// Posting defers the focus and keyboard request to the view's queue, after the dialog show
		// has been issued.
		mView.post(new Runnable() {
			
			@Override
			public void run() {
				mEdtContent.requestFocus();
		        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(mEdtContent, 0);
			}
		});
	}
	
	private void scrollListView() {
        if(mScrollListView != null) {
        	mView.post(new Runnable() {
				
				@Override
				public void run() {
			        int[] loc = new int[]{0, 0};;
			        mAnchorView.getLocationOnScreen(loc);
			        int pos = loc[1] + mAnchorView.getHeight();
			        // newPos is the screen y of the input bar's top once the keyboard is up, and
			        // dist moves the anchor's bottom edge there. With screen 1920, keyboard 860,
			        // bar 150, anchor top 1500 and height 200, pos is 1700, newPos is 910 and the
			        // list scrolls 790 pixels over 50 ms.
			        int newPos = screenHeight - softKeyboardHeight - mView.getHeight();
			        int dist = pos - newPos;
			        mScrollListView.smoothScrollBy(dist, 50);
				}
			});
        }
	}
	
	private void reply() {
		String content = mEdtContent.getAtString();
		// If the text is empty or the login and network check fails, nothing is sent and the
		// dialog stays open with its text.
		if(!StringUtils.isEmpty(content) && BrokerApplication.checkLoginAndNetwork(true)) {
			AddFollowReviewTask task = new AddFollowReviewTask();
			task.setContent(content);
			// A review being answered takes priority over mType, and the id comes from the
			// review's getFid(). The daily-report flag is set only when the reply came through
			// replyRiBao.
			if(mReview != null) {
				task.setId(mReview.getFid());
				task.setRerId(mReview.getCid());
				task.setrId(mReview.getId());
				if(mType == 3 && mWorkReport != null) {
					task.setIsriBao(true);
				}
			} else if(mType == 0 && mGuangBo != null) {//回复广播内容
				task.setId(mGuangBo.getId());
			} else if(mType == 1 && mGenJin != null) {//回复客户跟进
				task.setId(mGenJin.getId());
			} else if(mType == 3 && mWorkReport != null) {//回复日报
				task.setId(mWorkReport.getId());
				task.setIsriBao(true);
			}
			// Once the task is handed off, the box is cleared and the dialog is closed without
			// waiting for the task's result.
			AddFollowReviewTask.doBackground(task);
			mEdtContent.setText("");
			mDlg.dismiss();
		}
	}

}
