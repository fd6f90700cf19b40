/*
 * Shows a paged, pull-to-refresh list of demand rows below a filter header, with the rows fetched
 * through OpenApi.getMyNewHouseDemand. getContentView builds the layout and a PtrlListContent
 * whose getPage callback calls getPageData. initView needs getContentView to have run first,
 * because it takes the ListView from mPtrlContent. onStart asks for the initial page, and each
 * reply is merged into the adapter: page 1 replaces the rows and later pages append to them. A
 * receiver registered in onCreate reloads the list when the filter conditions are cleared.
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

public class TuiJianListFragment extends BaseTitlebarFragment {
    private ListView mListView;
    private TuiJianListAdapter1 mAdapter;
    private PtrlListContent mPtrlContent;
    private ApiResponseBase mApiResponseBase;
    /**
     * The last successfully parsed reply, kept across requests; a failed reply leaves it as it
     * was, so the code below falls back to the previous result.
     */
    private SyLouPanList louPanList = null;
    private View header;
    @Override
    protected View getContentView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater ll = getActivity().getLayoutInflater();
        header = ll.inflate(R.layout.xb_header_filter_tuijian, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header takes the full width at its own
        // height, and the list added below fills the remaining space.
        linearLayout.addView(header,-1,-2);
        // Each page request from the pull-to-refresh view is routed to getPageData with its page
        // number and refresh flag.
        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int page, boolean isRefresh) {
                TuiJianListFragment.this.getPageData(page, isRefresh);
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
        // dp2px(0) gives zero-height dividers, so rows sit flush against each other.
        mListView.setDividerHeight(LocalDisplay.dp2px(0));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the adapter, which holds the rows of every page loaded.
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
        // This runs on every onStart, so each return to the fragment asks mPtrlContent for its
        // initial page again; the first argument comes from checkLoginAndNetwork(false).
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }
    protected void getPageData(final int pageIndex, final boolean refresh) {
        SharedPreferences sp = getContext().getSharedPreferences("Ap", Context.MODE_PRIVATE);
        // getInt returns 100 when no "ap" value has been stored.
        int ap = sp.getInt("ap", 100);
        ApiInputParams params = new ApiInputParams();
        // For example, a stored 3 sends Ap=3, while a missing value (read as 100) sends an empty
        // string; all other filter keys are always empty.
        params.put("Ap", ap == 100 ? "" : ap);
        params.put("St", "");
        params.put("Et", "");
        params.put("Tel", "");
        params.put("Q", "");
        params.put("Uid", "");
        params.put("Cid", "");
        // Cp carries the page index handed over by PtrlListContent.
        params.put("Cp", pageIndex);

        if (mApiResponseBase != null) {//停止上一个接口
            mApiResponseBase.cancel();
        }
        // The callback captures pageIndex, so each reply knows which page it answers.
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean b, ApiBaseReturn apiBaseReturn) {
                // On page 1 the adapter is emptied before the status is checked, so a failed reply
                // with no earlier louPanList leaves the list blank.
                if (pageIndex == 1) {
                    mAdapter.clearDemandList();
                }
                if (apiBaseReturn != null) {
                    if (apiBaseReturn.getStatusCode() == 1) {
                        louPanList = apiBaseReturn.fromExtend(SyLouPanList.class);
                        if (pageIndex == 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // On a failed reply louPanList keeps the previous result, so page 1 shows the old
                // rows again; a later page adds them only from a successful reply.
                if (louPanList != null) {
                    //第一次获取 或网络请求成功时，去加载数据
                    if (pageIndex == 1 || b && apiBaseReturn != null && apiBaseReturn.getStatusCode() == 1) {
                        // && binds tighter than ||, so the condition above reads pageIndex == 1 ||
                        // (b && status 1); even when it holds, an empty or missing list adds no
                        // rows.
                        if (louPanList != null && louPanList.getList() != null && louPanList.getList().size() > 0) {
                            if (pageIndex == 1) {
                                // This repeats the clear done at the start of the reply, so page 1
                                // always starts from no rows before addDemandList.
                                mAdapter.clearDemandList();
                            }
                            mAdapter.addDemandList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    if (b) {//访问网络才加载完成
                        // getCp() and getPc() come from louPanList, so after a failed reply they
                        // are those of the previous result.
                        mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (b) {
                    // When no result has ever been parsed, the no-argument loadComplete ends the
                    // loading state with no paging data.
                    mPtrlContent.loadComplete();
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        OpenApi.getMyNewHouseDemand(params, refresh, mApiResponseBase);
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * The receiver is created once and reused; unregistBroadcast nulls it so that a later
     * registBroadcast builds a new one.
     */
    private BroadcastReceiver mReceiver;
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context e, Intent broadcast) {
                    String action = broadcast.getAction();
                    // ACTION_LOGOUT is registered but its branch is empty, so only
                    // ACTION_CLEAN_CONDITION changes the list.
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(action)) {
                    } else if (BrokerBroadcast.ACTION_CLEAN_CONDITION.equals(action)) {//筛选条件被清除掉
                        mPtrlContent.loadInitialPage(true);
                    }
                }
            };
        }
        // This is called from onCreate and paired with unregistBroadcast in onDestroy.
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
