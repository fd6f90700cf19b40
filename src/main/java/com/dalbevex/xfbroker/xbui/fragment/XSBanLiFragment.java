/*
 * Shows a swipeable tab strip of new-sale handling lists, with one XSBanLiChildFragment page per
 * entry of SyConstDict.NewHouseDemandManagerList. A receiver registered in onCreateView keeps the
 * current search filters in fields: project name, visit date range, phone, city, second-level area
 * and area. The inner adapter reads those fields when it builds each page, so a page gets the
 * filters in effect when it is first created. The receiver is unregistered in onDestroy.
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
import com.dalbevex.xfbroker.xbui.fragment.child.XSBanLiChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新售办理
 * 
 * @Description:新售办理
 */
public class XSBanLiFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * mXiaoQu comes from getPn() of the selected project; mPhone comes from the "Phone" extra of
	 * the time-condition broadcast.
	 */
	private String mXiaoQu, mPhone;
	// 客户来访开始时间
	private Calendar mStartDate, mEndDate;
	/**
	 * Set together with mXiaoQu from the "City" extra; the clean action leaves it unchanged.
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
		// Tab strip and pager are looked up as tabs1 and viewPager1, so this layout must contain
		// both ids.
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
		// The child fragment manager nests the tab pages inside this fragment, so they are kept
		// and removed with it.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}

	// 接收筛选条件的广播
	private void registBroadcast() {
		// Reuses the existing receiver on repeat calls; unregistBroadcast resets the field so the
		// next call builds a new one.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Comparing with the constant first means a null action matches no branch.
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME
							.equals(action)) {
						// getSerializableExtra returns null for a missing key, so a time broadcast
						// without one of these extras clears that filter instead of keeping the
						// old value.
						mStartDate = (Calendar) intent
								.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent
								.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent
								.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent
								.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent
								.getSerializableExtra("SyAreaVm");
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN
							.equals(action)) {
						// Only a "Selected" extra of type SyAutomaticHouseRepository changes the
						// project and city; any other value leaves both as they were.
						Object obj = intent.getExtras().get("Selected");
						if (obj != null
								&& obj instanceof SyAutomaticHouseRepository) {
							SyCityVm city = (SyCityVm) intent.getExtras().get(
									"City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					}
				}
			};
		}
		// Six actions are registered, but only three change state; the others fall through every
		// branch with no effect.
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
			mReceiver = null;
		}
	}

	/**
	 * 适配横向滚动的标签页
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		/**
		 * Copies the dictionary in order, so tab i is titled list.get(i).getValue(); four entries
		 * give four tabs.
		 */
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			list.addAll(SyConstDict.NewHouseDemandManagerList);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so filters that change after a page is built do not reach it through this method.
			// Positions 0 to 3 each pass the list entry at the same index and 1 as the first
			// argument; any other position returns null.
			switch (position) {
			case 0:  
				
				XSBanLiChildFragment pendingMessageEnglishFragmen1t = XSBanLiChildFragment
						.newInstance(1, list.get(0), mXiaoQu, mStartDate,
								mEndDate, mPhone, selectCityVm,
								selectSecondAreaVm, selectAreaVm);
				return pendingMessageEnglishFragmen1t;

			case 1:
				XSBanLiChildFragment pendingMessageEnglishFragmen2t = XSBanLiChildFragment
						.newInstance(1, list.get(1), mXiaoQu, mStartDate,
								mEndDate, mPhone, selectCityVm,
								selectSecondAreaVm, selectAreaVm);
				return pendingMessageEnglishFragmen2t;

			case 2:
				XSBanLiChildFragment pendingMessageEnglishFragmen3t = XSBanLiChildFragment
						.newInstance(1, list.get(2), mXiaoQu, mStartDate,
								mEndDate, mPhone, selectCityVm,
								selectSecondAreaVm, selectAreaVm);
				return pendingMessageEnglishFragmen3t;

			case 3:
				XSBanLiChildFragment pendingMessageEnglishFragmen4t = XSBanLiChildFragment
						.newInstance(1, list.get(3), mXiaoQu, mStartDate,
								mEndDate, mPhone, selectCityVm,
								selectSecondAreaVm, selectAreaVm);
				return pendingMessageEnglishFragmen4t;

			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			// The tab count follows the dictionary size, not the four cases in getItem.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
