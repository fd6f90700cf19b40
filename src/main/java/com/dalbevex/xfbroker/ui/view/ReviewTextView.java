/*
 * Text view for review lines and like lines. A review is rendered as its publisher, an optional
 * reply target and its content, with clickable @-broker spans and web links. A like list is
 * rendered as an icon followed by up to ten names. The default touch handling is replaced: a short
 * tap fires the clickable span under the finger or the view's own click, and a move after the
 * long-press timeout opens a one-button copy dialog. lastDownTime ties the down, move and up
 * events of one gesture together.
 */
package com.dalbevex.xfbroker.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.ui.text.SyUrlSpan;
import com.dalbevex.xfbroker.util.AtBrokerUtil;

import java.util.List;

/**
 * 评论内容
 * 长按內容后弹出复制按钮
 */
public class ReviewTextView extends TextView {
	
	/**
	 * Time of the last ACTION_DOWN. It is set to Long.MAX_VALUE after a tap or menu fires, so the
	 * rest of that gesture yields a negative elapsed time and triggers nothing more.
	 */
	private long lastDownTime;
	private SyCustomerFollowReview mReview;
	

	private BrokerSpan.OnBrokerClickListener mOnBrokerClickListener;
	

	public ReviewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ReviewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReviewTextView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setLineSpacing(0, 1.2f);
		setLongClickable(true);
	}
	
	@SuppressLint("NewApi")
	private void showLongClickMenu() {
		if(isLongClickable()) {
			TextView btnCopy = new TextView(getContext());
			btnCopy.setText("复制");
			btnCopy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btnCopy.setPadding(60, 20, 60, 20);
			btnCopy.setBackgroundResource(R.drawable.btn_default_round_bg_selector);
			final Dialog dlg = new Dialog(getContext(), R.style.ReviewTextContextMenuDialog);
			dlg.setContentView(btnCopy);
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
			
			// While the dialog is open the background is swapped for the highlight color, and the
			// saved drawable is put back on dismiss.
			final Drawable bg = getBackground();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackgroundColor(getHighlightColor());
			} else {
				setBackgroundColor(Color.CYAN);
			}
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					setBackground(bg);
				}
			});
			btnCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//复制内容到剪贴板
					ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					// Copies the view's entire text as a plain-text clip, not just a selection.
					cmb.setPrimaryClip(ClipData.newPlainText(null, getText()));
					dlg.dismiss();
					Toast toast = Toast.makeText(getContext(), "内容已复制到剪贴板", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		}
	}
	
	public void setOnBrokerClickListener(BrokerSpan.OnBrokerClickListener onBrokerClickListener) {
		mOnBrokerClickListener = onBrokerClickListener;
	}
	
	public void setReview(SyCustomerFollowReview review) {
		setReview(review, true);
	}
	public void setReview(SyCustomerFollowReview review, boolean showPublisher) {
		mReview = review;
		updateReviewText(showPublisher);
		setTextIsSelectable(true);
	}
	
	/**
	 * updateDecidesText only appends, so any text already in the view stays in front of the like
	 * list.
	 */
	public void setDecides(List<SyCustomerFollowDecide> decides) {
		updateDecidesText(decides);
	}
	
	public void setContent(CharSequence content) {
		setText("");
		appendContent(content);
	}
	
	public SyCustomerFollowReview getReview() {
		return mReview;
	}
	
	private void updateReviewText(boolean showPublisher) {
		// For publisher A answering B, this builds A, the reply label, B, a full-width colon and
		// then the content. The colon is added only when at least one name span was appended.
		setText("");
		if(mReview != null) {
			boolean appended = false;
			if(showPublisher && mReview.getCna() != null) {
				append(AtBrokerUtil.getBrokerSpan(mReview.getCid(), mReview.getCna(), false, mOnBrokerClickListener));
				appended = true;
			}
			if(mReview.getRn() != null) {
				append("回复");
				append(AtBrokerUtil.getBrokerSpan(mReview.getRnid(), mReview.getRn(), false, mOnBrokerClickListener));
				appended = true;
			}
			if(appended) {
				append("：");
			}
			// A del value of 1 shows a fixed deleted-review string in place of getRc().
			if(mReview.getDel() == 1) {//被删除的评论
				append(getResources().getText(R.string.deleted_review_content));
			} else if(mReview.getRc() != null) {
				appendContent(mReview.getRc());
			}
		}
	}
	
	/**
	 * Removes whole \r\n pairs from both ends only, so a lone \n is kept. Null or whitespace-only
	 * input is returned unchanged. For example, "\r\n\r\nhi\r\n" becomes "hi".
	 */
	private String delBlankContent(String content) {
		if(content != null && content.trim().length() > 0) {
			//去掉开头和结尾的“\r\n”
			String basContent = content;
			while(basContent.startsWith("\r\n")) {
				basContent = basContent.substring(2, basContent.length());
			}
			while(basContent.endsWith("\r\n")) {
				basContent = basContent.substring(0, basContent.length() - 2);
			}
			return basContent;
		}
		return content;
	}
	
	private void appendContent(CharSequence content) {
		if(!TextUtils.isEmpty(content)) {
			Spannable sp = null;
			// Plain strings are trimmed and parsed for @-broker markup, while other char sequences
			// are wrapped so their existing spans are kept. Web URLs are then linked with
			// SyUrlSpan in both cases.
			if(content instanceof String) {
				sp = AtBrokerUtil.fromAtString(delBlankContent((String) content), mOnBrokerClickListener);
			} else {
				sp = Spannable.Factory.getInstance().newSpannable(content);
			}
			SyUrlSpan.addLinks(sp, Linkify.WEB_URLS);
			append(sp);
		}
	}
	
	private void updateDecidesText(List<SyCustomerFollowDecide> decides) {
		if(decides != null && decides.size() != 0) {
			// The first of the two spaces carries the like icon, and the second separates it from
			// the names.
			SpannableString spanString = new SpannableString("  ");
			ImageSpan icon = new ImageSpan(getContext(), R.drawable.like_hl_sm, ImageSpan.ALIGN_BASELINE);
			spanString.setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			append(spanString);
			SyCustomerFollowDecide decide = decides.get(0);
			append(AtBrokerUtil.getBrokerSpan(decide.getId(), decide.getNa(), false, mOnBrokerClickListener));
			// At most ten names are listed. With 12 likes, names 1 to 10 are shown, followed by a
			// suffix carrying the full count of 12.
			int count = decides.size() > 10? 10:decides.size();
			for(int i = 1;i < count;i ++) {
				decide = decides.get(i);
				append("、");
				append(AtBrokerUtil.getBrokerSpan(decide.getId(), decide.getNa(), false, mOnBrokerClickListener));
			}
			if(decides.size() > 10) {
				append(String.format(" 等%d人觉得很赞", decides.size()));
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getAction();

		boolean ret = false;
		int x = (int) e.getX();
		int y = (int) e.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			lastDownTime = System.currentTimeMillis();
			// Returning true for ACTION_DOWN keeps the following move and up events of the gesture
			// coming to this view.
			ret = true;
		}
		
		long timePassed = System.currentTimeMillis() - lastDownTime;
		
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

			// Converts the touch point to layout coordinates by removing padding and adding
			// scroll, so the line and character offset under the finger can be looked up.
			x -= getTotalPaddingLeft();
			y -= getTotalPaddingTop();

			x += getScrollX();
			y += getScrollY();

			Layout layout = getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			Spannable buffer = Spannable.Factory.getInstance().newSpannable(
					getText());
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			
			if (link.length != 0) {
				// A span fires only on an up that arrives within the long-press timeout of its
				// down.
				if (action == MotionEvent.ACTION_UP) {
					if (timePassed > 0
							&& timePassed < ViewConfiguration.getLongPressTimeout()) {
						link[0].onClick(this);
						lastDownTime = Long.MAX_VALUE;
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				} 
				ret = true;
			} else {
				Selection.removeSelection(buffer);
				if (action == MotionEvent.ACTION_UP) {
					if(timePassed > 0 && timePassed < ViewConfiguration.getLongPressTimeout()) {
						performClick();
						lastDownTime = Long.MAX_VALUE;
						ret = true;
					}
				}
			}
				
		} else if (action == MotionEvent.ACTION_MOVE) {
			// A long press is detected only on a move event after the timeout has passed, so a
			// finger held still shows no menu until it moves.
			cancelLongPress();
			if(timePassed > ViewConfiguration.getLongPressTimeout()) {
				showLongClickMenu();
				lastDownTime = Long.MAX_VALUE;
				ret = true;
			}
		}
		return ret;
	}
}
