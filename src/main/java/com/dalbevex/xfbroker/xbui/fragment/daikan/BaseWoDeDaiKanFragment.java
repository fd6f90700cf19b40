/*
 * Shows the broker's own take-look records as a paged, pull-to-refresh list. It is requested with
 * "Ismy" set to true and narrowed by the same filters as BaseDaiKanGuanLiFragment, but the status
 * goes under "Ds". onCreateView creates the PtrlListContent, whose getPage calls getPageData, sets
 * up the list in initView and registers the filter receiver; onActivityCreated starts the first
 * load. The receiver writes the filter fields and reloads page 1, getPageData reads them for each
 * request, and mLastCb tracks the in-flight call. Tapping a row opens its details screen.
 */
package com.dalbevex.xfbroker.xbui.fragment.daikan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.dalbevex.api.bean.SyDaiKanList;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.DaiKanListAdapter;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseWoDeDaiKanFragment extends BaseTitlebarFragment implements View.OnClickListener {

	private UnReadRelatedMeDao dao;
	protected String mXiaoQu;
	private SyCityVm mBaoBeiCity;
	protected Calendar mStartDate;
	protected Calendar mEndDate;
	/**
	 * A status of BuXian means no "Ds" parameter is added.
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian;
	protected String mPhone;

	protected SyCityVm selectCityVm;

	protected SySecondAreaVm selectSecondAreaVm;

	protected SyAreaVm selectAreaVm;

	public PtrlListContent mPtrlContent;
	private BroadcastReceiver mReceiver;

	private ListView mListView;

	protected int type = 0;

	private DaiKanListAdapter mAdapter;

	/**
	 * The date pattern used for the St and Et values.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressWarnings("null")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Depends on onCreateView having already created mPtrlContent.
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();

		// Routes every page load, refresh or next page to getPageData.
		mPtrlContent = new PtrlListContent(getActivity()) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的推荐信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		// Must follow the creation of mPtrlContent, since initView reads its ListView.
		initView();

		// Undone by unregistBroadcast in onDestroy.
		registBroadcast();

		return mPtrlContent.getView();
	}

	@Override
	public void onStart() {
		super.onStart();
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

		mAdapter = new DaiKanListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Only SyListContentVm rows open details, which are looked up by the row's id.
				if (obj != null && (obj instanceof SyListContentVm)) {

					XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) obj).getId());

				}

			}
		});

	}

	private String id;
	private String Uid;

	/**
	 * Builds the request from whichever filters are set. Null or empty ones are skipped.
	 */
	protected void getPageData(int pageIndex, final boolean refresh) {

		ApiInputParams params = new ApiInputParams("Ismy", true);
		if (mStatus != null && mStatus != ConstDefine.BuXian) {
			// A key of 100 becomes an empty "Ds" value, while other keys pass through: key 2 gives
			// Ds=2.
			params.put("Ds", mStatus.getKey() == 100 ? "" : mStatus.getKey());
		}
		params.put("Cp", pageIndex);
		if (mStartDate != null) {
			params.put("St", sdf.format(mStartDate.getTime()));
		}
		if (mEndDate != null) {
			params.put("Et", sdf.format(mEndDate.getTime()));
		}
		if (!StringUtils.isEmpty(mPhone)) {
			params.put("Cnt2", mPhone);
		}
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("C", mXiaoQu);
		}
		if (!StringUtils.isEmpty(Uid)) {
			params.put("Uid", Uid);
		}
		// The narrowest area chosen is sent.
		if (selectAreaVm != null) {
			// If only a city was picked, both narrower levels are null and the city id is sent.
			params.put("Cid", selectAreaVm.getId());
		} else if (selectSecondAreaVm != null) {
			params.put("Cid", selectSecondAreaVm.getId());
		} else if (selectCityVm != null) {
			params.put("Cid", selectCityVm.getId());
		}

		// Dropping the earlier callback keeps a late reply to old filters off the list.
		if (mLastCb != null) {
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDaiKanList louPanList = null;
				// Status code 1 is the only reply that gets parsed. Page 1 empties the adapter so
				// that a reload does not stack on the old rows.
				if (null != ret && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyDaiKanList.class);

					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.setShowShare(false);
						mAdapter.notifyDataSetChanged();
					}
				}
				if (louPanList != null) {
					// Later pages append only when the reply is complete, which avoids duplicates.
					// Page 1 is safe to fill again because it was just cleared.
					if (pageIndex == 1 || completed) {
						if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
							mAdapter.addDemandList(louPanList.getList());
							// In this list rows show neither a checkbox nor a share control.
							mAdapter.setShowCheckBox(false);
							mAdapter.setShowShare(false);
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}

					if (completed) {
						// Passes the current page and page count on to the list and frees mLastCb
						// once the call is done.
						mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						// Ends loading without paging data when nothing could be parsed.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}

			}
		};
		// No toast is shown for failures of this call.
		mLastCb.setToast(false);
		OpenApi.GetTakeLookApprovalList(params, refresh, mLastCb);
	}

	private ApiResponseBase mLastCb;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Creates the receiver on the first call only. Every action it handles resets loading to page
	 * 1.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Resets the community, date, phone and area filters. The status and customer
					// filters stay.
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {
						// Every field here is overwritten, so a missing extra clears its filter to
						// null.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");

						selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");

						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {

						Object obj = intent.getExtras().get("Selected");

						// The community name comes from the selection's getPn and is sent as "C".
						// The reload below runs even when nothing was selected.
						if (obj != null && obj instanceof SyAutomaticHouseRepository) {

							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}

						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_CUSTOMER_CONDITION.equals(action)) {
						// Uses the extra key "Cutomer" as written. A null value removes the Uid
						// filter.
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

		// Listens for the six actions handled above.
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION, BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Cleared so that a later registBroadcast creates a new receiver and repeated calls
			// here do nothing.
			mReceiver = null;
		}
	}

}
