/*
 * Shows a tabbed pager of WoDeShouLouChildFragment pages, one per entry of
 * SyConstDict.NewHouseVerifyResultDict, and keeps a set of filter values that each new page
 * receives when it is created. onCreateView inflates the layout, initView binds the adapter and
 * tab strip to it, then registBroadcast starts a receiver that overwrites or clears the filter
 * fields; onDestroy unregisters it. The fields are read only inside getItem, so this class passes
 * a filter change only to pages the pager creates after that change, not to pages already built.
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
import com.dalbevex.xfbroker.ui.fragment.child.WoDeShouLouChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WoDeShouLouFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	
	/**
	 * Location filter filled from the time-condition broadcast; null means no city or area was
	 * chosen, and all three are handed to every newly created page.
	 */
	private SyCityVm selectCityVm = null;
	private SySecondAreaVm selectSecondAreaVm = null;
	private SyAreaVm selectAreaVm = null;
	
	/**
	 * Filter values shared between the receiver, which writes them, and getItem, which copies them
	 * into new pages; null means the filter is unset.
	 */
	private String mXiaoQu = null;
	private SyCityVm mBaoBeiCity = null;
	private Calendar mStartDate = null;
	private Calendar mEndDate = null;
	private String mPhone = null;
	
	/**
	 * Kept so the same receiver instance can be unregistered later; null means none is registered
	 * by this fragment.
	 */
	private BroadcastReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
		// initView looks up views inside the inflated root, so it must run after the inflate above
		// has assigned view.
		initView();
		registBroadcast();
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Unregistering also nulls mReceiver, so a later registBroadcast call builds a fresh
		// receiver instead of reusing this one.
		unregistBroadcast();
		
		super.onDestroy();
	}
	
	private void initView()
	{
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// The pager uses this fragment's child FragmentManager, so its page fragments are attached
		// to this fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}
	
	/**
	 * Builds its titles and page count once, from the dictionary contents at construction time, so
	 * later changes to the dictionary do not change the tabs of this adapter.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// Copies the dictionary entries into a local list; titles is filled from it in the
			// same order, so index i of titles and list always describe the same tab.
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			for (int i=0; i<list.size(); i++)
			{
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Tab text is the dictionary entry's value; for example, position 2 shows
			// list.get(2).getValue().
			return titles.get(position);
		}

		@Override
		public int getCount() {
			// The tab count equals the number of dictionary entries, because exactly one title was
			// added per entry.
			return titles.size();
		}
		
		/**
		 * Called by FragmentPagerAdapter when it needs a page fragment for a position it has not
		 * built yet; each case pairs the page with the dictionary entry of the same index, and the
		 * cases cover positions 0 through 23.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment result = null;
			switch (position) {
			case 0:
				// Every case passes 0 as the first argument and differs only in the dictionary
				// entry; the filter fields are read at this moment, so a page gets whatever values
				// the receiver last stored.
				result = WoDeShouLouChildFragment.newInstance(0,list.get(0),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 1:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(1),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 2:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(2),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 3:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(3),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 4:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(4),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 5:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(5),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 6:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(6),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 7:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(7),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 8:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(8),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 9:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(9),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 10:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(10),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 11:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(11),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 12:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(12),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 13:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(13),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 14:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(14),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 15:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(15),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 16:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(16),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 17:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(17),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 18:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(18),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 19:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(19),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 20:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(20),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 21:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(21),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 22:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(22),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			case 23:
				result = WoDeShouLouChildFragment.newInstance(0,list.get(23),
						mXiaoQu, mStartDate, mEndDate, mPhone,
						selectCityVm, selectSecondAreaVm, selectAreaVm);
				break;
			}
			return result;
		}
	}
	
	private void registBroadcast()
	{
		// The receiver is created only when none exists, so it is built once per register and
		// unregister cycle.
		if(mReceiver==null) {
			mReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// A clean-condition broadcast resets the text, date, phone and location
					// filters to null, so pages created afterwards receive no filter for them.
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						
						//清空选择的城市
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					}
					else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// getSerializableExtra and getStringExtra return null for a missing key,
						// so a time broadcast without, say, "Phone" clears that filter instead of
						// keeping the old value.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
						
					}
					else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {
						// The building filter changes only when the "Selected" extra is a
						// SyAutomaticHouseRepository; any other value, or none, leaves mXiaoQu and
						// mBaoBeiCity unchanged.
						Object obj = intent.getExtras().get("Selected");
						if (obj!=null && obj instanceof SyAutomaticHouseRepository) {
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							// The filter text is the repository's getPn value, and the
							// accompanying "City" extra is stored alongside it.
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					}
				}
			};
		}
		// Six actions are registered, but onReceive acts only on the clean, time and building
		// actions; the customer-condition, baobei-changed and login actions match no branch and
		// change nothing here.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN,
				}, mReceiver);
	}
	
	private void unregistBroadcast() {
		
		// The null check makes repeated calls harmless: after the first call mReceiver is null and
		// nothing is unregistered twice.
		if (mReceiver!=null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
