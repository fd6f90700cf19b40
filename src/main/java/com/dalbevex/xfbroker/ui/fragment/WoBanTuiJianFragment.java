/*
 * Shows new-house recommendations in tabs, one tab for each entry of the verification-result
 * dictionary, and builds each tab as a child page from the current selection mode, selected items
 * and filter values. A broadcast receiver is registered when the view is created and unregistered
 * in onDestroy, and it is what changes that state: it shows or hides the bottom bar for batch
 * status changes, clears the selection, and stores or clears the filter conditions. The bar's
 * cancel button broadcasts the cancel action back to that receiver, and its submit button opens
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
import com.dalbevex.xfbroker.ui.fragment.child.GuanLiTuiJianChildFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我办推荐
 */
public class WoBanTuiJianFragment extends Fragment {
	private View view;// 布局视图

	private PagerSlidingTabStrip tabs;// 按审核结果分页的标签栏
	private ViewPager viewPager;// PagerSlidingTabStrip的item 视图容器
	/**
	 * Created once in registBroadcast and reused on later calls until unregistBroadcast sets it
	 * back to null, so the next registration builds a new one.
	 */
	private BroadcastReceiver mReceiver;

	private LinearLayout ll_Bottom;
	private TextView tv_Cancle, tv_Ok;

	/**
	 * True while batch status editing is on. Only the receiver sets or clears it, and getItem
	 * reads it, so a page starts in whatever mode is current when it is created.
	 */
	private boolean showCheck = false;
	// 被选择修改状态的新房推荐
	private ArrayList<BulkModificationStateVm> checks = new ArrayList<>();

	// 筛选条件
	private String mXiaoQu;// 小区名称
	/**
	 * The filter fields below are written only by the receiver and are read in getItem when a page
	 * is built.
	 */
	private Calendar mStartDate; // 添加时间 开始
	private Calendar mEndDate;// 添加时间 结束
	private String mPhone;// 电话
	private SyCityVm mBaoBeiCity;//小区包含的报备城市(如果未指定小区,则是空)

	private SyCityVm selectCityVm;// 筛选条件-选中的城市
	private SySecondAreaVm selectSecondAreaVm;// 筛选条件-选中的城市下级区域
	private SyAreaVm selectAreaVm;// 筛选条件-选中的城市下级区域(三级)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("TAG", "我办推荐");
		view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
		// initView must run before registBroadcast, because the receiver shows and hides
		// ll_Bottom, which initView looks up.
		initView();
		registBroadcast();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregistering before the superclass call means broadcasts no longer reach this fragment
		// while it is being torn down.
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Uses this fragment's child fragment manager, so the child pages belong to this fragment
		// rather than to the activity.
		viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		// The tab strip reads its tab count and titles from the pager's adapter, so the adapter
		// has to be set before the strip is bound.
		tabs.setViewPager(viewPager);

		ll_Bottom = (LinearLayout) view.findViewById(R.id.ll_bottom1);
		// The bar stays hidden until the batch-modification broadcast arrives.
		ll_Bottom.setVisibility(View.GONE);
		tv_Cancle = (TextView) view.findViewById(R.id.tv_cancle1);
		tv_Ok = (TextView) view.findViewById(R.id.tv_tijiao1);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == tv_Cancle) {// 取消
					// Cancel does not reset anything here. It relies on the broadcast reaching the
					// receiver below, which listens for this action and hides the bar and clears
					// checks.
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS);
				} else if (v == tv_Ok) {// 提交
					// An empty selection only shows a toast. For example, with three items checked
					// the activity opens with those three, and with zero checked nothing opens.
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
		// The null check lets repeated calls reuse the receiver that is already built rather than
		// create a second anonymous instance.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Actions are matched in order. ACTION_CUSTOMER_CONDITION,
					// ACTION_BAOBEI_CHANGED and ACTION_LOGIN are registered below but match no
					// branch, so they leave the state as it is.
					if (BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS.equals(action)) {
						// 批量修改状态
						ll_Bottom.setVisibility(View.VISIBLE);
						showCheck = true;
					} else if (BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS.equals(action)) {
						// 取消批量修改状态
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						// The list is cleared in place rather than replaced, so the object already
						// handed to pages and to ChangeStatusActivity keeps its identity.
						checks.clear();
					} else if (BrokerBroadcast.ACTION_SWITCH_FRAGMENT.equals(action)) {
						// 切换Fragment
						ll_Bottom.setVisibility(View.GONE);
						showCheck = false;
						checks.clear();
						// Switching does everything the cancel branch does and also drops every
						// filter except mBaoBeiCity.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						// 清空筛选条件
						mXiaoQu = null;
						// Unlike the switch action, this clears only the filters and leaves
						// selection mode, the bottom bar and the checked items unchanged.
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// 获取筛选条件_<添加时间_时间段>
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						// Each of these fields is overwritten from its extra, and a missing extra
						// reads as null. A broadcast that carries only StartDate and EndDate
						// therefore also clears the phone and the city and area choices.
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {
						// 获取筛选条件_<楼盘>
						Object obj = intent.getExtras().get("Selected");
						// Only a SyAutomaticHouseRepository selection updates the filter. A null
						// or any other object leaves mXiaoQu and mBaoBeiCity unchanged.
						if (obj != null) {
							if (obj instanceof SyAutomaticHouseRepository) {
								SyCityVm city = (SyCityVm)intent.getExtras().get("City");
								SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
								mXiaoQu = xq.getPn();
								mBaoBeiCity = city;
							}
						}

					}
				}
			};
		}
		// All nine actions go to the same receiver, which tells them apart by getAction.
		BrokerBroadcast.registBroadcastReceiver(new String[]{
				BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS, BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS,
				BrokerBroadcast.ACTION_SWITCH_FRAGMENT, BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN
		}, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * The adapter builds one page per verification-result dictionary entry, passing in the outer
	 * fragment's current selection and filter state.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		List<String> titles = new ArrayList<String>();
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		public myPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
			// The tab count and order come straight from the dictionary, and each title is the
			// entry's value, so entry i becomes page i with title i.
			list.addAll(SyConstDict.NewHouseVerifyResultDict);
			for (int i = 0; i < list.size(); i++) {
				SyDictVm dict = list.get(i);
				titles.add(dict.getValue());
			}
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			GuanLiTuiJianChildFragment fragment = null;
			// Position i builds a page for list.get(i); for example, position 3 gets the fourth
			// dictionary entry, shown under titles.get(3). FragmentPagerAdapter calls getItem only
			// for pages not already held by the fragment manager, so later filter or mode changes
			// reach only pages created afterwards.
			switch (position) {
				case 0:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(0), showCheck, checks, mXiaoQu, mStartDate,
							mEndDate, mPhone, selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 1:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(1), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 2:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(2), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 3:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(3), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 4:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(4), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 5:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(5), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 6:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(6), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 7:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(7), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 8:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(8), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 9:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(9), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 10:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(10), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 11:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(11), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 12:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(12), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 13:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(13), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 14:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(14), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 15:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(15), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 16:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(16), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 17:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(17), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 18:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(18), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 19:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(19), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 20:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(20), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 21:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(21), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 22:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(22), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
				case 23:
					fragment = GuanLiTuiJianChildFragment.newInstance(2,
							list.get(23), showCheck, checks, mXiaoQu, mStartDate, mEndDate, mPhone
							,selectCityVm, selectSecondAreaVm, selectAreaVm);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// This equals the number of dictionary entries copied in the constructor, which bounds
			// the positions the pager asks for.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles are the dictionary values collected in the constructor, in the same order
			// as the pages.
			return titles.get(position);
		}
	}
}
