/*
 * Shows the SyConstDict.WoDeDaiKanHeads entries as tabs over a ViewPager. Each page is a
 * WoDeDaiKanChildFragment built from its entry plus the start date, end date and phone held in
 * static fields of XbDaiKanActivity. Those statics are read in getItem, so a page gets the values
 * present when the adapter first creates it. FragmentPagerAdapter keeps created pages in the child
 * manager, so this code does not pass later changes to existing pages. The fragment registers for
 * six broadcast actions in onCreateView and unregisters in onDestroy.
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
import com.dalbevex.xfbroker.xbui.fragment.child.WoDeDaiKanChildFragment;

import java.util.ArrayList;
import java.util.List;

public class XbWoDeDaiKanFragment extends Fragment {

    private View view;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as XbTuiJianDetailsFragment; the tabs and viewPager ids found in
        // initView come from it.
        view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
        registBroadcast();
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    //初始化界面
    private void initView() {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The pages use this fragment's child manager.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(viewPager);
    }

    class myPagerAdapter extends FragmentPagerAdapter {

        List<String> titles = new ArrayList<>();

        List<SyDictVm> list=new ArrayList<>();
        public myPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Copies the dictionary entries; titles is built from them in order, so tab i shows
            // entry i's value.
            list.addAll(SyConstDict.WoDeDaiKanHeads);
            for (int i = 0; i < list.size(); i++) {
                SyDictVm  dict= list.get(i);
                titles.add(dict.getValue());
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public Fragment getItem(int position) {
            WoDeDaiKanChildFragment fragment=null;
            // The cases differ only in the list index, so XbDaiKanActivity's static fields must
            // hold their filter values before the pager asks for a page. A position above 3
            // returns null.
            switch (position){
                case 0:
                    fragment=WoDeDaiKanChildFragment.newInstance(list.get(0), XbDaiKanActivity.mStartDate, XbDaiKanActivity.mEndDate, XbDaiKanActivity.mPhone);
                    break;
                case 1:
                    fragment=WoDeDaiKanChildFragment.newInstance(list.get(1), XbDaiKanActivity.mStartDate, XbDaiKanActivity.mEndDate, XbDaiKanActivity.mPhone);
                    break;
                case 2:
                    fragment=WoDeDaiKanChildFragment.newInstance(list.get(2), XbDaiKanActivity.mStartDate, XbDaiKanActivity.mEndDate, XbDaiKanActivity.mPhone);
                    break;
                case 3:
                    fragment=WoDeDaiKanChildFragment.newInstance(list.get(3), XbDaiKanActivity.mStartDate, XbDaiKanActivity.mEndDate, XbDaiKanActivity.mPhone);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

    private void registBroadcast() {
        // no receiver is created here, so mReceiver stays null
        if (null == mReceiver) {
        }
        // Subscribes to the clean, time, loupan and customer condition actions plus
        // ACTION_BAOBEI_CHANGED and ACTION_LOGIN, using whatever mReceiver holds at this point.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_CLEAN_CONDITION, BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN, BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    private void unregistBroadcast() {
        // Unregisters only when a receiver is set, then clears the field.
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
