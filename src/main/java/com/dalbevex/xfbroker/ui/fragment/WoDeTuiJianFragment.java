/*
 * Shows a tabbed pager whose pages are child list fragments, one per entry of
 * SyConstDict.WoDeTuiJianHeads, and keeps filter values that those pages are created with. A
 * broadcast receiver, registered when the view is created and unregistered in onDestroy, fills or
 * clears the filter fields from incoming intents. The adapter reads those fields only when it
 * builds a page, so each page gets the values current at its creation.
 */
package com.dalbevex.xfbroker.ui.fragment;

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
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.child.WoDeTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WoDeTuiJianFragment extends Fragment {
	
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	// 包含4个子
	private BroadcastReceiver mReceiver;
	// 都是带来的条件
	private String mXiaoQu;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private SyCityVm mBaoBeiCity;
	private SyAreaVm selectAreaVm;
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means layout parameters on the layout's root element are
		// not applied.
		view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
		initView();
		registBroadcast();
		return view;
	}
	
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	
	// 初始化
	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// The pager uses this fragment's child fragment manager, so its child fragments are tied
		// to this fragment, not to the activity.
		myPagerAdapter adapter = new myPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
	}
	
	
	// 注册广播
	private void registBroadcast() {
		// An existing receiver is kept, so repeated view creation reuses the same instance.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						// Clears every filter field except mBaoBeiCity.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// Any extra missing from the intent becomes null and replaces the earlier
						// value, while mXiaoQu is left as it was.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
					} else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {
						Object obj = intent.getExtras().get("Selected");
						// Only a Selected extra of type SyAutomaticHouseRepository updates mXiaoQu
						// and mBaoBeiCity; any other value leaves both unchanged.
						if(obj!=null&&obj instanceof SyAutomaticHouseRepository) {
							SyCityVm cityVm = (SyCityVm)intent.getExtras().get("City");
							SyAutomaticHouseRepository repository = (SyAutomaticHouseRepository) obj;
							mXiaoQu = repository.getPn();
							mBaoBeiCity = cityVm;
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { 
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN, BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN },
				mReceiver);
	}

	
	// 取消之前注册的广播
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Resetting to null lets a later registBroadcast build and register a fresh receiver.
			mReceiver = null;
		}
	}
	
	class myPagerAdapter extends FragmentPagerAdapter {

		List<String> titles = new ArrayList<String>();
		/**
		 * Copied from the dictionary once, when the adapter is constructed; titles then holds each
		 * entry's value in the same order.
		 */
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			list.addAll(SyConstDict.WoDeTuiJianHeads);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm vm = list.get(i);
				titles.add(vm.getValue());
			}
		}

		/**
		 * FragmentPagerAdapter calls this only when its manager holds no fragment for the
		 * position, so filter fields changed later are not passed to pages already created.
		 */
		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 each build a child from the list entry at that position, all with
			// first argument 0; any other position returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = WoDeTuiJianChildFragment.newInstance(0, list.get(0),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 1:
				fragment = WoDeTuiJianChildFragment.newInstance(0, list.get(1),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 2:
				fragment = WoDeTuiJianChildFragment.newInstance(0, list.get(2),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;
			case 3:
				fragment = WoDeTuiJianChildFragment.newInstance(0, list.get(3),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
				break;

			}
			return fragment;
		}

		@Override
		public int getCount() {

			// The tab count follows the dictionary size, so each title lines up with the list
			// entry used for the page at that position.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

}
