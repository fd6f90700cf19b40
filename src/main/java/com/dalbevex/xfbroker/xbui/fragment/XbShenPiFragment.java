/*
 * Hosts a tab strip over a ViewPager whose pages are XbShenQingChildFragment instances, one tab
 * per entry of SyConstDict.ShenPiHeads. The adapter copies those entries when it is built and uses
 * each entry's value as its tab title. It passes the entry at a page's position to that page as
 * its status, along with type 0 and this fragment's filter fields. A broadcast receiver is
 * registered when the view is created and removed in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XbShenPiFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	
	private BroadcastReceiver mReceiver;
	
	private SyCityVm mBaoBeiCity;
	
	private String mXiaoQu;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xb_shengqin_fragment, null);
		initView();
		// Registered each time the view is created but removed only in onDestroy; registBroadcast
		// reuses mReceiver when it already exists instead of making another.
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
		// Uses the child fragment manager, so the pages are owned by this fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}

	class myPagerAdapter extends FragmentPagerAdapter {

		List<String> titles;		
		/**
		 * Copy of ShenPiHeads taken in the constructor; titles holds each entry's value in the
		 * same order, so tab i and page i both refer to list.get(i).
		 */
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = new ArrayList<String>();
			list.addAll(SyConstDict.ShenPiHeads);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		/**
		 * Positions 0 to 4 each build a page for list.get(position) with type 0; any other
		 * position falls through and returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// The filter fields are read at the moment the page is built; FragmentPagerAdapter
				// calls getItem only when no fragment for that position exists yet.
				fragment = XbShenQingChildFragment.newInstance(0, list.get(0), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 1:
				// list.get(1)---这个地方的意思就是从数组里找到你需要的值
				fragment = XbShenQingChildFragment.newInstance(0, list.get(1), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 2:
				fragment = XbShenQingChildFragment.newInstance(0, list.get(2), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 3:
				fragment = XbShenQingChildFragment.newInstance(0, list.get(3), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 4:
				fragment = XbShenQingChildFragment.newInstance(0, list.get(4), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;

			}
			return fragment;
		}

		/**
		 * Tab count equals the number of titles, which is the number of ShenPiHeads entries copied
		 * in the constructor.
		 */
		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					intent.getAction();
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		// Reset to null so a later registBroadcast builds a fresh receiver and a second unregister
		// call does nothing.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

}
