/*
 * Shows customer information as swipeable tabs: a ViewPager with pages and a PagerSlidingTabStrip
 * above it. onCreateView inflates the layout, calls registBroadcast and then initView, which
 * attaches the adapter and tab strip; onDestroy calls unregistBroadcast. The adapter takes its tab
 * titles from SyConstDict.KeRenHeads and builds the page fragment for each position by a switch.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.xbui.fragment.KRDaiKanListFragment;
import com.dalbevex.xfbroker.xbui.fragment.KRGenJinFragment;
import com.dalbevex.xfbroker.xbui.fragment.KRTuiJianListFragment;
import com.dalbevex.xfbroker.xbui.fragment.KeRenDetailsFragment;
import com.dalbevex.xfbroker.xbui.fragment.YiXiangListFragment;

import java.util.ArrayList;
import java.util.List;

public class KeRenGuanLiActivity extends Fragment {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	private View view;

	/**
	 * Starts the host KeRenGLActivity with the "My" and "Id" extras, so that activity's title text
	 * (name) is left null.
	 */
	public static void show(Activity activty, int my, String id) {
		Intent intent = new Intent(activty, KeRenGLActivity.class);
		intent.putExtra("My", my);
		intent.putExtra("Id", id);
		activty.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
		// Runs on every onCreateView, including after the view is destroyed and rebuilt.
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
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Uses getChildFragmentManager(), so the page fragments belong to this fragment.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);

	}

	private BroadcastReceiver mReceiver;

	private void registBroadcast() {
		if (mReceiver == null) {

		}
		// Subscribes mReceiver to six BrokerBroadcast actions, among them filter changes, report
		// changes and login.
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
		// Clearing the field afterward means a second call does not unregister the same receiver
		// again.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/***
	 * 该类内的每一个生成的Fragment都将保存在内存之中，因此适用于那些相对静态的页。
	 * 如果需要处理有可能隐藏了很多Fragment的情况，那么使用FragmentStatePagerAdapter比较合适。
	 * 
	 * 需要注意的是，ViewPager的每一个Page都是Fragment，而ListFragment是一种特别的类型(Listadapter)。
	 * 
	 * 
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Index-aligned with list; getCount and getPageTitle both use this list.
		 */
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {

			super(fm);
			// The tab count follows the size of KeRenHeads, and each title is that entry's
			// getValue().
			list.addAll(SyConstDict.KeRenHeads);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {

			BaseTitlebarFragment fragment = null;

			// Positions 0 to 4 each map to a fixed page type; a position of 5 or above, possible
			// if KeRenHeads has more than five entries, returns null.
			switch (position) {
			case 0:
				fragment = new KeRenDetailsFragment();
				break;
			case 1:
				fragment = new KRTuiJianListFragment();
				break;
			case 2:
				fragment = new YiXiangListFragment();
				break;
			case 3:
				fragment = new KRGenJinFragment();
				break;
			case 4:
				fragment = new KRDaiKanListFragment();
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titles.get(position);
		}
	}
}
