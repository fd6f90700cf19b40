/*
 * Shows a paged, pull-to-refresh list whose rows come from one of six OpenApi list calls, picked
 * by the protected type field. PtrlListContent drives paging: its getPage callback calls
 * getPageData. getPageData turns the current filter fields into request parameters and fills
 * ZhuChangListAdapter from the response. Those filter fields are shared state that the broadcast
 * receiver rewrites before it reloads from the first page. The receiver is registered in
 * onCreateView and unregistered in onDestroy, and tapping a row opens its detail screen.
 */
package com.dalbevex.xfbroker.ui.fragment;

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
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.adapter.ZhuChangListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Subclasses change which list is shown by setting type and the protected filter fields before
 * pages load.
 */
public class BaseZhuChangFragment extends BaseTitlebarFragment implements View.OnClickListener {
	
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private ZhuChangListAdapter mAdapter; 
	
	/**
	 * Holds the request still in flight; getPageData cancels it before sending a new one, and a
	 * successful response clears it.
	 */
	private ApiResponseBase mLastCb;
	
	protected String mXiaoQu;
	
	private SyCityVm mBaoBeiCity;  //报备城市
	/**
	 * BuXian means no status filter, so no Ap parameter is sent; onResponse calls getKey on this
	 * field without a null check, so it must stay non-null.
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian; //状态
	
	protected Calendar mStartDate;
	
	protected Calendar mEndDate;
	
	protected String mPhone;
	
	/**
	 * Shared by every instance and used to send the start and end dates in yyyy-MM-dd form.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private String id;
	private UnReadRelatedMeDao dao;
	
	private BroadcastReceiver mReceiver;
	
	// 列表类型，决定请求哪个接口（0-5）
	protected int type = 2;
	
	/**
	 * Reset to null at the start of every response and set again only when the status code is 1.
	 */
	private SyLouPanList louPanDatas;
	//当前客户
	private String Uid;
	
	//批量修改状态的选中项
	protected ArrayList<BulkModificationStateVm> checks;
	//是否显示checkbox
	protected boolean showCheckBox=false;
	
	//选择的城市和区域
	protected SyCityVm selectCityVm;
	/**
	 * When more than one of these is set, getPageData sends only the most specific id as Cid.
	 */
	protected SySecondAreaVm selectSecondAreaVm;
	protected SyAreaVm selectAreaVm;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mPtrlContent was created in onCreateView, which runs first, so starting the first load
		// here is safe.
		super.onActivityCreated(savedInstanceState);
		
		// 加载
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		
		// Every page request, including refreshes and loads of later pages, goes through
		// getPageData, so a subclass that overrides it changes them all.
		mPtrlContent = new PtrlListContent(getActivity()) {

			@Override
			protected void getPage(int pageIndex, boolean clearList) {
				getPageData(pageIndex, clearList);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的驻场信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		
		// Must run after mPtrlContent exists, because initView takes its ListView.
		initView();
		
		// If a receiver already exists it is reused; onDestroy undoes this registration.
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
		// The broker id is the key that getPageData uses to reset the unread counter.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		
		mAdapter = new ZhuChangListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1f));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Rows that are not SyListContentVm are ignored; only the record id is passed on
				// to the detail screen.
				Object obj = mListView.getItemAtPosition(position);
				
