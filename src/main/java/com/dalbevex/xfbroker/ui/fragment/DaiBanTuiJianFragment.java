/*
 * Shows a tabbed pager of recommendation lists, one child page per entry of the new-house
 * verify-result dictionary, and keeps the batch status-change mode and filter conditions that each
 * page is built with. A broadcast receiver, registered when the view is created and unregistered
 * on destroy, flips the bottom batch bar and showCheck, clears the selected list and sets or
 * resets the filter fields. The pager adapter reads those fields only when it creates a page,
 * passing them with the shared checks list into KeQiangTuiJianChildFragment.newInstance. The
 * bottom bar's buttons either broadcast a cancel, which this same receiver handles, or open
 * ChangeStatusActivity with the selected items.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ChangeStatusActivity;
import com.dalbevex.xfbroker.ui.fragment.child.KeQiangTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Most fields are written only by the broadcast receiver and read by the pager adapter, so their
 * values at the moment a page is first built are what that page gets.
 */
public class DaiBanTuiJianFragment extends Fragment {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private View view;
	// 批量修改状态.
	private LinearLayout ll_Bottom;
	/**
	 * Cancel and submit buttons inside ll_Bottom, which stays hidden until a batch-modify
	 * broadcast arrives.
	 */
	private TextView tv_Cancle;
	private TextView tv_Ok;
	// 是否显示选择框.
	private boolean showCheck = false;
	// 被选中的推荐的信息.
	private ArrayList<BulkModificationStateVm> checks = new ArrayList<BulkModificationStateVm>();
	// 筛选条件.
	private String mXiaoQu; // 小区名字
	/**
	 * Both dates, the phone and the three area selections below are replaced together by the
	 * time-condition broadcast and nulled together by the switch and clean broadcasts.
	 */
	private Calendar mStartDate; // 时间条件1
	private Calendar mEndDate; // 时间条件2
	private String mPhone; // 电话号码
    private SyCityVm selectCityVm;
    private SySecondAreaVm selectSecondAreaVm;
    private SyAreaVm selectAreaVm;
    /**
     * Set only by the building-selection broadcast, and not reset by the clean or switch branches,
     * unlike the other filters.
     */
    private SyCityVm mBaoBeiCity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TAG", "待办推荐");
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		view = inflater.inflate(R.layout.xia_shu_tuijian_fragment, null);
		initView();
		// Registered here rather than in onCreate, so the receiver only runs once the views it
		// touches have been found by initView.
		registBroadcast();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreateView, so broadcasts stop
		// reaching a destroyed fragment.
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
		// The adapter must be set before tabs.setViewPager, since the strip builds its tabs from
		// the adapter's page count and titles.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);

