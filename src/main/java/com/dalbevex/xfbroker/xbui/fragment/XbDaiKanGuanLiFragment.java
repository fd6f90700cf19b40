/*
 * Shows a swipeable tab strip with one DaiKanGuanLiChildFragment page per entry of
 * SyConstDict.DaiKanGuanLiHeads. Unlike a fragment that keeps its own filters, it reads the date
 * range and phone from static fields of XbDaiKanActivity at the moment each page is built. It
 * hands its receiver field to BrokerBroadcast in onCreateView and unregisters it in onDestroy only
 * when the field is non-null.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.activity.XbDaiKanActivity;
import com.dalbevex.xfbroker.xbui.fragment.child.DaiKanGuanLiChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新售下属带看
 */
public class XbDaiKanGuanLiFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must provide the tabs1 and viewPager1 ids that initView looks up.
		view = inflater.inflate(R.layout.xia_shu_tuijian_fragment, null);
		
		registBroadcast();
		initView();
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
		// Pages are held by the child fragment manager, tying their lifetime to this fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);
	}

	
	
	private void registBroadcast() {
		if (mReceiver == null) {
		}
		// The same six actions are registered as in the other tab fragments, using whatever
		// mReceiver holds at this point.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN },
				mReceiver);
	}

	private void unregistBroadcast() {
		// The null check skips the unregister call when no receiver is held.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}


	// 适配横向滚动的标签页
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// Titles are copied in dictionary order, so tab i is titled list.get(i).getValue().
			list.addAll(SyConstDict.DaiKanGuanLiHeads);
			for(int i=0;i<list.size();i++){
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Each page takes the XbDaiKanActivity static start date, end date and phone as they
			// are when the pager first creates it; later changes to those statics do not reach
			// pages already built. Positions 0 to 2 pass the list entry at the same index; any
			// other position returns null.
			switch (position) {
			case 0:
				DaiKanGuanLiChildFragment pendingMessageEnglishFragmen1t = DaiKanGuanLiChildFragment
						.newInstance(list.get(0),XbDaiKanActivity.mStartDate,XbDaiKanActivity.mEndDate,XbDaiKanActivity.mPhone);
				return pendingMessageEnglishFragmen1t;

			case 1:
				DaiKanGuanLiChildFragment pendingMessageEnglishFragmen2t = DaiKanGuanLiChildFragment
						.newInstance(list.get(1),XbDaiKanActivity.mStartDate,XbDaiKanActivity.mEndDate,XbDaiKanActivity.mPhone);
				return pendingMessageEnglishFragmen2t;

			case 2:
				DaiKanGuanLiChildFragment pendingMessageEnglishFragmen3t = DaiKanGuanLiChildFragment
						.newInstance(list.get(2),XbDaiKanActivity.mStartDate,XbDaiKanActivity.mEndDate,XbDaiKanActivity.mPhone);
				return pendingMessageEnglishFragmen3t;

			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			// The tab count follows the dictionary size, independent of the three cases in
			// getItem.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
