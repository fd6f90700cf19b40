/*
 * Shows a paged, pull-to-refresh list of new-house sales records that can be filtered by status,
 * date range, phone, project name and area. onCreateView builds a PtrlListContent whose page
 * requests call getPageData. getPageData turns the filter fields into request parameters and fills
 * the adapter from the reply. onActivityCreated loads the first page and registers a receiver.
 * Broadcasts from the filter screens rewrite those fields and reload from page 1. The type field
 * decides whether the request asks for the user's own records or for subordinates' records.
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
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.adapter.TuiJianListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseShouLouFragment extends BaseTitlebarFragment implements View.OnClickListener{

    private ListView mListView;
    private TuiJianListAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    private SyCityVm mCurrentCity;
    private PtrlListContent mPtrlContent;
    /**
     * While it holds ConstDefine.BuXian, no Ap status parameter is sent.
     */
    protected SyDictVm mStatus = ConstDefine.BuXian;//所有状态
    protected Calendar mStartDate;//开始时间
    protected Calendar mEndDate;//结束时间
    protected String mPhone;//电话号
    protected String mXiaoQu;//楼盘名称
    protected SySecondAreaVm selectSecondAreaVm;// 选择区域
    protected SyAreaVm selectAreaVm;// 选择区域
    protected SyCityVm selectCityVm;// 选择区域
    /**
     * Dates go to the server as year-month-day with dashes.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Any value other than 0 or 1 makes getPageData send no request.
     */
    protected int type = 0;//论类型，（0.自己，1下级）
    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts before the receiver is registered.
        mPtrlContent.loadInitialPage(true);
        mPtrlContent.showLoading();
        registBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * Replaces the base class's onCreateView without calling it, so no titlebar is built, and
     * initView has to be called here by hand.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentCity = CityArea.getInstance().getCurrentCityArea();
        // Every page request, including reloads started by broadcasts, goes through getPageData,
        // so a subclass can change the query by overriding that method.
        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int pageIndex, boolean init) {
                getPageData(pageIndex, init);
            }
        };
        mPtrlContent.setHint("抱歉，没有相关的售楼信息！");
        mPtrlContent.setHintdrawtop(R.drawable.empty_order);

        initView();

        return mPtrlContent.getView();
    }

    protected void getPageData(final int pageIndex, boolean init){
        // Cp carries the requested page index; each filter below is added only when it is set.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if(mStatus != null && mStatus != ConstDefine.BuXian) {
            params.put("Ap", mStatus.getKey());
        }
        if(mStartDate != null){
            params.put("St", sdf.format(mStartDate.getTime()));
        }
        if(mEndDate != null){
            params.put("Et", sdf.format(mEndDate.getTime()));
        }
        if(!StringUtils.isEmpty(mPhone)){
            params.put("Tel", mPhone);
        }
        if(!StringUtils.isEmpty(mXiaoQu)){
            params.put("Q", mXiaoQu);
        }
        // Only one CityId is sent: selectAreaVm wins over selectSecondAreaVm, which wins over
        // selectCityVm.
        if (selectAreaVm != null) {
            params.put("CityId", selectAreaVm.getId());
        }else if(selectSecondAreaVm!=null){
            params.put("CityId", selectSecondAreaVm.getId());
        }else if(selectCityVm!=null){
            params.put("CityId", selectCityVm.getId());
        }
        ApiResponseBase responseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean success, ApiBaseReturn apiReturn) {
                SyLouPanList list = null;

                // A reply counts only when its status code is 1. For page 1 the adapter is emptied
                // first, so a reload replaces the rows instead of appending to them.
                if(apiReturn != null && apiReturn.getStatusCode() == 1){
                    list = apiReturn.fromExtend(SyLouPanList.class);

                    if (pageIndex == 1 ) {
                        mAdapter.clearDemandList();
                        mAdapter.setShowShare(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (list != null) {
                    // Rows are added only when the page has entries, so an empty first page leaves
                    // the adapter cleared and showContent is not called.
                    if ((pageIndex == 1  || success) && list != null && list.getList() != null && list.getList().size() > 0) {
                        mAdapter.addDemandList(list.getList());
                        mAdapter.setShowShare(false);
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (success) {
                        // The Cp and Pc values from the reply are handed to the paging view.
                        mPtrlContent.loadComplete(list.getCp(), list.getPc());
                    }
                } else {
                    if (success) {
                        // Without a parsed list, the paging view is told that loading finished,
                        // with no page counts.
                        mPtrlContent.loadComplete();
                    }
                }
            }
        };
        responseBase.setToast(false);
        if(type == 0){
            OpenApi.getNewHouseSalesList(params, init, responseBase);
        }else if(type ==1){
            OpenApi.getSubordinateNewHouseSalesList(params, init, responseBase);
        }

    }

    @Override
    protected void initView() {

        mAdapter = new TuiJianListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDividerHeight(LocalDisplay.dp2px(1));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows that hold a SyListContentVm open the detail screen.
                Object o = mListView.getItemAtPosition(position);
                if(o != null && o instanceof SyListContentVm){
                    XinFangBaoBeiDetailActivity.verifyDemand(getActivity(), ((SyListContentVm) o).getId());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
    }
    /**
     * The receiver is created only while mReceiver is null. ACTION_CUSTOMER_CONDITION is
     * registered but matches no branch in onReceive, so it causes no reload.
     */
    private void registBroadcast(){
        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Clears every filter except mStatus and reloads from page 1.
                    if(BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)){
                        mXiaoQu = null;
                        mStartDate = null;
                        mEndDate = null;
                        mPhone = null;
                        selectCityVm=null;
                        selectSecondAreaVm = null;
                        selectAreaVm = null;
                        mPtrlContent.loadInitialPage(true);
                    } else if(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME.equals(action)){
                        mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
                        mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
                        mPhone = intent.getStringExtra("Phone");
                        selectCityVm = (SyCityVm) intent.getSerializableExtra("SyCityVm");
                        selectSecondAreaVm = (SySecondAreaVm) intent.getSerializableExtra("SySecondAreaVm");
                        selectAreaVm = (SyAreaVm) intent.getSerializableExtra("SyAreaVm");
                        mPtrlContent.loadInitialPage(true);
                    } else if(BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)){
                        // The project name is taken only from a SyAutomaticHouseRepository
                        // selection, but the list reloads in every case.
                        Object o = intent.getExtras().get("Selected");
                        if(o != null && o instanceof SyAutomaticHouseRepository){
                            SyCityVm syCityVm =(SyCityVm) intent.getExtras().get("City");
                            SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository)o;
                            mXiaoQu = xq.getPn();
                            mCurrentCity = syCityVm;
                        }

                        mPtrlContent.loadInitialPage(true);
                    } else if(BrokerBroadcast.ACTION_BAOBEI_CHANGED.equals(action)){
                        mPtrlContent.loadInitialPage(true);
                    } else if(BrokerBroadcast.ACTION_LOGIN.equals(action)){

                        mPtrlContent.loadInitialPage(true);
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_CLEAN_CONDITION, BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
                BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN, BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
                BrokerBroadcast.ACTION_BAOBEI_CHANGED, BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    /**
     * Nulling the field makes the next registBroadcast build a new receiver.
     */
    private void unregistBroadcast(){
        if(mReceiver != null){
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
