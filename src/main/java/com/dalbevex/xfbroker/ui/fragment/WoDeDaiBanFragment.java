/*
 * Shows a tab strip over a pager with one child list fragment per entry of
 * SyConstDict.NewHouseVerifyResultDict, and keeps the state those children are built with: a
 * check-mode flag, a shared list of checked items and a set of filter values. A broadcast receiver
 * is registered when the view is created and removed in onDestroy, and it updates that state. One
 * action shows the bottom bar and turns check mode on, the cancel action hides the bar and empties
 * the checks, and other actions clear or load the filters. The bar's cancel button sends the
 * cancel broadcast, which this same receiver then handles, while its submit button opens
 * ChangeStatusActivity with the checked items. The state is read only when the pager adapter
 * creates a child, so children already built keep the values they were given.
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
import com.dalbevex.xfbroker.ui.fragment.child.WoDeDaiBanChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WoDeDaiBanFragment extends Fragment {
	private View view;

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	/**
	 * Check-mode flag, false until the batch-change broadcast arrives, and handed to each child as
	 * the adapter creates it.
	 */
	private boolean showCheck = false;
	/**
	 * Items picked for a batch status change; this one list object is passed to every child and to
	 * ChangeStatusActivity, and the receiver empties it with clear() rather than replacing it.
	 */
	private ArrayList<BulkModificationStateVm> checks = new ArrayList<BulkModificationStateVm>();
	/**
	 * Bottom bar with cancel and submit; every receiver branch that changes showCheck sets its
	 * visibility in the same step, so it is visible exactly while check mode is on.
	 */
	private LinearLayout ll_Bottom;
	private TextView tv_Cancle;
	private TextView tv_Ok;

	private BroadcastReceiver mReceiver;

	/**
	 * These filter fields are set or cleared only by the receiver and are read when getItem builds
	 * a child.
	 */
	private String mXiaoQu; //选择的小区
	/**
	 * Set together with mXiaoQu from the "City" extra; unlike the other filters, neither the
	 * switch nor the clean action resets it.
	 */
	private SyCityVm mBaoBeiCity; //保备的城市
	private Calendar mStartDate; //开始时间
	private Calendar mEndDate; //结束时间
	private String mPhone; //客户手机号

	/**
	 * Loaded together from the time-condition broadcast and cleared by both reset actions.
	 */
	private SyCityVm selectCityVm;// 选中的城市
	private SySecondAreaVm selectSecondAreaVm;// 选中的二级区域
	private SyAreaVm selectAreaVm;// 选中的区域

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("TAG", "下属办理");
		view = inflater.inflate(R.layout.wode_daiban_fragment, null);
		initView();
		// Registered only after initView, since the receiver's handlers touch ll_Bottom, which
		// initView assigns.
		registBroadcast();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onCreateView; unregistBroadcast also nulls mReceiver so
		// a later registBroadcast builds a fresh receiver.
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs3);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager3);
		// The adapter uses the child fragment manager, so the tab fragments are nested in this
		// fragment and not owned by the activity.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);

		ll_Bottom = (LinearLayout) view.findViewById(R.id.ll_bottom3);
		// Hidden at start to match showCheck starting as false.
		ll_Bottom.setVisibility(View.GONE);
		tv_Cancle = (TextView) view.findViewById(R.id.tv_cancle3);
		tv_Ok = (TextView) view.findViewById(R.id.tv_tijiao3);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both buttons and tells them apart by view identity.
				if(v == tv_Cancle){
					// Cancel does not reset state directly; it broadcasts, and this fragment's own
					// receiver then hides the bar, turns check mode off and clears checks.
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS);

				} else if(v == tv_Ok){
					// With an empty list only a toast is shown: zero checked items gives the
					// toast, while two checked items open ChangeStatusActivity with that list of
					// two.
					if(checks != null && checks.size() == 0){
						UiHelper.showToast(getActivity(), "请选择需要修改状态的推荐!");
					} else {
						ChangeStatusActivity.show(getActivity(), checks);
					}

					Log.i("","");
				}
			}
		};

		tv_Cancle.setOnClickListener(listener);
		tv_Ok.setOnClickListener(listener);
	}

	/**
	 * Tab titles and page data come from the same copied list, so index i of titles and of list
	 * always describe the same tab.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			// addAll copies the dictionary's entries into a new list when the adapter is built, so
			// the tab set is fixed for this adapter.
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Each case passes list.get(position), the constant 5 and the current field values;
			// position 2, for example, builds a child for the third dict entry, titled by that
			// entry's getValue(). Positions above 23 reach default and return null.
			// FragmentPagerAdapter calls this only when no fragment for the position exists yet,
			// so later field changes do not reach a child already created.
			WoDeDaiBanChildFragment fragmentChild = null;
			switch (position) {
				case 0:
					 fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(0), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 1:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(1), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 2:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(2), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 3:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(3), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 4:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(4), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 5:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(5), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 6:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(6), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 7:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(7), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 8:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(8), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 9:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(9), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 10:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(10), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 11:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(11), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 12:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(12), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 13:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(13), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 14:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(14), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 15:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(15), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 16:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(16), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 17:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(17), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 18:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(18), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 19:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(19), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 20:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(20), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 21:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(21), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 22:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(22), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				case 23:
					fragmentChild = WoDeDaiBanChildFragment.newInstance(5, list.get(23), showCheck, checks,mXiaoQu,mStartDate,mEndDate,mPhone,selectCityVm,selectSecondAreaVm,selectAreaVm);
					 break;
				default:
					 break;
				}
			return fragmentChild;
		}

		@Override
		public int getCount() {
			// The count comes from the dict size, while getItem builds children only for positions
			// 0 to 23.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	private void registBroadcast() {

		// An existing receiver is reused; a new one is made only while the field is null, which is
		// the case on the first call and after unregistBroadcast.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if(BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS.equals(action)){//批量修改状态

						// Turns check mode on without touching checks, so the list keeps whatever
						// it already holds.
						ll_Bottom.setVisibility(View.VISIBLE);
						showCheck = true;

					} else if(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS.equals(action)){//取消批量修改状态

						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						checks.clear();

					} else if (BrokerBroadcast.ACTION_SWITCH_FRAGMENT.equals(action)) {
						// Switching fragments resets check mode, checked items and every filter
						// except mBaoBeiCity.
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						checks.clear();
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						// Clearing conditions resets the filters only, so check mode and the
						// checked items survive.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					}

					else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// getSerializableExtra and getStringExtra return null for an absent extra,
						// so a broadcast lacking a key clears that field; mXiaoQu is not touched
						// on this path.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
					}

					else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {
						// The name is taken only when "Selected" holds a
						// SyAutomaticHouseRepository; any other or missing value leaves mXiaoQu
						// and mBaoBeiCity unchanged.
						Object obj = intent.getExtras().get("Selected");
						if(obj != null && obj instanceof SyAutomaticHouseRepository) {
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}

					}

				}
			};
		}
		// The customer-condition, baobei-changed and login actions registered here match no branch
		// in onReceive, so receiving them changes nothing in this fragment.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
						BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS,
						BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS,
						BrokerBroadcast.ACTION_SWITCH_FRAGMENT,
						BrokerBroadcast.ACTION_CLEAN_CONDITION,
						BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
						BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
						BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
						BrokerBroadcast.ACTION_BAOBEI_CHANGED,
						BrokerBroadcast.ACTION_LOGIN,
				},
				mReceiver);
	}

	private void unregistBroadcast() {
		// The null check makes a repeated call do nothing; clearing the field lets registBroadcast
		// create a new receiver later.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}


}
