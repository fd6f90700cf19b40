/*
 * Inflates a content panel and, on each bindNewHouse, rebuilds its rows from the demand's
 * getCon1() list. Each non-null string becomes a LouPanContentView row with a title and content,
 * and the row is added to mContent1. After the rows, mContent1 and the checkbox are placed into
 * mContentHolder. updateContent reads mDemand, so it only runs after bindNewHouse has stored one.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.LouPanContentView;

import java.util.List;

public class tuijianProcessView1 {
	protected Activity mActivity;
	private SyViewNewHouseDemandInfo mDemand;
	private View mView;
	private LinearLayout mContentHolder;
	private LinearLayout mContent1;
	private LinearLayout mContent2;
	private CheckBox mCheckSelect;
	private TextView mTextViewPrice;
	private TextView mTextViewTitle;
	

	public tuijianProcessView1(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_xinfang_content2,
				null);
		mContentHolder = (LinearLayout) mView
				.findViewById(R.id.ll_content_holder);
		mContent1 = (LinearLayout) mView.findViewById(R.id.ll_content_con1);
		mContent2 = (LinearLayout) mView.findViewById(R.id.ll_content_con2);
		
		mCheckSelect = (CheckBox) mView.findViewById(R.id.ch_content_select);
		mTextViewPrice = (TextView) mView.findViewById(R.id.tv_total_price);
		mTextViewTitle = (TextView) mView.findViewById(R.id.tv_title);
	
	}

	public View getView() {
		return mView;
	}

	public void bindNewHouse(SyViewNewHouseDemandInfo demand) {
		mDemand = demand;
		updateContent();
	}

	private void updateContent() {
		// Emptying the holder detaches mContent1 and mCheckSelect if an earlier bind added them.
		// Re-adding them at the end therefore does not give a view a second parent.
		mContentHolder.removeAllViews();
		mContent1.removeAllViews();
		List<String> cnt = mDemand.getCon1();
		// For a null or empty list the holder stays empty, so neither the rows nor the checkbox
		// are shown.
		if (cnt != null && cnt.size() > 0) {
			// Rows go into mContent1, which is cleared above, so binding twice does not repeat the
			// earlier rows.
			for (int i = 0; i < cnt.size(); i++) {
				LouPanContentView row = new LouPanContentView(mActivity);
				String string = cnt.get(i);
				if (string != null) {
					// 每行按全角冒号拆成标题和内容
					String[] str = string.split("：");
					// Examples: "面积：90" gives title "面积" and content "90". A string with no colon
					// keeps the whole string as the title and null content. "a：b：c" keeps only "b"
					// as content. "面积：" gives null content, because split drops trailing empty
					// strings.
					String strTitle = null;
					String strContent = null;
					if (str != null && str.length > 0)
						strTitle = str[0];
					if (str != null && str.length > 1)
						strContent = str[1];
					row.bindContent(strTitle, strContent);
					mContent1.addView(row.getView());
				}

			}
			mContentHolder.addView(mContent1);
			mContentHolder.addView(mCheckSelect);
		}
	}
}
