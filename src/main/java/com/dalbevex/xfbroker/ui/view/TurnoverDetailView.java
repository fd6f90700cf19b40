/*
 * Renders an agreement detail block as a title followed by StringRowView rows, rebuilt on each
 * bind. bindAgreementInfo puts each Con1 entry on its own row, then packs Con2 entries two per
 * row; bindAgreementCommon splits each Con entry on tab characters into one row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementCommonVm;
import com.dalbevex.api.bean.SyAgreementInfo;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class TurnoverDetailView {

	protected Activity mActivity;
	private View mView;
	private TextView mTvTitle;
	private LinearLayout mContentHolder;

	public TurnoverDetailView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_turnover_detail,
				null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mContentHolder = (LinearLayout) mView
				.findViewById(R.id.ll_content_holder);
	}

	public View getView() {
		return mView;
	}

	public void bindAgreementInfo(SyAgreementInfo info) {
		mTvTitle.setText(info.getTitle());
		// Clearing first keeps a rebind from stacking rows onto the previous ones.
		mContentHolder.removeAllViews();

		List<String> cnt = info.getCon1();
		if (cnt != null && cnt.size() > 0) {
			for (int i = 0; i < cnt.size(); i++) {
				StringRowView row = new StringRowView(mView.getContext());
				row.setStrings(cnt.subList(i, i + 1));
				mContentHolder.addView(row);
			}
		}
		cnt = info.getCon2();
		if (cnt != null && cnt.size() > 0) {
			// Steps by two and clamps the end; for five entries the rows cover [0,2), [2,4) and
			// [4,5), so the last row holds one string.
			for (int i = 0; i < cnt.size();) {
				int s = i;
				i += 2;
				int e = i;
				if (e >= cnt.size())
					e = cnt.size();
				StringRowView row = new StringRowView(mView.getContext());
				row.setStrings(cnt.subList(s, e));
				mContentHolder.addView(row);
			}
		}

	}

	public void bindAgreementCommon(SyAgreementCommonVm common) {
		mTvTitle.setText(common.getTitle());
		mContentHolder.removeAllViews();

		List<String> cnt = common.getCon();
		if (cnt != null && cnt.size() > 0) {
			for (int i = 0; i < cnt.size(); i++) {
				StringRowView row = new StringRowView(mView.getContext());
				row.setSplitString(cnt.get(i), "\t");
				mContentHolder.addView(row);
			}
		}
	}
}
