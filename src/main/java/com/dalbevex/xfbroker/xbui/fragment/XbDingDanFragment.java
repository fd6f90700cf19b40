/*
 * Shows an order list as tabbed pages. The static XbDingDanActivity.Uid chooses which SyConstDict
 * header list supplies the tab titles, and every page is an XbJiaoYiChildFragment built from the
 * header at its position plus this fragment's current filter fields. The status checkbox opens a
 * full-screen popup of options drawn from one of two lists, chosen by the static num and laid out
 * two per row. Picking one stores it in mSort, updates the button text, refreshes the tab strip
 * and sends BrokerBroadcast.broadcastDinDan with the option key as a string. A receiver for the
 * BAOBEI_CHANGED and LOGIN actions is registered when the view is created and released in
 * onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.astuetz.PagerSlidingTabStrip;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XbDingDanFragment extends Fragment {
	private SyAreaVm selectAreaVm;
	private View headerFilter;

	/**
	 * Static, so it is shared by every instance and reassigned each time initView runs.
	 */
	public static LinearLayout header_filter_keren;
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;

	public static ViewPager viewPager;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private String mXiaoQu;
	/**
	 * Chooses the popup options: 0 uses SHKAIPIAOSearchListHeads, 1 uses ShouHouSearchListHeads,
	 * and any other value leaves the popup with no option rows.
	 */
	public static int num = 0;
	private PopupWindow mPopupWindow;
	private SyCityVm mBaoBeiCity;
	/**
	 * Current sort choice. It starts as the first NewCustomerSort entry and is compared with
	 * equals to highlight the matching option in the popup.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);
	private PagerSlidingTabStrip tabs;
	private CheckBox btn_status;

	private View view;
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xb_shengqin_fragment, null);
		initView();

		registBroadcast();

		return view;
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
		header_filter_keren = (LinearLayout) view.findViewById(R.id.header_filter_keren);
		btn_status = (CheckBox) view.findViewById(R.id.btn_status);
		btn_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSortSelector();
			}
		});
		// Same view as header_filter_keren. The popup is anchored just below it.
		headerFilter = view.findViewById(R.id.header_filter_keren);
	}

	private void showSortSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_temp, null);
		// Tapping the popup's background closes it. Option taps go to the separate click listener
		// below.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

			}
		});
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only views tagged with a SyDictVm during row building act as options. A tap on
				// any other view is ignored.
				Object tag = v.getTag();
				if (null != tag && (tag instanceof SyDictVm)) {
					mSort = (SyDictVm) tag;
					// The key becomes a string, for example key 3 gives "3". That string is
					// broadcast now and is also passed to pages that getItem creates later.
					mXiaoQu = "" + mSort.getKey();
					btn_status.setText(mSort.getValue());
					BrokerBroadcast.broadcastDinDan(true, mXiaoQu);
					viewPager.getCurrentItem();

					tabs.notifyDataSetChanged();

					mPopupWindow.dismiss();
				}

			}
		};
		LocalDisplay.dp2px(12);

		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// A new list is built on every call, so the options always reflect num as it is when the
		// popup opens.
		if (num == 0) {
			if (list.size() > 0) {
				list.clear();
			}
			list.addAll(SyConstDict.SHKAIPIAOSearchListHeads);
		} else if (num == 1) {
			if (list.size() > 0) {
				list.clear();
			}
			list.addAll(SyConstDict.ShouHouSearchListHeads);
		}
		// Each row holds two entries, so the index advances twice per iteration
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			View logItem = LayoutInflater.from(getActivity()).inflate(R.layout.filter_dingdan_search, null);
			LinearLayout layout = (LinearLayout) logItem.findViewById(R.id.ll_title);
			TextView tvTiltle = (TextView) logItem.findViewById(R.id.text_title);
			ImageView imTitle = (ImageView) logItem.findViewById(R.id.im_title);
			TextView tvTiltle1 = (TextView) logItem.findViewById(R.id.text_title1);
			ImageView imTitle1 = (ImageView) logItem.findViewById(R.id.im_title1);
			tvTiltle.setTag(dict);
			tvTiltle.setOnClickListener(click);
			tvTiltle.setText(dict.getValue());
			tvTiltle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The selected option shows yellow text and its check image. Other options use the
			// normal content color.
			if (dict.equals(mSort)) {
				tvTiltle.setTextColor(getResources().getColor(R.color.yellowffd124));
				imTitle.setVisibility(View.VISIBLE);
			} else {
				tvTiltle.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			i++;
			// Guards the second slot when the option count is odd.
			if (i < list.size()) {
				SyDictVm dict1 = list.get(i);
				tvTiltle1.setTag(dict1);
				tvTiltle1.setOnClickListener(click);
				tvTiltle1.setText(dict1.getValue());
				tvTiltle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if (dict1.equals(mSort)) {
					tvTiltle1.setTextColor(getResources().getColor(R.color.yellowffd124));
					imTitle1.setVisibility(View.VISIBLE);
				} else {
					tvTiltle1.setTextColor(getResources().getColor(R.color.content_text_color));
				}

			}
			llHolder.addView(logItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		}

		// Passing true makes the popup focusable, and it covers the whole screen so taps on its
		// background reach contentView.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty drawable background is set together with outside touch; PopupWindow relies on a
		// background for outside touches to dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		// Below API 24 the popup drops down from the anchor. From API 24 it is placed at the
		// anchor's bottom edge on screen, for example anchor top y=200 and height 48 give y=248.
		if (Build.VERSION.SDK_INT < 24) {
			mPopupWindow.showAsDropDown(headerFilter, 0, 0);
		} else {
			int[] location = new int[2];
			headerFilter.getLocationOnScreen(location);
			mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, location[1] + headerFilter.getHeight());
		}

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	private void registBroadcast() {
		// The receiver is created once and reused, so repeated registration passes the same
		// instance.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					intent.getAction();
				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_BAOBEI_CHANGED,BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Clearing the field makes a repeated unregister a no-op and lets the next
			// registration build a new receiver.
			mReceiver = null;
		}
	}

	/**
	 * Uid picks the header list. Uid 2 and 3 share DingGouListHeads, and any value outside 1 to 6
	 * leaves the list empty, which gives zero pages.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			
			
			switch (XbDingDanActivity.Uid) {
			case 1:
				list.addAll(SyConstDict.DingDanListHeads);
				break;
			case 2:
				list.addAll(SyConstDict.DingGouListHeads);
				break;
			case 3:
				list.addAll(SyConstDict.DingGouListHeads);
				break;
			case 4:
				list.addAll(SyConstDict.QianYueListHeads);
				break;
			case 5:
				list.addAll(SyConstDict.ChengJiaoListHeads);
				break;
			case 6:
				list.addAll(SyConstDict.ShouHouListHeads);
				break;
			default:
				break;
			}
			// Titles keep header order, so the title at position i labels the page built from
			// header i.
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Pages exist for positions 0 to 5 when Uid is 1, 0 to 3 when Uid is 2, 3, 4 or 6, and
			// 0 to 2 when Uid is 5. Each page captures the filter fields as they are at creation,
			// and any unmatched position falls through to null.
			if(XbDingDanActivity.Uid ==1){
			    switch (position) {
			    case 0:
			    	
			    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(0), mXiaoQu, mStartDate, mEndDate,
			    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
			    case 1:
			    	
			    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(1), mXiaoQu, mStartDate, mEndDate,
			    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
			    case 2:
					
				       return	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(2), mXiaoQu, mStartDate, mEndDate,
			    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
			    case 3:
					
				     	return  	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(3), mXiaoQu, mStartDate, mEndDate,
			    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
				// Positions 4 and 5 use the fifth and sixth list entries, list.get(4) and
				// list.get(5).
				case 4:
					
					return  	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(4), mXiaoQu, mStartDate, mEndDate,
							mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);			
				case 5:
					
					return  	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(5), mXiaoQu, mStartDate, mEndDate,
							mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
			    }
			
			}else if(XbDingDanActivity.Uid ==2||XbDingDanActivity.Uid ==3||XbDingDanActivity.Uid ==4||XbDingDanActivity.Uid ==6){
					
	                    switch (position) {
	                    case 0:
	                    	
	                    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(0), mXiaoQu, mStartDate, mEndDate,
	                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
	                    case 1:
	                    
	                    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(1), mXiaoQu, mStartDate, mEndDate,
	                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
	                    case 2:
	        				
	        				return	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(2), mXiaoQu, mStartDate, mEndDate,
	                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
	                    case 3:
	        			      	
	        			    	return  	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(3), mXiaoQu, mStartDate, mEndDate,
	                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);		    	
	                    }
				}else if(XbDingDanActivity.Uid ==5){
					
                    switch (position) {
                    case 0:
                    	
                    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(0), mXiaoQu, mStartDate, mEndDate,
                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    case 1:
                    
                    	return XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(1), mXiaoQu, mStartDate, mEndDate,
                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    case 2:
        				
        				return	XbJiaoYiChildFragment.newInstance(XbDingDanActivity.Uid, list.get(2), mXiaoQu, mStartDate, mEndDate,
                    			mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    }
		}
			return null;
		}

		@Override
		public int getCount() {
			// Page count equals the number of headers, so getItem needs a case for every header
			// index under the current Uid.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

}