		ll_Bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		// Starts hidden so batch mode is off until ACTION_PILIANG_XIUGAI_STATUS is received.
		ll_Bottom.setVisibility(View.GONE);
		tv_Cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_Ok = (TextView) view.findViewById(R.id.tv_tijiao);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves both buttons and tells them apart by comparing the clicked
				// view with the stored references.
				if (v == tv_Cancle) {
					// 发通知取消批量修改状态
					BrokerBroadcast
							.broadcastAction(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS);
				} else if (v == tv_Ok) {
					// 跳转到修改状态页面
					if (checks != null && checks.size() == 0) {
						UiHelper.showToast(getActivity(), "请选择需要修改状态的推荐!");
					} else {
						// Receives the same checks list that the child pages were given when
						// created.
						ChangeStatusActivity.show(getActivity(), checks);
					}
					Log.i("", "");
				}
			}
		};
		tv_Cancle.setOnClickListener(listener);
		tv_Ok.setOnClickListener(listener);
	}

	// 广播
	private BroadcastReceiver mReceiver;

	private void registBroadcast() {
		// The null check reuses an existing receiver object; unregistBroadcast sets it back to
		// null, so the next registration after a destroy builds a fresh one.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS
							.equals(action)) { // 进入批量修改状态
						// Showing the bar and setting showCheck only affects pages the adapter
						// creates afterwards; existing pages are not rebuilt by this code.
						ll_Bottom.setVisibility(View.VISIBLE);
						showCheck = true;
					} else if (BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS
							.equals(action)) { // 取消批量修改状态
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						// Clearing instead of replacing the list keeps the same list object that
						// was handed to the child pages and to the submit button.
						checks.clear();
					} else if (BrokerBroadcast.ACTION_SWITCH_FRAGMENT
							.equals(action)) {
						// Switching pages ends batch mode like a cancel and also drops every
						// filter except mBaoBeiCity.
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						checks.clear();
						// 切换Fragment
						// 清理筛选条件.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
                        selectCityVm = null;
                        selectSecondAreaVm = null;
                        selectAreaVm = null;
					}else if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)){
						// 清理筛选条件.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
                        selectCityVm = null;
                        selectSecondAreaVm = null;
                        selectAreaVm = null;
					}else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)){
						// Each field is overwritten from this intent; an extra the sender left out
						// becomes null, so a time broadcast without a phone also clears mPhone.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
                        selectCityVm = (SyCityVm)intent.getSerializableExtra("SyCityVm");
                        selectSecondAreaVm = (SySecondAreaVm)intent.getSerializableExtra("SySecondAreaVm");
                        selectAreaVm = (SyAreaVm)intent.getSerializableExtra("SyAreaVm");
					}else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)){
						Object obj = intent.getExtras().get("Selected");
						// Only a SyAutomaticHouseRepository selection is used; any other value, or
						// a missing one, leaves mXiaoQu and mBaoBeiCity unchanged.
						if (obj != null && obj instanceof SyAutomaticHouseRepository){
							SyCityVm city = (SyCityVm)intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository)obj;
							// The filter keeps only the value from getPn, not the whole selected
							// object.
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
					}
				}
			};
		}

		// 注册广播
		BrokerBroadcast
				.registBroadcastReceiver(new String[] {
						BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS,
						BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS,
						BrokerBroadcast.ACTION_SWITCH_FRAGMENT,
						BrokerBroadcast.ACTION_CLEAN_CONDITION,
						BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
						BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
						BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
						BrokerBroadcast.ACTION_BAOBEI_CHANGED,
						BrokerBroadcast.ACTION_LOGIN
						}, mReceiver);
	}

	/**
	 * 取消注册广播.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			// Setting mReceiver to null after unregistering makes a second call a no-op.
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Pages come from the child FragmentManager, and FragmentPagerAdapter keeps and reuses each
	 * page once getItem has made it, so later filter or batch changes do not reach pages already
	 * built.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// Page order and count follow the dictionary order; the same index selects both a
			// page's title and the entry passed to its child fragment.
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				// Tab titles are the dictionary display values, e.g. a dictionary of four entries
				// gives four tabs titled with their getValue strings.
				titles.add(dict.getValue());
			}

		}

		@Override
		public Fragment getItem(int position) {
            Fragment result = null;
			// Every case differs only in the index passed to list.get, which equals the position,
			// and all pass the constant 3 and the current filter and batch fields.
			switch (position) {
                case 0:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(0), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 1:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(1), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 2:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(2), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 3:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(3), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 4:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(4), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 5:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(5), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 6:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(6), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 7:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(7), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 8:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(8), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 9:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(9), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 10:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(10), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
                    break;
                case 11:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(11), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 12:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(12), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 13:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(13), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 14:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(14), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 15:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(15), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 16:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(16), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 17:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(17), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 18:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(18), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 19:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(19), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 20:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(20), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 21:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(21), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 22:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(22), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
                case 23:
                    result = KeQiangTuiJianChildFragment.newInstance(3,list.get(23), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);break;
            }
			return result;
		}

		@Override
		public int getCount() {
			// The page count is the dictionary size copied in the constructor, so positions asked
			// of getItem run from 0 to size minus 1.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same index as getItem, so a tab's label matches the dictionary entry of its
			// page.
			return titles.get(position);
		}

	}

}
