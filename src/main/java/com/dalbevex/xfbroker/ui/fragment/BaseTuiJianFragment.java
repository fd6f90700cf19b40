/*
 * Shows a paged, pull-to-refresh list of items from the server, filtered by conditions that arrive
 * as broadcasts. onCreateView builds a PtrlListContent whose getPage hook forwards to getPageData,
 * then wires the list in initView and registers the receiver; onActivityCreated and onResume both
 * request the first page. getPageData turns the filter fields into request parameters, cancels the
 * callback still held in mLastCb, and sends one of two OpenApi calls chosen by type. The receiver
 * rewrites the shared filter fields and reloads page one, so every filter change goes through the
 * same request path.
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
import com.dalbevex.xfbroker.ui.adapter.TuiJianListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseTuiJianFragment extends BaseTitlebarFragment implements View.OnClickListener{
	/**
	 * Owns the list, paging and the loading, content and empty states; created in onCreateView, so
	 * nothing may use it before that.
	 */
	public PtrlListContent mPtrlContent;
	
	private ListView mListView;

	/**
	 * Static, so one formatter is shared by every instance; it writes the St and Et dates as
	 * four-digit year, two-digit month and two-digit day.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Callback of the request in flight; it is cancelled before each new request and set to null
	 * once a response completes.
	 */
	private ApiResponseBase mLastCb;
	private UnReadRelatedMeDao dao;
	private TuiJianListAdapter mAdapter;
	/*筛选条件  选项  start*/
	private BroadcastReceiver mReceiver;// 查询选项变化监听
	
	/**
	 * While this is ConstDefine.BuXian, no Ap parameter is sent.
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian;
	/**
	 * 0 selects getMyNewHouseDemand; any other value selects getNewHouseDemandManagerList.
	 */
	protected int type=0;
	protected SyCityVm selectCityVm;//城镇
	private SyCityVm mBaoBeiCity;
	protected SySecondAreaVm selectSecondAreaVm;//城镇区域 
	protected SyAreaVm selectAreaVm;
	/**
	 * A null bound is left out of the request.
	 */
	protected Calendar mStartDate ,mEndDate;// 推荐日期
	protected String mPhone;//手机号
	protected String mXiaoQu;//小区
	/**
	 * Starts with the host activity's value and is replaced by ACTION_CUSTOMER_CONDITION
	 * broadcasts.
	 */
	private String Uid;//潜客
	/**
	 * Broker id whose unread counter is reset on refresh.
	 */
	private String id;
	/*筛选条件  选项  end*/
	@Override
