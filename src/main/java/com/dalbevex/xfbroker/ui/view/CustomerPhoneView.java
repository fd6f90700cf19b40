/*
 * Builds in code a vertical list that shows a customer's name, then one row per phone number, each
 * with buttons to text or dial it. Every bindCustomer call clears and rebuilds the list. The two
 * shared click listeners read the number back from the tapped view's tag, so rows need no listener
 * objects of their own.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhoneView {
	
	private LinearLayout mView;
	protected Activity mActivity;
	
	public CustomerPhoneView(Activity act) {
		mActivity = act;
		mView = new LinearLayout(act);
		mView.setOrientation(LinearLayout.VERTICAL);
	}
	public View getView() {
		return mView;
	}
	
	/**
	 * Opens the dialer with the number filled in through ACTION_DIAL, so the user still has to
	 * place the call. Views with an empty or null tag are ignored.
	 */
	private OnClickListener clickCall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = (String)v.getTag();
			if(!StringUtils.isEmpty(phone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				mActivity.startActivity(intent);
			}
		}
	};

	/**
	 * Opens a messaging app addressed to the tagged number through an smsto: URI with
	 * ACTION_SENDTO; an empty or null tag does nothing.
	 */
	private OnClickListener clickSms = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = (String)v.getTag();
			if(!StringUtils.isEmpty(phone)) {
				Uri uri = Uri.parse("smsto:" + phone);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				mActivity.startActivity(it);
			}
		}
	};
	
	/**
	 * A null phone becomes an empty list, which shows the no-number placeholder.
	 */
	public void bindCustomer(String name, String phone) {
		ArrayList<String> phones = new ArrayList<String>();
		if(phone != null) phones.add(phone); 
		bindCustomer(name, phones);
	}
	
	public void bindCustomer(String name, List<String> phones) {
		mView.removeAllViews();
		{
	        TextView tv = new TextView(mActivity);
	        tv.setText(name);
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    int px = LocalDisplay.dp2px(12f);
		    tv.setPadding(px, px, px, px);
		    mView.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// For a null or empty list, a centred placeholder follows the name line and the method
		// returns without adding any rows.
		if(phones == null || phones.size() == 0) {
	        TextView tv = new TextView(mActivity);
	        tv.setText("没有电话号码");
	        tv.setGravity(Gravity.CENTER);
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    int px = LocalDisplay.dp2px(12f);
		    tv.setPadding(px, px, px, px);
		    mView.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		    return;
		}
		
	    // Weight 1 lets the number take all the width left after the two fixed-size buttons; every
	    // row's text view shares this same params object.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
	    // Each row holds the number, the SMS button and the call button, left to right, and
	    // numbers appear in list order, duplicates included.
	    for(String phone : phones) {
	    	LinearLayout llHolder = new LinearLayout(mActivity);
	    	llHolder.setOrientation(LinearLayout.HORIZONTAL);
	        TextView tv = new TextView(mActivity);
	        tv.setText(phone);
	        tv.setTag(new String(phone));
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    int px = LocalDisplay.dp2px(12f);
		    tv.setPadding(px, px, px, px);
		    llHolder.addView(tv, lp);
		    {
			    ImageButton imageBtn = new ImageButton(mActivity);
			    imageBtn.setBackgroundResource(R.drawable.clickable_transparent_bg_selector);
			    imageBtn.setImageResource(R.drawable.messagebox);
			    imageBtn.setTag(phone);
			    imageBtn.setOnClickListener(clickSms);
			    llHolder.addView(imageBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    }
		    {
			    ImageButton imageBtn = new ImageButton(mActivity);
			    imageBtn.setBackgroundResource(R.drawable.clickable_transparent_bg_selector);
			    imageBtn.setImageResource(R.drawable.taketelephone);
			    imageBtn.setTag(phone);
			    imageBtn.setOnClickListener(clickCall);
			    llHolder.addView(imageBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    }
		    mView.addView(llHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    }
	}
}
