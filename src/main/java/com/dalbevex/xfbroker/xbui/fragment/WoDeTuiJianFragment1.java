/*
 * Shows a row of tabs over a pager of result pages, with one WoDeTuiJianChildFragment page for
 * each entry of SyConstDict.NewHouseVerifyResultDict and each tab titled with that entry's value.
 * While the fragment lives, a broadcast receiver registered through BrokerBroadcast copies filter
 * values from incoming intents into fields. The pager adapter reads those fields only when it
 * builds a page, so a page built earlier keeps the filter values it was given. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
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
import com.dalbevex.xfbroker.ui.fragment.child.WoDeTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the current filter state shared between the broadcast receiver, which writes it, and the
 * pager adapter, which reads it.
 */
public class WoDeTuiJianFragment1 extends Fragment {
	
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	
	private BroadcastReceiver mReceiver;
	
	//筛选用
	private String mXiaoQu;
	/**
	 * Start and end of the date filter; both are null when no date filter is set.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;
	/**
	 * Written only by the building broadcast and never passed to the child pages here.
	 */
	private SyCityVm mBaoBeiCity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view must exist before initView and the receiver setup, since initView looks up the
		// tabs and pager inside it.
		view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
		
		initView();
		
		// This runs each time the view is created, while unregistering happens only in onDestroy.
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
		
		// The adapter is given this fragment's child manager, so its pages belong to this
		// fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}
	
	private void registBroadcast(){
		// Reuses the receiver that already exists, so a repeated call registers the same object
		// rather than a new one.
		if(mReceiver == null){
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if(BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)){
						// A clear request resets every filter field except mBaoBeiCity.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)){
						// Each filter field is overwritten, so an extra missing from the intent
						// sets that field to null instead of keeping its old value.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)){
						// Only a selection that is an SyAutomaticHouseRepository changes the
						// building filter; any other value, or none, leaves mXiaoQu and
						// mBaoBeiCity as they were.
						Object selected = intent.getExtras().get("Selected");
						if(selected != null && selected instanceof SyAutomaticHouseRepository){
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) selected;
							// The building filter keeps only the value from getPn, not the whole
							// object.
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					}
				}
			};
		}
		// The receiver listens for six actions but acts on only the first three; the other three
		// reach onReceive and are ignored.
		String[] actions = new String[]{BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN};
		BrokerBroadcast.registBroadcastReceiver(actions, mReceiver);
	}
	
	private void unregistBroadcast(){
		// The null check makes a second call do nothing, and clearing the field lets a later
		// registBroadcast build a fresh receiver.
		if(mReceiver != null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	/**
	 * Inner class, so getItem can read the enclosing fragment's current filter fields.
	 */
	class myPagerAdapter extends FragmentPagerAdapter{
		
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// The dictionary is copied once, so titles and list keep the same length and order and
			// tab i always matches dictionary entry i.
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			
			for(int i = 0 ; i < list.size() ; i++){
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		/**
		 * Each branch passes entry number position of the dictionary copy, together with the
		 * current filters, and always 0 as the first argument. For example, position 2 builds a
		 * page for list.get(2). Positions above 23 return null.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(0), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 1:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(1), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 2:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(2), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 3:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(3), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 4:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(4), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 5:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(5), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 6:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(6), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 7:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(7), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 8:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(8), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 9:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(9), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 10:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(10), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 11:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(11), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 12:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(12), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 13:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(13), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 14:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(14), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 15:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(15), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 16:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(16), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 17:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(17), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 18:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(18), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 19:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(19), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 20:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(20), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 21:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(21), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 22:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(22), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			case 23:
				return WoDeTuiJianChildFragment.newInstance(0, list.get(23), mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			// The page count equals the dictionary size, so with 5 entries the pager asks getItem
			// for positions 0 to 4.
			return titles.size();
		}
		
		/**
		 * 这个方法用来告诉PagerSlidingTabStrip该显示什么标题
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Returns the value of the dictionary entry for this position, so each tab title
			// matches its page.
			return titles.get(position);
		}
		
	}

}
