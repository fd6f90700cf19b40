/*
 * Lays out cities as a vertical stack of horizontal rows with up to COL_NUM buttons each, and tags
 * each button with its SyCityVm. setCityList rebuilds all rows from scratch, and setCity wraps a
 * single city in a one-item list. A click on any button goes through the shared cityClick listener
 * to the registered OnCityItemSelectedListener.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 能够以3个为一行的布局显示城市列表，并且实现了城市按钮的点击响应事件。
 */
public class CityListItemView extends LinearLayout {
	private static final int COL_NUM = 3;
	
	
	public interface OnCityItemSelectedListener {
		void onCityItemSelected(SyCityVm  city);
	}
	
	
	private OnCityItemSelectedListener mListener;
	
	
	public void setOnCityItemSelectedListener(OnCityItemSelectedListener l) {
		mListener = l;
	}
	
	
	
	public CityListItemView(Context context) {
		super(context);
	}
	
	public CityListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CityListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setCity(SyCityVm city) {
		if (city != null) {
			ArrayList<SyCityVm> cityList = new ArrayList<SyCityVm>();
			cityList.add(city);
			setCityList(cityList);
		}
	}

	
	public void setCityList(List<SyCityVm> cityList) {
		setOrientation(LinearLayout.VERTICAL);
		// Clearing first lets the same view be filled again with a new list without keeping the
		// old rows.
		removeAllViews();

		int px = LocalDisplay.dp2px(10);
		setPadding(px, px, px, px);
		if (cityList != null && cityList.size() > 0) {
			// Rows are cut in slices of COL_NUM. With 7 cities, i takes 0, 3 and 6, and j is
			// clamped to the list size, giving sublists [0,3), [3,6) and [6,7).
			for (int i=0, j; i<cityList.size(); i=j) {
				j = i + COL_NUM;
				if (j >= cityList.size()) {
					j = cityList.size();
				}
				
				addRow(cityList.subList(i, j));
			}
		}
	}
	
	
	private void addRow(List<SyCityVm> cityList) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		int px = LocalDisplay.dp2px(10);
		for (int i=0; i<COL_NUM; i++) {
			View v;
			if (i<cityList.size()) {
				Button btn = new Button(getContext());
				btn.setBackgroundResource(R.drawable.btn_default_round_bg_selector);
				btn.setPadding(px, px, px, px);
				btn.setText(cityList.get(i).getName());
				
				// The tag carries the city itself, so cityClick can report it without an index
				// lookup.
				btn.setTag(cityList.get(i));
				btn.setOnClickListener(cityClick);
				
				v = btn;
			} else {
				// Empty cells are filled with plain Views of equal weight, so a short last row
				// keeps each button one third wide. One city, for example, gets two blank cells.
				v = new View(getContext());
			}
			
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			// Only cells after the first get a left margin, which leaves 10dp gaps between buttons
			// and none at the row edge.
			if (row.getChildCount() > 0) {
				lp.setMargins(px, 0, 0, 0);
			}
			
			row.addView(v, lp);
		}
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Rows after the first get a top margin, so rows sit 10dp apart inside the 10dp padding.
		if (getChildCount() > 0) {
			lp.setMargins(0, px, 0, 0);
		}
		
		addView(row, lp);
	}


	private OnClickListener cityClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only buttons tagged with a SyCityVm are reported; with no listener set, the click is
			// ignored.
			if (v instanceof Button && v.getTag() != null && v.getTag() instanceof SyCityVm) {
				SyCityVm city = (SyCityVm)v.getTag();
				if (mListener != null) {
					mListener.onCityItemSelected(city);
				}
			}
		}
	};
}
