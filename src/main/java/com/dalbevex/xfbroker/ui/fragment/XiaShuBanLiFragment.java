/*
 * Shows a tabbed pager of child list fragments, one tab per entry of
 * SyConstDict.NewHouseVerifyResultDict, with a bottom bar for changing the status of several
 * selected items at once. A broadcast receiver switches batch-selection mode on and off and sets
 * or clears the filter fields. The adapter reads the mode, the filter fields and the shared checks
 * list at the moment it builds each child fragment. The confirm button hands that same checks list
 * to ChangeStatusActivity. onCreateView builds the pager before it registers the receiver, and
 * onDestroy unregisters the receiver.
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
import com.dalbevex.xfbroker.ui.fragment.child.XiaShuZhuChangChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the batch-mode and filter state that the inner adapter passes into every child page.
 */
public class XiaShuBanLiFragment extends Fragment {
	private View view;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * True while batch-selection mode is on; it is passed to each child page created during that
	 * time.
	 */
	private boolean showCheck = false;

	private BroadcastReceiver mReceiver;

	private LinearLayout ll_Bottom;

	/**
	 * One list object, created once and never reassigned, so it is never null; it is passed to
	 * every child page and to ChangeStatusActivity, and it is only emptied through clear().
	 */
	private ArrayList<BulkModificationStateVm> checks = new ArrayList<BulkModificationStateVm>();

	/**
	 * Set from getPn() of the selected SyAutomaticHouseRepository; null means no value is set.
	 */
	private String mXiaoQu;

	/**
	 * Start and end of the date filter, taken from the StartDate and EndDate extras; both are
	 * reset to null together.
	 */
	private Calendar mStartDate;

	private Calendar mEndDate;

	private String mPhone;

	/**
	 * Set from the City extra together with mXiaoQu; the clear-condition branches leave it
	 * unchanged.
	 */
	private SyCityVm mBaoBeiCity;

	private SyCityVm selectCityVm;

	private SySecondAreaVm selectSecondAreaVm;

	private SyAreaVm selectAreaVm;

	private TextView tv_Cancle;

	private TextView tv_Ok;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TAG", "下属办理");
		// Inflates with a null parent, so the layout is not attached here; the returned view is
		// attached by the fragment framework.
		view = inflater.inflate(R.layout.xia_shu_zhuchang_fragment, null);
		initView();
		// Runs after initView because the receiver writes to ll_Bottom, which must already be
		// found.
		registBroadcast();
		return view;
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches this fragment after it is
		// destroyed.
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs2);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager2);
		// Uses the child fragment manager so the pages belong to this fragment and not to the
		// activity.
		viewPager
				.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tabs.setViewPager(viewPager);

		ll_Bottom = (LinearLayout) view.findViewById(R.id.ll_bottom2);
		// The batch bar stays hidden until the batch-mode broadcast arrives.
		ll_Bottom.setVisibility(View.GONE);
		tv_Cancle = (TextView) view.findViewById(R.id.tv_cancle2);
		tv_Ok = (TextView) view.findViewById(R.id.tv_tijiao2);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only sends a broadcast; the receiver below then hides the bar and empties
				// checks, and any other listener for that action can also leave batch mode.
				if (v == tv_Cancle) {
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS);
				} else if (v == tv_Ok) {
					// Because checks is never null, this reduces to an empty check: with zero
					// selections a toast is shown and the activity is not opened.
					if (checks != null && checks.size() == 0) {
						UiHelper.showToast(getActivity(), "请选择需要修改状态的推荐!");
					} else {
						ChangeStatusActivity.show(getActivity(), checks);
					}
					Log.i("", "");
				}
			}
		};
		tv_Cancle.setOnClickListener(listener);
		tv_Ok.setOnClickListener(listener);
	}

	private void registBroadcast() {
		// Creates the receiver only once; unregistBroadcast sets it back to null so a later call
		// builds a new one.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Entering batch mode only shows the bar and sets the flag; checks keeps
					// whatever it already holds.
					if (BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS.equals(action)) {
						ll_Bottom.setVisibility(View.VISIBLE);
						showCheck = true;
					} else if (BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS
							.equals(action)) {
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						checks.clear();
					} else if (BrokerBroadcast.ACTION_SWITCH_FRAGMENT.equals(action)) {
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
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// Each extra is cast directly; an extra that is missing gives null, so the
						// matching filter is cleared rather than left at its old value.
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
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {
						// Both the instanceof test and the null check guard the cast; any other
						// type in Selected leaves mXiaoQu and mBaoBeiCity unchanged.
						Object obj = intent.getExtras().get("Selected");
						if (obj != null && obj instanceof SyAutomaticHouseRepository) {
							SyCityVm city=(SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity=city;
						}
					}
				}
			};
		}
		// Nine actions are registered, but onReceive has no branch for ACTION_CUSTOMER_CONDITION,
		// ACTION_BAOBEI_CHANGED or ACTION_LOGIN, so those broadcasts change nothing here.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS,
				BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS, BrokerBroadcast.ACTION_SWITCH_FRAGMENT,
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN },
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Clearing the field lets a later registBroadcast call register a new receiver and
			// makes a second unregister call do nothing.
			mReceiver = null;
		}
	}

	/**
	 * Builds the tabs from the verify-result dictionary. FragmentPagerAdapter calls getItem only
	 * for a page its fragment manager does not already hold, so later state changes reach only
	 * pages created afterward.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles;
		List<SyDictVm> list;

		public myPagerAdapter(FragmentManager fm) {
			super(fm);
			titles = new ArrayList<String>();
			list = new ArrayList<SyDictVm>();
			// Copies the dictionary entries into a local list so that titles and list stay
			// index-aligned: titles.get(i) is the value of list.get(i).
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			// For example, a dictionary with three entries gives three titles and three tabs, at
			// positions 0, 1 and 2.
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Every case passes the constant 4, list.get(position) and the current state fields,
			// so only the dictionary entry differs between tabs. A position above 23 reaches
			// default and returns null. Position 2 with a five-entry dictionary builds the child
			// for list.get(2).
			switch (position) {
			case 0:

				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(0), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 1:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(1), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);

				break;
			case 2:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(2), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;

			case 3:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(3), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 4:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(4), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 5:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(5), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 6:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(6), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 7:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(7), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 8:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(8), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 9:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(9), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 10:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(10), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 11:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(11), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 12:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(12), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 13:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(13), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 14:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(14), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 15:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(15), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 16:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(16), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 17:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(17), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 18:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(18), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 19:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(19), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 20:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(20), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 21:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(21), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 22:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(22), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			case 23:
				fragment = XiaShuZhuChangChildFragment.newInstance(4,
						list.get(23), showCheck, checks, mXiaoQu, mStartDate,
						mEndDate, mPhone, selectCityVm, selectSecondAreaVm,
						selectAreaVm);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The tab count follows the dictionary size, so getItem is asked only for positions
			// below titles.size().
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns the dictionary value at the same index that getItem uses for that page.
			return titles.get(position);
		}
	}

}
