/*
 * Hosts the recommendation lists as tabs: a PagerSlidingTabStrip bound to a ViewPager whose pages
 * come from myPagerAdapter. Tab titles come from the values of SyConstDict.WoDeTuiJianHeads in
 * order, and each position creates a TuiJianListFragment or a TuiJianListFragment1. Both
 * onCreateView and getItem(0) write 100 under "ap" in the "Ap" preferences file. Broadcast
 * registration for the condition, baobei and login actions happens in onCreateView, and onDestroy
 * unregisters only when mReceiver is non-null.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐列表
 */
public class WoDeTuiJianFragment extends Fragment  {
    /**
     * The receiver used for both registering and unregistering the tab broadcasts.
     */
    private BroadcastReceiver mReceiver;//广播接收器
    private View view;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);

        registBroadcast();
        initView();
        // Each time the view is created, "ap" is reset to 100 in the private "Ap" preferences
        // file.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Ap", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the view is returned.
        sharedPreferences.edit().putInt("ap",100).commit();
        return view;
    }
    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    private void initView() {
        tabs=(PagerSlidingTabStrip)view.findViewById(R.id.tabs);
        // The child fragment manager holds the tab fragments, so they are scoped to this fragment.
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);
        // Uses the child fragment manager to hold the tab
        // fragments.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
         // Binding the strip after the adapter is set lets it read the titles and page count from
         // that adapter.
         tabs.setViewPager(viewPager);
    }

    /**
     * 注册推荐列表广播
     */
    private void registBroadcast() {
        if (mReceiver == null) {
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                        BrokerBroadcast.ACTION_CLEAN_CONDITION, BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
                        BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN, BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
                        BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN},
                mReceiver);
    }
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
    class myPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are built from the dictionary entries in the same order, so tab index matches
         * entry index.
         */
        List<String> titles=new ArrayList<String>();
        List<SyDictVm> list=new ArrayList<SyDictVm>();

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
            // Copies the dictionary entries into this adapter's own list before the titles are
            // read from it.
            list.addAll(SyConstDict.WoDeTuiJianHeads);
            for(int i=0;i<list.size();i++){
                SyDictVm s=(SyDictVm) list.get(i);
               titles.add(s.getValue());
            }
        }

        @Override
        public Fragment getItem(int position) {
            BaseTitlebarFragment f = null;
            switch (position){
                case 0:
                    // Creating the first tab's fragment also rewrites "ap" as 100 before that
                    // fragment is made.
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("Ap", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putInt("ap",100).commit();
                    f=new TuiJianListFragment();
                    break;
                case 1:
                    // Only the second tab uses TuiJianListFragment1. Tabs 0, 2 and 3 all use
                    // TuiJianListFragment.
                    f=new TuiJianListFragment1();
                    break;
                case 2:
                    f=new TuiJianListFragment();
                    break;
                case 3:
                    f=new TuiJianListFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The number of tabs equals the number of dictionary entries.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String s = titles.get(position);

            // The title shown for each tab is the value of the dictionary entry at the same index.
            return titles.get(position);
        }
    }
}
