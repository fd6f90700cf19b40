/*
 * Shows a header above a pull-to-refresh list inside BaseTitlebarFragment, with the title bar
 * hidden. getContentView builds the layout and creates mPtrlContent, initView attaches
 * TuiJianListAdapter1 to its list view and fills it through loadDemandList, and onStart asks
 * mPtrlContent to load its initial page. loadDemandList supplies four locally built
 * SyListContentVm rows. getPageData shows how server results are merged: it cancels the previous
 * request, clears the adapter for page 1 and appends rows. A broadcast receiver lives from
 * onCreate to onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;

import java.util.ArrayList;
import java.util.List;

public class XiangMuDJFrament extends BaseTitlebarFragment {

    private BroadcastReceiver mReceiver;
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private TuiJianListAdapter1 mAdapter;
    private View header;
    /**
     * Keeps the current request so the next getPageData call can cancel it before starting
     * another.
     */
    private ApiResponseBase mApiResponseBase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, giving one registration for each
        // fragment instance.
        registBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Depends on getContentView having already created mPtrlContent; the first argument is the
        // result of BrokerApplication.checkLoginAndNetwork(false).
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected boolean isTitlebarShow() {
        // Hides the base class title bar, leaving the inflated header at the top of the content.
        return false;
    }

    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        header = getActivity().getLayoutInflater().inflate(R.layout.xb_header_xmdegnji, null);//头部

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width at its own
        // height and the list added next fills the rest.
        ll.addView(header, -1, -2);

        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int page, boolean initialize) {
            }
        };
        ll.addView(mPtrlContent.getView(), -1, -1);

        return ll;
    }

    @Override
    protected void initView() {
        mAdapter = new TuiJianListAdapter1();
        // Takes the list view owned by mPtrlContent, so getContentView must run before this
        // method.
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        // dp2px(0) is 0, so rows are drawn with no divider gap.
        mListView.setDividerHeight(LocalDisplay.dp2px(0));  //设置分割线的高度
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.showToast(getActivity(), "点击");
            }
        });

        // Fills the list with local rows as soon as the adapter is attached.
        loadDemandList();

    }

    //加载需求
    private void loadDemandList() {
        // Builds four rows with ver set to 1, 2, 3 and 3; only the two ver-3 rows also set zc and
        // plainTel.
        List<SyListContentVm> lists = new ArrayList<>();
        SyListContentVm mDemand = new SyListContentVm();
        mDemand.setRg("预约项目: 华发又一城");
        mDemand.setBn("编号:XF1001100101");
        mDemand.setDt("2018-06-12");
        mDemand.setPic("意向房号: ");
        mDemand.setVer(1);

        lists.add(mDemand);

        SyListContentVm s1 = new SyListContentVm();
        s1.setRg( "定购项目: 华发又一城");
        s1.setBn( "编号:XF1001100101");
        s1.setDt( "2018-06-12");
        s1.setPic("意向房号: ");
        s1.setVer(2);

        lists.add(s1);

        SyListContentVm s2 = new SyListContentVm();
        s2.setRg( "成交房号: 华发又一城1栋1单元1001房");
        s2.setBn( "编号:XF1001100101");
        s2.setDt( "2018-06-12");
        s2.setPic("意向房号: ");
        s2.setZc("李师师");
        s2.setPlainTel("137542895526");
        s2.setVer(3);

        lists.add(s2);

        SyListContentVm s3 = new SyListContentVm();
        s3.setRg( "成交房号: 华发又一城1栋1单元1001房");
        s3.setBn( "编号:XF1001100101");
        s3.setDt( "2018-06-12");
        s3.setPic("意向房号: ");
        s3.setZc("李氏时");
        s3.setPlainTel("897494897984");
        s3.setVer(3);

        lists.add(s3);
        // Clearing before adding leaves the adapter with exactly these four rows, so repeated
        // initView calls do not stack copies.
        mAdapter.clearDemandList();
        mAdapter.notifyDataSetChanged();
        mAdapter.addDemandList(lists);
        mAdapter.notifyDataSetChanged();

        // Called after the adapter holds its rows, so the content is shown with data already in
        // place.
        mPtrlContent.showContent();
    }

    /**
     * Requests one page of data: pageIndex 1 is treated as the first page and replaces existing
     * rows, and refresh is passed straight to OpenApi.
     */
    protected void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams inputParams = new ApiInputParams();
        // Cancels the earlier request before the field is overwritten; otherwise no handle to it
        // would remain.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }

        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean complete, ApiBaseReturn apiBaseReturn) {
                SyLouPanList louPanList = null;
                // Only status code 1 counts as success; a null return or any other code leaves
                // louPanList null and leads to the else branch.
                if (null != apiBaseReturn && apiBaseReturn.getStatusCode() == 1) {
                    louPanList = (SyLouPanList) apiBaseReturn.fromExtend(SyLouPanList.class);
                    // Page 1 clears the current rows before anything is added, so reloading the
                    // first page replaces the list instead of appending to it.
                    if(pageIndex ==1){
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (louPanList != null) {
                    // Page 1 adds rows on every callback, while later pages add rows only once
                    // complete is true. For example, page 2 with complete false adds nothing yet.
                    if (pageIndex == 1 || complete) {
                        if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {

                            mAdapter.addDemandList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();

                            mPtrlContent.showContent();
                        }
                    }

                    // The pager state from the response, getCp() and getPc(), is passed on only
                    // when the call reports complete.
                    if (complete) {
                        mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
                    }
                } else {
                    // With no usable list, a complete callback still ends the load through the
                    // no-argument loadComplete.
                    if (complete) {
                        mPtrlContent.loadComplete();
                    }
                }
            }
        };

        // Sent after the callback is stored in mApiResponseBase, so a later call can cancel this
        // request.
        OpenApi.getMyNewHouseDemand(inputParams, refresh, mApiResponseBase);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();

        super.onDestroy();
    }

    private void registBroadcast() {
        // Creates the receiver only on the first call and reuses it after that.
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    intent.getAction();
                }
            };
        }

        // Subscribes to ACTION_LOGOUT and ACTION_HUODE_CONDITION_LOUPAN.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN}, mReceiver);
    }

    private void unregistBroadcast() {
        // Unregisters only when a receiver exists, then clears the field so that a repeated call
        // does nothing.
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
