/*
 * Shows a paged, pull-to-refresh list of items through TuiJianListAdapter1, filtered by conditions
 * that arrive as broadcasts. The lifecycle methods create the PtrlListContent, wire the list and
 * receiver, and load page one on activity creation and on each resume; paging requests come back
 * through getPageData. getPageData builds the parameters from the shared filter fields, cancels
 * the previous callback and picks the OpenApi call from the key of mStatus rather than from type.
 * The receiver updates those fields and reloads page one.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseTuiJianFragment1 extends BaseTitlebarFragment implements View.OnClickListener {
	/**
	 * Created in onCreateView; the other lifecycle methods and the receiver assume it already
	 * exists.
	 */
	private PtrlListContent mPtrlContent;

	private ListView mListView;

	/**
	 * One static formatter shared by all instances, used for the St and Et dates.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Holds the callback of the request in flight, so a newer request can cancel it.
	 */
	private ApiResponseBase mLastCb;
	private UnReadRelatedMeDao dao;
	private TuiJianListAdapter1 mAdapter;
	/* 筛选条件 选项 start */
	private BroadcastReceiver mReceiver;// 查询选项变化监听

	/**
	 * Its key picks the endpoint in getPageData, so it must stay non-null once a page is
	 * requested.
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian;
	protected int type = 0;
	protected SyCityVm selectCityVm;// 城镇
	private SyCityVm mBaoBeiCity;
	protected SySecondAreaVm selectSecondAreaVm;// 城镇区域
	protected SyAreaVm selectAreaVm;
	protected Calendar mStartDate, mEndDate;// 推荐日期
	protected String mPhone;// 手机号
	protected String mXiaoQu;// 小区
	/**
	 * Initialised from the host activity and changed by the customer-condition broadcast.
	 */
	private String Uid;// 潜客
	private String id;
	private int sx = 100;;

	/* 筛选条件 选项 end */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a TuiJianFragmentActivity, or this cast throws
		// ClassCastException.
		Uid = ((TuiJianFragmentActivity) getActivity()).getUid();
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		mPtrlContent = new PtrlListContent(getActivity()) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的推荐信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		initView();
		// The receiver lives from here until onDestroy, not just while the fragment is visible.
		registBroadcast();
		return mPtrlContent.getView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	 @Override
	 public void onResume() {
	 super.onResume();
	 // Every resume refetches page one, so the list reflects changes made on other screens.
	 mPtrlContent.loadInitialPage(true);
	 }

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		dao = new UnReadRelatedMeDao();
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		mAdapter = new TuiJianListAdapter1();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		Drawable divider = getResources().getDrawable(R.drawable.divider);
		mListView.setDivider(divider);
		float dividerHeight = 1.0F;
		// The 1 dp divider is converted to pixels for the current display.
		mListView.setDividerHeight(LocalDisplay.dp2px(dividerHeight));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Object obj = mListView.getItemAtPosition(position);
				// Only SyListContentVm items open the details screen with their id.
				if (obj != null && obj instanceof SyListContentVm) {
					XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) obj).getId());
				}
			}
		});
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// The status adds no request parameter here; it only selects the endpoint further down.
		if (mStatus != null && mStatus != ConstDefine.BuXian) {
		}

		if (mStartDate != null)// 开始时间
			params.put("St", sdf.format(mStartDate.getTime()));
		if (mEndDate != null)// 结束时间
			params.put("Et", sdf.format(mEndDate.getTime()));
		if (!StringUtils.isEmpty(mPhone))// 手机号
			params.put("Tel", mPhone);
		if (!StringUtils.isEmpty(mXiaoQu))// 楼盘名称
			params.put("Q", mXiaoQu);

		// A null or empty Uid sends no customer filter.
		if (!StringUtils.isEmpty(Uid) && Uid != null)// 潜客
			params.put("Uid", Uid);

		// Cid comes from the most specific region set: area, then second area, then city.
		if (selectAreaVm != null)
			params.put("Cid", selectAreaVm.getId());
		else if (selectSecondAreaVm != null)
			params.put("Cid", selectSecondAreaVm.getId());
		else if (selectCityVm != null)
			params.put("Cid", selectCityVm.getId());
		// Cancels the previous callback so its late response cannot mix into the new list.
		if (mLastCb != null)
			mLastCb.cancel();
		/**
		 * 清除未读条数
		 */
		if (refresh) {
			// A refresh resets the broker's stored unread count to 0.
			dao.setNewHouseDemand(id, 0);
		}
		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				SyLouPanList louPanList = null;
				// Code 1 means success. Page 1 clears the adapter first, so a first page with no
				// rows leaves the list empty.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.setShowShare(false);
						mAdapter.notifyDataSetChanged();
					}
				}

				if (louPanList != null) {
					// Later pages are appended only when their response is complete.
					if (pageIndex == 1 || completed) {
						if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {

							mAdapter.addDemandList(louPanList.getList());
							mAdapter.setShowShare(false);
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}

					if (completed) {
						// The current page and the page count let the list decide whether to offer
						// another page.
						mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						// A failed or empty response only ends the loading state.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};
		mLastCb.setToast(false);
		// Key 100 calls GetNewHouseALLDemandNewList without the refresh flag, and keys 1, 2 and 3
		// call the other three endpoints with it. Any other key sends no request.
		if (mStatus.getKey() == 100) {
			OpenApi.GetNewHouseALLDemandNewList(params, mLastCb);
		} else if (mStatus.getKey() == 1) {
			OpenApi.getNewHouseDemandNewlList(params, refresh, mLastCb);
		} else if (mStatus.getKey() == 2) {

			OpenApi.getMyDauBanFragment(params, refresh, mLastCb);
		} else if (mStatus.getKey() == 3) {
			OpenApi.getNewHouseDemandManagerListUrl(params, refresh, mLastCb);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/* 筛选条件 选项 start */

	private void registBroadcast() {
		// Built once and reused whenever the receiver is registered again.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {// 清空条件
						// Uid and mStatus keep their values through a clear.
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {// 按照推荐日期 和 手机号
						// All six filter fields are overwritten, and any extra that is absent
						// becomes null.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						;
						mPhone = intent.getStringExtra("Phone");
						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");

						mPtrlContent.loadInitialPage(true);

					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {// 意向楼盘
						Object obj = intent.getExtras().get("Selected");
						if (obj != null) {
							// mXiaoQu changes only for a SyAutomaticHouseRepository selection, but
							// page one reloads either way.
							if (obj instanceof SyAutomaticHouseRepository) {
								SyCityVm city = (SyCityVm) intent.getExtras().get("City");
								SyAutomaticHouseRepository sys = (SyAutomaticHouseRepository) obj;
								mXiaoQu = sys.getPn();
								mBaoBeiCity = city;
							}
						}

						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_CUSTOMER_CONDITION.equals(action)) {
						// A broadcast without the "Cutomer" extra sets Uid to null, which removes
						// the customer filter.
						Uid = intent.getStringExtra("Cutomer");
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(action)) {
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_LOGIN.equals(action)) {
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION,// 清空
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,// 推荐日期 手机号
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,// 意向楼盘
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,// 潜客
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,// 包贝切换
				BrokerBroadcast.ACTION_LOGIN },// 登陆
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Setting the field to null lets a later registration create a fresh receiver.
			mReceiver = null;
		}
	}

}
