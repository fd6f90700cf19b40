/*
 * Builds the summary panel for one demand: it inflates a fixed layout, fills the title, price,
 * area and GuanZhu button from a bound SyDemandDetail, and fills a holder with text rows and a tag
 * row. bindSaleDemand stores the item in mDemand, which both updateContent and the button handler
 * read, so binding must happen before the button can be pressed. Pressing the button calls
 * OpenApi.favoriteDemand; on a status code of 1 it marks the item and switches the button to its
 * highlighted state.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

public class DemandContentView {
	
	private View mView;
	protected Activity mActivity;
	
	/**
	 * Last bound item; it is null until bindSaleDemand runs, and the click handler dereferences
	 * it.
	 */
	private SyDemandDetail mDemand;
	
	private TextView mTvTitle;
	private Button mBtnGuanZhu;
	private TextView mTvTotalPrice;
	private TextView mTvArea;
	private TextView mTvPrice;
	private LinearLayout mContentHolder;
	
	public DemandContentView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.panel_demand_content, null);
		
		mTvTitle = (TextView)mView.findViewById(R.id.tv_title);
		
		mBtnGuanZhu = (Button)mView.findViewById(R.id.btn_guanzhu);
		mBtnGuanZhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guangZhu();
			}
		});
		
		mTvTotalPrice = (TextView)mView.findViewById(R.id.tv_total_price);
		mTvArea = (TextView)mView.findViewById(R.id.tv_area);
		mTvPrice = (TextView)mView.findViewById(R.id.tv_price);
		
		mContentHolder = (LinearLayout)mView.findViewById(R.id.ll_content_holder);
	}

	public View getView() {
		return mView;
	}
	
	public void bindSaleDemand(SyDemandDetail demand) {
		mDemand = demand;
		
		mTvTitle.setText(demand.getTt());
		// With Tp present, Tp goes in the total field and Pr in the price field; without it, Pr
		// moves to the total field and the price field is cleared, e.g. empty Tp and Pr "80" show
		// "80" as the total and nothing as the price.
		if (!StringUtils.isEmpty(demand.getTp())) {
			mTvTotalPrice.setText(demand.getTp());
			mTvPrice.setText(demand.getPr());
		} else {
			mTvTotalPrice.setText(demand.getPr());
			mTvPrice.setText("");
		}
		mTvArea.setText(demand.getAr());
		if (demand.isIf()) {
			mBtnGuanZhu.setText(R.string.yiguanzhu);
			mBtnGuanZhu.setCompoundDrawablesWithIntrinsicBounds(null, mView.getResources()
					.getDrawable(R.drawable.heart_hl), null, null);
		} else {
			mBtnGuanZhu.setText(R.string.guanzhu);
			mBtnGuanZhu.setCompoundDrawablesWithIntrinsicBounds(null, mView.getResources()
					.getDrawable(R.drawable.heart), null, null);
		}
		updateContent();
	}

	private void updateContent() {
		
		// Cleared first so rebinding does not stack rows from the previous item.
		mContentHolder.removeAllViews();
		List<String> cnt = mDemand.getCon1();
		int i;
		if (cnt != null && cnt.size() > 0) {
			for (i = 0; i < cnt.size(); i++) {
				StringRowView row = new StringRowView(mView.getContext());
				// Each con1 entry gets its own row, passed as a one-element view of the list.
				row.setStrings(cnt.subList(i, i+1));
				mContentHolder.addView(row);
			}
		}
		
		// Second content list is shown two entries per row
		cnt = mDemand.getCon2();
		if (cnt != null && cnt.size() > 0) {
			int s, e;
			// Steps by two and clamps the end, so five entries give rows [0,2), [2,4) and [4,5),
			// the last holding a single entry.
			for (i = 0; i < cnt.size(); i+=2) {
				s = i;
				e = i + 2;
				if (e >= cnt.size()) {
					e = cnt.size();
				}
				
				StringRowView row = new StringRowView(mView.getContext());
				row.setStrings(cnt.subList(s, e));
				mContentHolder.addView(row);
			}
		}
		
		if (mDemand.getTag() != null) {
			TagRowView tagrow = new TagRowView(mView.getContext());
			tagrow.setDemandTags(mDemand.getTag(), true);
			mContentHolder.addView(tagrow);
		}
	}
	
	private void guangZhu() {
		// Acts only while the item is not yet marked; the UI changes only when the response has
		// status 1, and any other outcome shows nothing.
		if (!mDemand.isIf()) {
			ApiInputParams params = new ApiInputParams("Id", mDemand.getId());
			ApiResponseBase resp = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						mDemand.setIf(true);
						
						mBtnGuanZhu.setText(R.string.yiguanzhu);
						mBtnGuanZhu.setCompoundDrawablesWithIntrinsicBounds(null, mView.getResources()
								.getDrawable(R.drawable.heart_hl), null, null);
						UiHelper.showToast(mActivity, "关注成功!", R.drawable.ok);
					}
				}
			};
			
			OpenApi.favoriteDemand(params, resp);
		}
	}
}
