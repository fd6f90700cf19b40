/*
 * Shows a fixed set of order-detail pages in a ViewPager linked to a PagerSlidingTabStrip, with
 * tab titles taken from SyConstDict.DingDanDetailsHeads. onCreateView inflates the layout, wires
 * the pager and tabs, and registers a receiver for the BAOBEI_CHANGED and LOGIN broadcasts, which
 * onDestroy unregisters.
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
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XbDingDanDetailsFragment extends Fragment {
	private SyAreaVm selectAreaVm;  
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	
	private ViewPager viewPager;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private String mXiaoQu;
	private SyCityVm mBaoBeiCity;
	private PagerSlidingTabStrip tabs;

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
		// The adapter is built on the child fragment manager, so the page fragments belong to this
		// fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}

	private void registBroadcast() {
		// The receiver object is built once and reused, so registering again after a view rebuild
		// passes the same instance.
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
			// Clearing the field means a second call does nothing, and the next registBroadcast
			// builds a new receiver.
			mReceiver = null;
		}
	}

	/**
	 * Page count comes from the header list, while getItem builds pages only for positions 0 to 3
	 * and returns null for any other position, so the two must stay in step.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
				// Titles keep the header order, so header i names the page built at position i.
				list.addAll(SyConstDict.DingDanDetailsHeads);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}
		@Override
		public Fragment getItem(int position) {
			BaseTitlebarFragment fragment = null;
			switch (position){
			case 0:
				fragment = new XbJYXinXiFragment();
				break;
			case 1:
				fragment = new XbJYDingDanShenPiFragment();
				break;
			case 2:
				fragment = new XbJYDingDanLiuChengFragment();
				break;
			case 3:
				// Only this page gets arguments: the key "Type" set to "JY".
				fragment = new QGGenJinFragment();
				Bundle bundle=new Bundle();
				bundle.putString("Type","JY");
				fragment.setArguments(bundle);

				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

}