				if (obj != null && obj instanceof SyListContentVm) {
					
					SyListContentVm sHouseVm = (SyListContentVm) obj;
					
					XinFangBaoBeiDetailActivity.verifyDemand(getActivity(),sHouseVm.getId());
					
				}
			}
		});
	}
	
	protected void getPageData(int pageIndex, boolean clearList) {
		
		
		// Cp carries the page number; each optional filter below is added only when it is set, and
		// empty strings count as unset.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		
		if (mStatus != null && mStatus != ConstDefine.BuXian) {
			params.put("Ap", mStatus.getKey());
		}
		
		if (mStartDate != null) {
			params.put("St", sdf.format(mStartDate.getTime()));
		}
		
		if (mEndDate != null) {
			params.put("Et", sdf.format(mEndDate.getTime()));
		}
		
		if (!StringUtils.isEmpty(mPhone)) {
			params.put("Tel", mPhone);
		}
		
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}
		
		if (!StringUtils.isEmpty(Uid)&&Uid!=null) {
			params.put("Uid", Uid);
		}
		
		//获取当前选取的区域或城市ID
		if(selectAreaVm!=null){
			// Area wins over second area, and second area wins over city: with both a city and an
			// area chosen, only the area id is sent.
			params.put("Cid",selectAreaVm.getId());
		}
		else if(selectSecondAreaVm!=null){
			params.put("Cid",selectSecondAreaVm.getId());
		}
		else if(selectCityVm!=null){
			params.put("Cid", selectCityVm.getId());
		}
		
		// Cancelling here stops a late response from an older request from mixing its rows into
		// the new list.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		
		// 刷新时重置未读计数
		if (clearList) {
			// Only a load that clears the list sets the unread count to zero; loading further
			// pages leaves it alone.
			dao.setNewHouseDemand(id, 0);
		}
		
		// For page 1 the adapter is emptied before any rows are added, so a refresh replaces the
		// list instead of appending to it.
		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean success, ApiBaseReturn apiReturn) {
				SyLouPanList louPanList = null;
				louPanDatas = null;
				// A status code other than 1 leaves louPanList null, which sends control to the
				// else branch below.
				if (apiReturn != null && apiReturn.getStatusCode() == 1) {
					louPanList = apiReturn.fromExtend(SyLouPanList.class);
					louPanDatas = louPanList;
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.setShowShare(true);
						mAdapter.setShowCheckBox(showCheckBox);
						mAdapter.setChecks(checks);
						mAdapter.setStatus(mStatus.getKey());
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if(louPanList != null){
					// Rows are added only when the parsed list has at least one item, so an empty
					// page leaves the earlier rows and the current view in place.
					if (pageIndex == 1||success) {
						if(louPanList!=null&&louPanList.getList()!=null&&louPanList.getList().size()>0){
						mAdapter.addDemandList(louPanList.getList());
						mAdapter.setShowShare(true);
						mAdapter.setShowCheckBox(showCheckBox);
						mAdapter.setChecks(checks);
						mAdapter.setStatus(mStatus.getKey());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
						}
					}
					
					if(success){
						// The paging values from the response are passed on; mLastCb is cleared
						// only on success, so after a failure it is still cancelled on the next
						// request.
						mPtrlContent.loadComplete(louPanList.getCp(),louPanList.getPc());
						mLastCb = null;
					}
				}else {
					if(success){
						// Called without paging values when nothing was parsed, for example when
						// the status code is not 1.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
					
			}
		};
		mLastCb.setToast(false);
		
		// A type outside 0 to 5 sends no request, so mLastCb stays set and the list never
		// completes loading.
		if (type == 0) {
			OpenApi.getMyNewHouseDemand(params, clearList, mLastCb); 
		} else if (type == 1) {
			OpenApi.getSubordinateNewHouseDemand(params, clearList, mLastCb); 
		} else if (type == 2) {
			OpenApi.getNewHouseDemandManagerList(params, clearList, mLastCb); 
		} else if (type == 3) {
			OpenApi.getNewHouseDemandNewlList(params, clearList, mLastCb); 
		}else if (type == 4) {
			OpenApi.getHomeSubordinateNewHouseDemandManagerList(params, clearList, mLastCb); 
		}else if (type == 5) {
			OpenApi.getMyDauBanFragment(params, clearList, mLastCb); 
		}
		
	}


	
	@Override
	public void onClick(View v) {

	}
	

	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Every branch reloads from the first page after it changes state, so the new
					// filters apply from page 1.
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {

						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						//清空区域、城市
						selectCityVm=null;
						selectSecondAreaVm=null;
						selectAreaVm=null;
						mPtrlContent.loadInitialPage(true);

					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)) {

						// Dates, phone and all three location fields are replaced together, so an
						// extra missing from the intent clears that filter.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
						mPhone = intent.getStringExtra("Phone");
						//获取区域、城市
						selectCityVm=(SyCityVm)intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm=(SySecondAreaVm)intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm=(SyAreaVm)intent.getSerializableExtra("SyAreaVm");
						
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {

						
						// mXiaoQu changes only when Selected is a SyAutomaticHouseRepository; in
						// every other case the old value stays, but the list still reloads.
						Object obj = intent.getExtras().get("Selected");
						if(obj!=null&&obj instanceof SyAutomaticHouseRepository){
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository xq =(SyAutomaticHouseRepository) obj;
							mXiaoQu = xq.getPn();
							mBaoBeiCity = city;
						}
						mPtrlContent.loadInitialPage(true);

					}else if (BrokerBroadcast.ACTION_CUSTOMER_CONDITION.equals(action)) {
						
						// The extra key is read as spelled here and must match the sender's key
						// exactly.
						Uid = intent.getStringExtra("Cutomer");
						mPtrlContent.loadInitialPage(true);

					}else if (BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(action)) {

						mPtrlContent.loadInitialPage(true);
					}else if (BrokerBroadcast.ACTION_LOGIN.equals(action)) {

						mPtrlContent.loadInitialPage(true);
					}
					else if (BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS.equals(action)) {

						// The reload is what passes the new flag to the adapter, since onResponse
						// sets it for page 1.
						showCheckBox=true;
						mPtrlContent.loadInitialPage(true);
					}
					else if (BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS.equals(action)) {

						showCheckBox=false;
						mPtrlContent.loadInitialPage(true);  
					}
					else if (BrokerBroadcast.ACTION_SWITCH_FRAGMENT.equals(action)) {
						//切换TAB页，需要恢复默认条件
						showCheckBox=false;
						mXiaoQu = null;
						mStartDate = null;
						mEndDate = null;
						mPhone = null;
						//清空区域、城市
						selectCityVm=null;
						selectSecondAreaVm=null;
						selectAreaVm=null;
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}

		// Nine actions are registered, and each one has its own branch in onReceive.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN,
				BrokerBroadcast.ACTION_PILIANG_XIUGAI_STATUS,
				BrokerBroadcast.ACTION_CANCLE_PILIANG_XIUGAI_STATUS,
				BrokerBroadcast.ACTION_SWITCH_FRAGMENT
			}, mReceiver);
	}
	
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Clearing the field makes a later registBroadcast create a new receiver.
			mReceiver = null;
		}
	}
	
}