public	void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be a TuiJianFragmentActivity; any other host throws
		// ClassCastException here.
		Uid= ((TuiJianFragmentActivity)getActivity()).getUid();
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured on each view creation; later replaced by the "City" extra of a building
		// selection.
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		mPtrlContent = new PtrlListContent(getActivity()) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的推荐信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		// Must run after mPtrlContent exists, because it takes that object's ListView.
		initView();
		// Registered here and removed only in onDestroy, so filter broadcasts are still applied
		// while the fragment is paused.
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
	public void onResume() {
		super.onResume();

		// Reloads page one on every resume, for example after returning from the details screen.
		// On first display this follows the load in onActivityCreated, and when both reach
		// getPageData the later call cancels the earlier callback.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void initView() {
		dao= new UnReadRelatedMeDao();
		id=BrokerConfig.getInstance().getLastBroker().getBrokerId();
		mAdapter = new TuiJianListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		Drawable divider = getResources().getDrawable(
				R.drawable.divider);
		mListView.setDivider(divider);
		float dividerHeight = 1.0F;
		// Converts the 1 dp divider height to pixels for this screen.
		mListView.setDividerHeight(LocalDisplay.dp2px(dividerHeight));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			// ListView.getItemAtPosition counts header views, so position is resolved against the
			// wrapped adapter.
			Object obj= mListView.getItemAtPosition(position);

			// Only SyListContentVm rows open the details screen, passing their id; other objects
			// are ignored.
			if (obj != null && obj instanceof SyListContentVm){
				XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) obj).getId());
		      }
			}
		});
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		// Cp carries the requested page; the response handler treats page 1 as a fresh list.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// Key 100 is sent as an empty string and any other key as itself, e.g. key 2 sends Ap=2.
		if (mStatus != null&&mStatus!=ConstDefine.BuXian)
			params.put("Ap", mStatus.getKey()==100?"":mStatus.getKey());

		
		if (mStartDate != null)//开始时间
			params.put("St", sdf.format(mStartDate.getTime()));
		if (mEndDate != null)//结束时间
			params.put("Et", sdf.format(mEndDate.getTime()));
		if (!StringUtils.isEmpty(mPhone))//手机号
			params.put("Tel", mPhone);
		if (!StringUtils.isEmpty(mXiaoQu))//楼盘名称
			params.put("Q", mXiaoQu);
		
		// Uid is sent only when it is non-empty, so a null or empty customer drops the filter.
		if(!StringUtils.isEmpty(Uid)&&Uid!=null)//潜客
		params.put("Uid",Uid);
		
		// Sends only the most specific region: area before second area before city. With a city
		// and a second area chosen, Cid is the second area's id.
		if(selectAreaVm!=null)
			params.put("Cid", selectAreaVm.getId());
		else if(selectSecondAreaVm != null)
			params.put("Cid",selectSecondAreaVm.getId());
		else if(selectCityVm != null)
			params.put("Cid",selectCityVm.getId());
		// Cancelling stops an older page or an older filter set from writing its response into the
		// adapter.
		if (mLastCb != null)
			mLastCb.cancel();
		/**
		 * 清除未读条数
		 */
		if(refresh){
			// A refresh resets this broker's stored unread count to 0.
			dao.setNewHouseDemand(id,0);
		}
		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				SyLouPanList louPanList = null;
				// Status code 1 counts as success. On page 1 the adapter is cleared before the
				// list is checked, so an empty first page still removes the old rows.
				if (ret != null && ret.getStatusCode() == 1) {
					louPanList = ret.fromExtend(SyLouPanList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.setShowShare(false);
						mAdapter.notifyDataSetChanged();							
					}
				}

				if (louPanList != null) {
					// Page 1 rows are added on any response; later pages are appended only from
					// the completed response.
					if (pageIndex == 1 || completed){
						if (louPanList != null && louPanList.getList() != null
								&& louPanList.getList().size() > 0) {

							mAdapter.addDemandList(louPanList.getList());							
							mAdapter.setShowShare(false);
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}

					if (completed) {
						// Passes the current page and the page count so the list can tell whether
						// more pages remain.
						mPtrlContent.loadComplete(louPanList.getCp(),
								louPanList.getPc());
						mLastCb=null;
					}
				} else {
					if (completed){
						// A failed or unparsed response ends loading without page information.
						mPtrlContent.loadComplete();
						mLastCb=null;
					}
				}
			}
		};
		mLastCb.setToast(false);
		if(type==0)
		{
			OpenApi.getMyNewHouseDemand(params, refresh, mLastCb);// 我的推荐
		}else 
		{
			OpenApi.getNewHouseDemandManagerList(params, refresh, mLastCb);// 管理的推荐
		}
	}

	

	@Override
	public void onClick(View v) {
	}


	
	
	
	/*筛选条件  选项  start*/

	private void registBroadcast() {
		// The receiver is created once and reused if registBroadcast runs again.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)
							) {// 清空条件
						// Uid and mStatus are not reset, so the customer and status filters
						// survive a clear.
						mXiaoQu=null;
						mStartDate =null;
						mEndDate =null;
						mPhone=null;
						selectCityVm = null;
						selectSecondAreaVm = null;
						selectAreaVm = null;
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)){//按照推荐日期 和 手机号
						// Each of these broadcasts replaces all six fields, so an extra that is
						// absent sets its field to null and drops that filter.
						mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
						mEndDate = (Calendar) intent.getSerializableExtra("EndDate");;
						mPhone = intent.getStringExtra("Phone");
						selectCityVm=(SyCityVm) intent.getSerializableExtra("SyCityVm");
						selectSecondAreaVm=(SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
						selectAreaVm=(SyAreaVm) intent.getSerializableExtra("SyAreaVm");

						mPtrlContent.loadInitialPage(true);

					}else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)){//意向楼盘
						// Only a SyAutomaticHouseRepository selection changes mXiaoQu; page one is
						// reloaded in every case.
						Object obj = intent.getExtras().get("Selected");
						if (obj != null){
							if (obj instanceof SyAutomaticHouseRepository) {
								SyCityVm city = (SyCityVm) intent.getExtras().get("City");
								SyAutomaticHouseRepository sys = (SyAutomaticHouseRepository) obj;
								mXiaoQu=sys.getPn();
								mBaoBeiCity=city;
							}
						}
						
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_CUSTOMER_CONDITION.equals(action)){
						Uid=intent.getStringExtra("Cutomer");
						mPtrlContent.loadInitialPage(true);
					}else if (BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(action)) {
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_LOGIN.equals(action)){
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_CLEAN_CONDITION,//清空
				BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,//推荐日期  手机号
				BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,//意向楼盘
				BrokerBroadcast.ACTION_CUSTOMER_CONDITION,//潜客
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,//包贝切换
				BrokerBroadcast.ACTION_LOGIN},//登陆
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			// Clearing the field lets a later registBroadcast build a new receiver.
			mReceiver = null;
		}
	}
	
	

}
