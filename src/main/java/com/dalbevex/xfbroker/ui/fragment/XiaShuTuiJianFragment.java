/*
 * Shows a tab strip over a pager whose pages are list fragments, one for each entry of
 * SyConstDict.NewHouseDemandManagerList, titled with that entry's value. A broadcast receiver
 * keeps the search filter fields current. It is registered when the view is built and unregistered
 * in onDestroy. One action clears the filters, one fills dates, phone and area from intent extras,
 * and one sets the estate name. The pager adapter reads those fields only when it builds a page,
 * and passes their values to the child fragment's factory.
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
import com.dalbevex.xfbroker.ui.fragment.child.XiaShuTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XiaShuTuiJianFragment extends Fragment {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private View view;
	/**
	 * Filter state written by the receiver and read by getItem. Each field starts as null and goes
	 * back to null on the clear action.
	 */
	private Calendar mStartDate, mEndDate;
	private String mPhone, mXiaoQu;
	private SyCityVm selectCityVm;
	private SyAreaVm selectAreaVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyCityVm mBaoBeiCity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.xia_shu_tuijian_fragment, null);
		// The view must be inflated first, because initView looks up the tab strip and the pager
		// inside it.
		initView();
		registBroadcast();

		return view;
	}

	@Override
	public void onDestroy() {
		// Unregistering before the superclass teardown stops broadcasts from reaching this
		// fragment once it is destroyed.
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
		// Uses the child fragment manager, so the page fragments belong to this fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		// setViewPager needs the adapter to be set already, since the strip builds its tabs from
		// getCount and getPageTitle.
		tabs.setViewPager(viewPager);
	}

	/**
	 * The titles are built once, in the constructor, from a copy of the dictionary list. The page
	 * count and titles therefore stay fixed for the adapter's life, even if the shared list later
	 * changes.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();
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
			XiaShuTuiJianChildFragment f;

			switch (position) {
			case 0:
				f = XiaShuTuiJianChildFragment.newInstance(1,
						list.get(0), mXiaoQu, mStartDate, mEndDate,
						mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 1:
				f = XiaShuTuiJianChildFragment.newInstance(1,
						list.get(1), mXiaoQu, mStartDate, mEndDate,
						mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 2:
				f = XiaShuTuiJianChildFragment.newInstance(1,
						list.get(2), mXiaoQu, mStartDate, mEndDate,
						mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);

				break;
			case 3:
				f = XiaShuTuiJianChildFragment.newInstance(1,
						list.get(3), mXiaoQu, mStartDate, mEndDate,
						mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);

				break;

			default:
				f = null;
			}
			return f;
		}

		@Override
		public int getCount() {
			// Equals the number of dictionary entries copied in the constructor.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

	private BroadcastReceiver mReceiver;

	private void registBroadcast() {
		// The receiver is created once and kept, so a later call reuses it instead of building a
		// second one.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Clear action: resets every filter passed to new pages, but leaves
					// mBaoBeiCity as it is.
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
						// Time action: each field is replaced by its matching extra, so an extra
						// that is absent sets its field to null.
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
						// Estate action: only an SyAutomaticHouseRepository under "Selected" is
						// used. Its getPn value becomes mXiaoQu and the "City" extra is kept in
						// mBaoBeiCity. Any other value leaves both fields unchanged.
						Object obj = intent.getExtras().get("Selected");
						if (obj != null && obj instanceof SyAutomaticHouseRepository) {
							
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					}
				}
			};
		}

		// Six actions are registered, but only the three handled above change a field. The other
		// three reach onReceive and have no effect.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		// Setting the field back to null makes a second call do nothing and lets registBroadcast
		// build a fresh receiver.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
