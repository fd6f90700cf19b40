/*
 * Shows a swipeable tab strip of subordinate recommendation lists, with one XSTuiJianChildFragment
 * page per entry of SyConstDict.WoDeTuiJianHeads. A receiver registered when the view is created
 * records the search filters sent by broadcast (project, visit dates, phone, city, second-level
 * area, area) in fields, and clears them on the clean action. Each page gets a snapshot of those
 * fields when the adapter first builds it. onDestroy unregisters the receiver.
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
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.fragment.child.XSTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 下属推荐
 * 
 * @Description:下属推荐
 */
public class XSTuiJianFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * mXiaoQu holds getPn() of the chosen project; mPhone holds the "Phone" extra.
	 */
	private String mXiaoQu, mPhone;
	// 客户来访开始时间
	private Calendar mStartDate, mEndDate;
	
	/**
	 * Filled from the "City" extra along with the project and not reset by the clean action.
	 */
	private SyCityVm mBaoBeiCity;
	private BroadcastReceiver mReceiver;
	
	// 搜索条件
    private SyCityVm selectCityVm; // 一级城市
    private SySecondAreaVm selectSecondAreaVm; // 二级城市
    private SyAreaVm selectAreaVm; // 区域
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xs_tuijiangl_fragment, null);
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
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
		// Pages live in the child fragment manager, so they belong to this fragment rather than
		// the activity.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}

	
	
	private void registBroadcast() {
		// The same receiver object is reused if this runs again before onDestroy.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Calling equals on the constant keeps a null action from throwing.
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm=null;
						selectSecondAreaVm=null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME
							.equals(action)) {
						// A missing extra yields null, so each time broadcast replaces all six of
						// these filters, clearing any it does not carry.
						mStartDate = (Calendar) intent
								.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						
						selectCityVm=(SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm= (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN
							.equals(action)) {
						Object obj = intent.getExtras().get("Selected");
						// Project and city change only when "Selected" is a
						// SyAutomaticHouseRepository.
						if (obj != null && obj instanceof SyAutomaticHouseRepository) {
							SyCityVm city =(SyCityVm)intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					} 
				}
			};
		}
		// Of these six actions, the receiver acts only on clean, time and project; the rest change
		// nothing.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN },
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Resetting the field lets a later registBroadcast create and register a fresh
			// receiver.
			mReceiver = null;
		}
	}

	/**
	 * 适配横向滚动的标签页
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// Tabs follow the dictionary order; titles.get(i) and list.get(i) describe the same
			// tab.
			list.addAll(SyConstDict.WoDeTuiJianHeads);
			for(int i=0;i<list.size();i++){
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Runs only when the pager has no cached fragment for the position, so the filters
			// passed are those current at first creation. Cases 0 to 3 differ only in the list
			// index and all pass 0 as the first argument; other positions return null.
			switch (position) {
			case 0:
				XSTuiJianChildFragment PendingMessageEnglishFragmen1t = XSTuiJianChildFragment
						.newInstance(0,list.get(0),mXiaoQu,mStartDate,mEndDate,mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
				return PendingMessageEnglishFragmen1t;

			case 1:
				XSTuiJianChildFragment PendingMessageEnglishFragmen2t = XSTuiJianChildFragment
						.newInstance(0,list.get(1),mXiaoQu,mStartDate,mEndDate,mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
				return PendingMessageEnglishFragmen2t;

			case 2:
				XSTuiJianChildFragment PendingMessageEnglishFragmen3t = XSTuiJianChildFragment
						.newInstance(0,list.get(2),mXiaoQu,mStartDate,mEndDate,mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
				return PendingMessageEnglishFragmen3t;

			case 3:
				XSTuiJianChildFragment PendingMessageEnglishFragmen4t = XSTuiJianChildFragment
						.newInstance(0,list.get(3),mXiaoQu,mStartDate,mEndDate,mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
				return PendingMessageEnglishFragmen4t;

			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			// The tab count is the dictionary size.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
