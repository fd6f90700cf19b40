/*
 * Shows a tab strip over a ViewPager with one page per entry of SyConstDict.ShenQingHeads, using
 * each entry's value as the tab title. onCreateView inflates the layout, wires the pager and tabs
 * in initView, and registers a receiver for ACTION_BAOBEI_CHANGED and ACTION_LOGIN. onDestroy
 * unregisters that receiver. Each page is an XbShenQingChildFragment that gets its dictionary
 * entry plus this fragment's filter fields, read at the moment the page is created.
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
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XbShengQinFragment extends Fragment {
    private View view;
    private BroadcastReceiver mReceiver;
    /**
     * Filter state handed to every child page in getItem; a page receives the values these fields
     * hold when the adapter first builds it.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mXiaoQu;
    private String mPhone;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;

    private SyCityVm mBaoBeiCity;
    private SyAreaVm selectAreaVm;
    private SyCityVm selectCityVm;
    private SySecondAreaVm selectSecondAreaVm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params on the XML root are not resolved against the
        // container.
        view = inflater.inflate(R.layout.xb_shengqin_fragment, null);

        initView();
        // The receiver is created on first use and kept until onDestroy unregisters it and clears
        // the field.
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

        // The adapter is built on getChildFragmentManager(), so the pages belong to this
        // fragment rather than to the activity.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(viewPager);


    }

    class myPagerAdapter extends FragmentPagerAdapter {

        /**
         * titles mirrors list index by index, so getCount and getPageTitle follow the size and
         * order of ShenQingHeads.
         */
        List<String> titles = new ArrayList<>();
        List<SyDictVm> list = new ArrayList<>();

        public myPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Copies the entries into the adapter's own list rather than holding the shared
            // dictionary list itself.
            list.addAll(SyConstDict.ShenQingHeads);
            for (int i = 0; i < list.size(); i++) {
                SyDictVm dict = list.get(i);
                titles.add(dict.getValue());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 3 each pass the matching dictionary entry, with 0 as the first
            // argument for every page; any other position leaves fragment null.
            switch (position){
                case 0:
                    fragment = XbShenQingChildFragment.newInstance(0, list.get(0),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
                    break;
                case 1:
                    fragment = XbShenQingChildFragment.newInstance(0, list.get(1),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
                    break;
                case 2:
                    fragment = XbShenQingChildFragment.newInstance(0, list.get(2),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
                    break;
                case 3:
                    fragment = XbShenQingChildFragment.newInstance(0, list.get(3),mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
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
        // Builds the receiver only once, so a repeated call reuses the existing instance.
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    intent.getAction();
                }
            };
        }
        // Subscribes the receiver to both actions in a single call.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_BAOBEI_CHANGED,BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    private void unregistBroadcast() {
        // The null check makes a second call do nothing, and clearing the field lets a later
        // registBroadcast build a fresh receiver.
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
