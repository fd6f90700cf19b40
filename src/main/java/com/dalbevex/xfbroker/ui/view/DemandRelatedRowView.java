/*
 * Builds a two-row panel that shows counts of related entries for a demand and opens a search
 * result screen when a row is tapped. The constructor inflates the layout and wires both rows.
 * bindDemand then stores the demand and category and writes the labels. The click handlers read
 * those stored values, so a tap before any bind does nothing.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.DemandSearchResultActivity;

public class DemandRelatedRowView {
	protected Activity mActivity;
	private TextView mTvAll;
	private TextView mTvSamePrice;
	
	private LinearLayout mView;
	private SyDemandDetail mDemand;
	private int mDemandCategory;
	
	public DemandRelatedRowView (Activity act) {
		mActivity = act;
		// Inflated with a null parent, so the caller must add getView() to its own container.
		mView = (LinearLayout)LayoutInflater.from(act).inflate(R.layout.panel_demand_related, null);
		mTvAll = (TextView)mView.findViewById(R.id.tv_all);
		mTvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAll();
			}
		});
		mTvSamePrice = (TextView)mView.findViewById(R.id.tv_same_price);
		mTvSamePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSamePrice();
			}
		});
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * Each label is name, then category text, then count: name "A" with getHc() 12 under category
	 * 0 gives "A", the all_sale_house string, then " (12)".
	 */
	public void bindDemand (SyDemandDetail demand, int demandCategory) {
		mDemand = demand;
		mDemandCategory = demandCategory;
		// A null name becomes empty, so the label starts with the category text rather than
		// "null".
		String xqName = "";
		if (demand.getPn() != null) {
			xqName = demand.getPn();
		}
		switch (demandCategory) {
		case 0:
			mTvAll.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.all_sale_house), demand.getHc()));
			mTvSamePrice.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.same_price_sale_house), demand.getHspc()));
			break;

		case 1:
		case 4:
			mTvAll.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.all_shop), demand.getHc()));
			mTvSamePrice.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.same_price_shop), demand.getHspc()));
			break;

		case 2:
		case 5:
			mTvAll.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.all_office), demand.getHc()));
			mTvSamePrice.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.same_price_office), demand.getHspc()));
			break;

		case 3:
			mTvAll.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.all_rent_house), demand.getHc()));
			mTvSamePrice.setText(String.format("%s%s (%d)", xqName, mActivity.getString(R.string.same_price_rent_house), demand.getHspc()));
			break;
		
		// Any other category leaves both labels with their earlier text, while mDemand and
		// mDemandCategory are still replaced.
		default:
			break;
		}
	}
	
	/**
	 * Taps do nothing until a bind and while this row's count is zero.
	 */
	private void showAll () {
		if (mDemand != null && mDemand.getHc() > 0) {
			DemandSearchResultActivity.showSameXiaoQuDemand(mActivity, mDemand, mDemandCategory);
		}
	}
	
	private void showSamePrice () {
		if (mDemand != null && mDemand.getHspc() > 0) {
			DemandSearchResultActivity.showSamePriceDemand(mActivity, mDemand, mDemandCategory);
		}
	}
}
