/*
 * Hosts four detail pages under a tab strip. The tab titles are the values of
 * SyConstDict.TuiJianDetailsHeads, and positions 0 to 3 create TuiJianXinXiDetailsFragment,
 * TuiJianProcessFragment, GenJinFragment and DaiKanXinXiFragment in that order. onCreateView calls
 * registBroadcast before initView, and onDestroy calls unregistBroadcast.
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
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;

import java.util.ArrayList;
import java.util.List;

public class XbTuiJianDetailsFragment extends Fragment {
    private View view;
    private BroadcastReceiver mReceiver;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the wo_de_tuijian_fragment layout with XbWoDeDaiKanFragment, so that layout must
        // provide the tabs and viewPager ids that initView looks up.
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

        // The pages use the child fragment manager, so they are nested under this
        // fragment.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(viewPager);
    }

    class myPagerAdapter extends FragmentPagerAdapter {

        List<String> titles = new ArrayList<>();

        /**
         * Holds a copy of TuiJianDetailsHeads; titles is filled from it in the same order, so tab
         * i shows entry i's value.
         */
        List<SyDictVm> list=new ArrayList<>();
        public myPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            list.addAll(SyConstDict.TuiJianDetailsHeads);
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
            // Typed as BaseTitlebarFragment, so each page class chosen below must extend it.
            BaseTitlebarFragment fragment=null;
            // Pages are created with no arguments and take no dictionary entry; a position above 3
            // returns null.
            switch (position){
                case 0:
                    fragment=new TuiJianXinXiDetailsFragment();
                    break;
                case 1:
                     fragment=new TuiJianProcessFragment();
                    break;
                case 2:
                    fragment=new GenJinFragment();
                    break;
                case 3:
                    fragment=new DaiKanXinXiFragment();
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
        // ACTION_BAOBEI_CHANGED and ACTION_LOGIN, passing whatever mReceiver holds at this point.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_CLEAN_CONDITION, BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN, BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    private void unregistBroadcast() {
        // Acts only when a receiver is set, then clears the field.
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
