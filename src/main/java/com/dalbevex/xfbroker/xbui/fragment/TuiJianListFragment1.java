/*
 * Shows the same header, paged list and detail click as TuiJianListFragment, but the rows come
 * from OpenApi.getNewHouseDemandManagerList and every filter, Ap included, is sent empty.
 * getContentView builds the layout and the PtrlListContent that calls getPageData, and initView
 * then wires its ListView to the adapter. Each reply first empties the rows of the previously
 * stored result before parsing; page 1 replaces the adapter's rows, while later pages are appended
 * on any reply whose b is true. A receiver registered in onCreate reloads the list when the filter
 * conditions are cleared.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;
import com.dalbevex.xfbroker.xbui.adapter.XbTuiJianDetailsActivity;

/**
 * 当前fragment用加载我得我的后台需求
 */
public class TuiJianListFragment1 extends BaseTitlebarFragment {
    private ListView mListView;
    private TuiJianListAdapter1 mAdapter;
    private PtrlListContent mPtrlContent;
    private ApiResponseBase mApiResponseBase;
    /**
     * Holds the last parsed reply; each new reply empties its row list before parsing, so a failed
     * reply leaves it with no rows.
     */
    private SyLouPanList louPanList = null;
    private View header;


    @Override
    protected View getContentView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater ll = getActivity().getLayoutInflater();
        header = ll.inflate(R.layout.xb_header_filter_tuijian, null);
        // The header takes the full width at its own height (-1, -2); the list below fills the
        // remaining space (-1, -1).
        linearLayout.addView(header,-1,-2);
        // Page requests from the pull-to-refresh view are routed to getPageData with their page
        // number and refresh flag.
        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int page, boolean isRefresh) {
                TuiJianListFragment1.this.getPageData(page, isRefresh);
            }
        };
        linearLayout.addView(mPtrlContent.getView(),-1,-1);
        return linearLayout;
    }

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    @Override
    protected void initView() {
        mAdapter = new TuiJianListAdapter1();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        // Zero-height dividers keep the rows flush.
        mListView.setDividerHeight(LocalDisplay.dp2px(0));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up in the adapter, which holds the rows of every page loaded.
                XbTuiJianDetailsActivity.show(getActivity(), ((SyListContentVm) mListView.getItemAtPosition(position)).getId());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so each return to the fragment asks for the initial page
        // again.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }
    protected void getPageData(final int pageIndex, final boolean refresh) {
        SharedPreferences sp = getContext().getSharedPreferences("Ap", Context.MODE_PRIVATE);
        int ap = sp.getInt("ap", 100);
        ApiInputParams params = new ApiInputParams();
        // Every filter key is sent as an empty string; only Cp changes between calls.
        params.put("Ap", "");
        params.put("St", "");
        params.put("Et", "");
        params.put("Tel", "");
        params.put("Q", "");
        params.put("Uid", "");
        params.put("Cid", "");
        params.put("Cp", pageIndex);

        if (mApiResponseBase != null) {//停止上一个接口
            mApiResponseBase.cancel();
        }
        // The callback captures pageIndex, so each reply knows whether it should replace the rows
        // (page 1) or append to them.
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean b, ApiBaseReturn apiBaseReturn) {
                if (pageIndex == 1) {
                    mAdapter.clearDemandList();
                }
                // This empties the list inside the previous result before the new reply is parsed.
                // If the reply then fails, louPanList keeps that emptied list, the size check
                // below adds no rows, and only loadComplete runs.
                if(louPanList!=null&&louPanList.getList().size()>0){
                    louPanList.getList().clear();
                }
                if (apiBaseReturn != null) {
                    if (apiBaseReturn.getStatusCode() == 1) {
                        // The stored result is replaced only on status 1.
                        louPanList = apiBaseReturn.fromExtend(SyLouPanList.class);
                        if (pageIndex == 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // A non-null louPanList is either this reply's parse or the emptied earlier
                // result. On page 1, or on any reply whose b is true, its rows are added.
                if (louPanList != null) {
                    //第一次获取 或网络请求成功时，去加载数据
                    if (pageIndex == 1 || b) {
                        // An empty or missing list adds nothing.
                        if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
                            if (pageIndex == 1) {
                                // This repeats the clear from the start of the reply, so page 1
                                // holds only this reply's rows.
                                mAdapter.clearDemandList();
                            }
                            mAdapter.addDemandList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    if (b) {//访问网络才加载完成
                        // mPtrlContent receives getCp() and getPc() of the stored result; after a
                        // failed reply these are the previous result's values.
                        mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (b) {
                    // When nothing was ever parsed, the no-argument loadComplete ends the loading
                    // state.
                    mPtrlContent.loadComplete();
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        OpenApi.getNewHouseDemandManagerList(params, refresh, mApiResponseBase);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * The receiver is built once and nulled on unregister, so registBroadcast can create a fresh
     * one later.
     */
    private BroadcastReceiver mReceiver;
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context e, Intent broadcast) {
                    String action = broadcast.getAction();
                    // The logout branch is empty; only a cleared filter reloads the list.
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(action)) {
                    } else if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {//筛选条件被清除掉
                        // Uses the single-argument loadInitialPage with true.
                        mPtrlContent.loadInitialPage(true);
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_LOGOUT,
                BrokerBroadcast.ACTION_CLEAN_CONDITION
        }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
