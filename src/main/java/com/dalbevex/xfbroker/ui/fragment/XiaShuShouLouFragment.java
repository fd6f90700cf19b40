/*
 * Shows a tabbed pager with one child list fragment per entry of a verify-result dictionary, and
 * keeps filter values that arrive by broadcast. onCreateView inflates the layout, links the
 * ViewPager to the tab strip through the inner adapter, and registers a receiver, which onDestroy
 * unregisters. The receiver writes a date range, phone, city and area selections and a house value
 * into fields. The adapter reads those fields only when it builds a page, passing them with that
 * page's dictionary entry to XiaShuShouLouChildFragment.newInstance.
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
import com.dalbevex.xfbroker.ui.fragment.child.XiaShuShouLouChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XiaShuShouLouFragment extends Fragment {

    private View view;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    /**
     * Built once by registBroadcast and reused while non-null; unregistBroadcast sets it back to
     * null.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Written only by the building-selection branch of the receiver; the clean action leaves it
     * unchanged.
     */
    private SyCityVm mBaoBeiCity;

    /**
     * Holds getPn() of the last selected SyAutomaticHouseRepository; the clean action clears it,
     * the time action leaves it alone.
     */
    private String mXiaoQu;
    /**
     * These three are null until a time broadcast sets them, and go back to null on a clean
     * broadcast.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mPhone;


    /**
     * Replaced together by the time broadcast; an extra missing from that intent makes its field
     * null, since getSerializableExtra returns null for absent keys.
     */
    private SyCityVm selectCityVm;
    private SySecondAreaVm selectSecondAreaVm;
    private SyAreaVm selectAreaVm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the framework attaches the returned view and the layout
        // params of the XML root are not resolved against container.
        view = inflater.inflate(R.layout.xia_shu_tuijian_fragment, null);
        // The field view must be assigned before initView, which looks up the tab strip and pager
        // inside it.
        initView();
        registBroadcast();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver cannot fire into a destroyed
        // fragment.
        unregistBroadcast();
        super.onDestroy();
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
        // Uses the child fragment manager so each page is nested under this fragment; the adapter
        // copies the dictionary at construction, so the tab set is fixed from here on.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        // The tab strip reads its titles from the pager's adapter through getPageTitle, so the
        // adapter has to be set on the pager first.
        tabs.setViewPager(viewPager);

    }

    private void registBroadcast() {
        // Reuses an existing receiver instead of building a second one when this runs again before
        // unregistering.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // Clears every filter field except mBaoBeiCity, so pages created after this
                    // get null filters.
                    if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
                        mXiaoQu = null;
                        mStartDate = null;
                        mEndDate = null;
                        mPhone = null;

                        selectCityVm = null;
                        selectSecondAreaVm = null;
                        selectAreaVm = null;

                    } else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {

                        // All six values are overwritten together; mXiaoQu is not touched by this
                        // action.
                        mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
                        mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
                        mPhone = intent.getStringExtra("Phone");

                        selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
                        selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
                        selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");


                    } else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {

                        // Only a SyAutomaticHouseRepository under "Selected" updates the fields; a
                        // null or any other type leaves them unchanged.
                        Object selected = intent.getExtras().get("Selected");
                        if (selected != null && selected instanceof SyAutomaticHouseRepository) {
                            SyCityVm city = (SyCityVm) intent.getExtras().get("City");
                            SyAutomaticHouseRepository house = (SyAutomaticHouseRepository) selected;
                            mXiaoQu = house.getPn();

                            mBaoBeiCity = city;

                        }

                    }
                }
            };
        }

        // Six actions are registered, but onReceive has branches for three; the
        // customer-condition, baobei-changed and login actions match none of them and change
        // nothing.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                        BrokerBroadcast.ACTION_CLEAN_CONDITION, BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
                        BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
                        BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED,
                        BrokerBroadcast.ACTION_LOGIN},
                mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            // Clearing the field makes a second call a no-op and lets a later registBroadcast
            // build a new receiver.
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Because it is a FragmentPagerAdapter, getItem runs only when no fragment exists yet for a
     * position, so filter changes after a page is created do not reach that page through this
     * class.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        List<String> titles = new ArrayList<String>();
        List<SyDictVm> list = new ArrayList<SyDictVm>();

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
            // titles is filled in the same order as list, so titles[i] is always the value of
            // list[i] and both lists have the same size.
            list.addAll(SyConstDict.NewHouseVerifyResultDict);
            for (int i = 0; i < list.size(); i++) {
                SyDictVm dict = list.get(i);
                titles.add(dict.getValue());
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each case passes the constant 1, the dictionary entry at the same index, and the
            // current filter fields.
            XiaShuShouLouChildFragment fragment = null;

            switch (position) {

                case 0:
                    // For example, position 0 gets list.get(0), whose getValue() is also the first
                    // tab title.
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(0), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 1:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(1), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 2:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(2), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 3:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(3), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;

                case 4:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(4), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 5:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(5), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;

                case 6:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(6), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 7:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(7), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 8:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(8), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;

                case 9:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(9), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 10:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(10), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;


                case 11:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(11), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 12:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(12), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 13:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(13), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;


                case 14:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(14), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 15:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(15), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 16:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(16), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;


                case 17:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(17), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 18:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(18), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 19:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(19), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;

                case 20:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(20), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 21:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(21), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 22:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(22), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;
                case 23:
                    fragment = XiaShuShouLouChildFragment.newInstance(1, list.get(23), mXiaoQu, mStartDate, mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
                    break;

            }
            // The switch covers positions 0 through 23 only; for any other position fragment stays
            // null and null is returned.
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the dictionary size, so it can be larger than the 24
            // positions handled by getItem.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so each tab title matches the dictionary entry given
            // to its page.
            return titles.get(position);
        }

    }


}
