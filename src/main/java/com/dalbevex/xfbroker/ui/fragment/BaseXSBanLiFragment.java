/*
 * Shows a paged, pull-to-refresh list of recommendation records fetched from the server and
 * filtered by date range, phone, community name, customer id and a city, business-circle or area
 * choice. onCreateView builds a PtrlListContent whose getPage hook calls getPageData, wires up the
 * list view and registers a broadcast receiver. onActivityCreated then starts the first load. The
 * filter fields are shared state: the receiver writes them and reloads from the first page, and
 * getPageData reads them on every request. Only one request stays live through mLastCb, and the
 * receiver is unregistered in onDestroy.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.annotation.SuppressLint;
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
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class BaseXSBanLiFragment extends BaseTitlebarFragment implements View.OnClickListener{
	/**
	 * Turns the start and end dates into year-month-day strings for the St and Et parameters;
	 * being static, one formatter serves every instance.
	 */
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

	

	private PtrlListContent mPtrlContent;
	private TuiJianListAdapter1 mAdapter;	
	private ListView mListView;
	/**
	 * 上一次主动调用获取最新数据的回调包装
	 */
	private ApiResponseBase mLastCb;
	/**
	 * 状态筛选
	 */
	protected SyDictVm mStatus=ConstDefine.BuXian;
	protected int type=0;
	/**
	 * 查询的时间段
	 */
	protected Calendar mStartDate,mEndDate;
	/**
	 * 小区名称(可为空)
	 */
	protected String mXiaoQu;

	/**
	 * 电话号码(可为空) 
	 */
	protected String mPhone;
	/**
	 * 报备城市
	 */
	private SyCityVm mBaoBeiCity;


	/**
	 * 城市（可空）
	 */
	protected SyCityVm selectCityVm;
	/**
	 * 商圈（可空）
	 */
	protected SySecondAreaVm selectSecondAreaVm;
	/**
	 * 区域（可空） 
	 */
	protected SyAreaVm selectAreaVm;
	
	/**
	 * Created once in registBroadcast and set back to null in unregistBroadcast, so null means no
	 * receiver is registered.
	 */
	private BroadcastReceiver mReceiver;
	
	/**
	 * Used only to reset this broker's new-demand count to 0 when a load clears the list.
	 */
	private UnReadRelatedMeDao dao;
	
	/**
	 * Customer filter set by ACTION_CUSTOMER_CONDITION broadcasts; it is sent as Uid only when
	 * non-empty.
	 */
	private String Uid;
	
	/**
	 * Broker id cached in initView and used as the key for the new-demand count reset.
	 */
	private String id;
	
	private int sx=100;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs mPtrlContent, which onCreateView builds before this callback runs.
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaoBeiCity=CityArea.getInstance().getCurrentCityArea();
		// Every page request from refresh or load-more passes through this override into
		// getPageData, so PtrlListContent decides the page number and the clear flag.
		mPtrlContent=new PtrlListContent(getActivity()){
			@Override
			protected void getPage(int page, boolean clear) {
				getPageData(page, clear);
			}
			
		};
		mPtrlContent.setHint("抱歉，没有相关的推荐信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		// initView reads mPtrlContent's list view, so it must run after the construction above.
		initView();
		registBroadcast();
		return mPtrlContent.getView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops filter broadcasts from starting reloads after the fragment is
		// destroyed.
		unregistBroadcast();
		super.onDestroy();	}

	/* 初始化列表
	 * @see com.androidcube.app.FragmentBase#initView()
	 */
	@Override
	protected void initView() {
		dao =new UnReadRelatedMeDao();
		id=BrokerConfig.getInstance().getLastBroker().getBrokerId();
		mAdapter=new TuiJianListAdapter1();
		mListView=mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1f));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// getItemAtPosition goes through the ListView, which counts any header rows, so
				// position maps to the right item; rows that are not SyListContentVm are ignored.
				Object item=mListView.getItemAtPosition(position);
				//如果传过来的是SyListContentVm类型
				if(null!=item&&item instanceof SyListContentVm){
					SyListContentVm syListContentVm= (SyListContentVm)item;
					XbTuiJianDetailsActivity.show(getActivity(), syListContentVm.getId());
				}
			}});
	}

	/**
	 * 获取某页的数据
	 * @param page  页码
	 * @param clear 是否刷新
	 */
	protected void getPageData(final int page, final boolean clear) {
		// Cp carries the page number; each filter is added only when set, so an empty phone such
		// as "" adds no Tel key at all.
		ApiInputParams input = new ApiInputParams("Cp", page);
		if (mStatus!=null && mStatus!=ConstDefine.BuXian) {
		}if(null!=mStartDate){
		input.put("St", sdf.format(mStartDate.getTime()));
		}if(null!=mEndDate){
			input.put("Et", sdf.format(mEndDate.getTime()));
		}if(!StringUtils.isEmpty(mPhone)){
			input.put("Tel", mPhone);
		}if(!StringUtils.isEmpty(mXiaoQu)){
			input.put("Q", mXiaoQu);
		}
		if(!StringUtils.isEmpty(Uid) && null!=Uid){
			input.put("Uid", Uid);
		}
		// Only the most specific location goes out as Cid: area over business circle over city. If
		// a city and a business circle are both chosen, Cid is the business circle's id.
		if (selectAreaVm != null) {
			input.put("Cid", selectAreaVm.getId());
		} else if(selectSecondAreaVm!=null){
			input.put("Cid", selectSecondAreaVm.getId());
		}else if (selectCityVm!=null) {
			input.put("Cid", selectCityVm.getId());
		}
			
		// Cancelling the previous request keeps a late reply from an older filter set out of the
		// new list.
		if (mLastCb != null)
			mLastCb.cancel();
		// A clearing load resets the stored new-demand count for this broker to 0.
		if(clear)
			dao.setNewHouseDemand(id, 0);
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyLouPanList data = null;
				if (ret != null && ret.getStatusCode() == 1) {
					data = ret.fromExtend(SyLouPanList.class);
					// The list is emptied only on a successful page-1 reply, so a refresh replaces
					// rows and a failed refresh keeps the old ones.
					if (page == 1) {
						mAdapter.clearDemandList();
						mAdapter.setShowShare(false);
						mAdapter.notifyDataSetChanged();
					}
				}
				if (data != null) {
					// Page 1 rows are added on any successful call, but later pages only on the
					// completed call, so each later page is appended once.
					if ((page == 1 || completed) && data != null && data.getList() != null && data.getList().size() > 0) {
						mAdapter.addDemandList(data.getList());
						mAdapter.setShowShare(false);
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Hands the reply's getCp and getPc values to the list for its paging
						// state.
						mPtrlContent.loadComplete(data.getCp(),data.getPc());
						mLastCb = null;
					}
				} else if (completed) {
					// A failed or empty reply still ends the loading state, without page
					// information.
					mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		mLastCb.setToast(false);
		OpenApi.getHomeSubordinateNewHouseDemandManagerList(input, clear, mLastCb);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * A receiver that already exists is reused. Each handled action updates the filters and then
	 * reloads from the first page.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Clears the community, dates, phone and all three location filters; Uid and
					// mStatus keep their values.
					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {
						mXiaoQu=null;
						//开始时间
						 mStartDate=null;
						//结束时间
						 mEndDate=null;
						mPhone=null;
						 selectCityVm=null;
						 selectSecondAreaVm=null;
						 selectAreaVm=null;
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)){
						//开始时间
						mStartDate=(Calendar)intent.getSerializableExtra("StartDate");
						//结束时间
						mEndDate=(Calendar)intent.getSerializableExtra("EndDate");
						// This action replaces the dates, phone and all three location filters
						// together, and any extra missing from the intent becomes null, dropping
						// that filter.
						mPhone=intent.getStringExtra("Phone");
						selectCityVm=(SyCityVm)intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm=(SySecondAreaVm)intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm=(SyAreaVm)intent.getSerializableExtra("SyAreaVm");
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)){
						// The community name comes from the selected item's getPn. The list
						// reloads even when no valid selection arrives, and then the previous name
						// is kept.
						Object ob = intent.getExtras().get("Selected");
						if (ob != null && ob instanceof SyAutomaticHouseRepository) {
							SyCityVm city = (SyCityVm) intent.getExtras().get("City");
							SyAutomaticHouseRepository item = (SyAutomaticHouseRepository) ob;
							mXiaoQu = item.getPn();
							mBaoBeiCity = city;
						}
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_CUSTOMER_CONDITION.equals(action)){
						// An intent without this extra sets Uid to null, which removes the
						// customer filter.
						Uid=intent.getStringExtra("Cutomer");
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(action)){
						// These actions reload with the current filters unchanged.
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_LOGIN.equals(action)){
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		// Registers for all six actions through BrokerBroadcast with the single receiver.
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { 
						BrokerBroadcast.ACTION_CLEAN_CONDITION,
						BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
						BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
						BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
						BrokerBroadcast.ACTION_BAOBEI_CHANGED,
						BrokerBroadcast.ACTION_LOGIN, 
				}, mReceiver);
	}
	
	/**
	 * Setting mReceiver to null makes repeat calls do nothing and lets registBroadcast build a new
	 * receiver later.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

 

}
