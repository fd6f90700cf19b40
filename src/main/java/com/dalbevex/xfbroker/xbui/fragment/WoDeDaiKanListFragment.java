/*
 * Shows a paged list of take-look records, with a filter header above a pull-to-refresh list.
 * getPageData reads a boolean "st" from shared preferences as the Ismy flag, sends the page index
 * as Cp with the other filters empty, and passes the parsed list to DaiKanListAdapter. Page 1
 * replaces the adapter's contents and later pages append to them. A load starts on every onStart,
 * and a receiver for logout and loupan-condition broadcasts is registered in onCreate and removed
 * in onDestroy. initView takes its list view from mPtrlContent, so it depends on getContentView
 * having run first.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalbevex.api.bean.SyDaiKanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.DaiKanListAdapter;

/**
 * 我的带看单列表
 */
public class WoDeDaiKanListFragment extends BaseTitlebarFragment  {
    private View header;
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private DaiKanListAdapter mAdapter;
    /**
     * Kept so that a new page request can cancel the pending one.
     */
    private ApiResponseBase mApiResponseBase;//获取带看单
    private BroadcastReceiver mReceiver;//广播接收器
    /**
     * The last page parsed successfully. It stays set after later failures, so a failed callback
     * still reports the previous page's Cp and Pc.
     */
    private SyDaiKanList louPanList = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from the first page, and the container's getPage override leads into
        // getPageData.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),false);
    }
    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        // The header is inflated with no parent and then added with explicit full-width,
        // wrap-height parameters.
        header = getActivity().getLayoutInflater().inflate(R.layout.xb_header_filter_tuijian,null);
        ll.addView(header,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex,refresh);
            }
        };
        // The list container fills the height left below the header.
        ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return ll;
    }

    @Override
    protected void initView() {
        mAdapter = new DaiKanListAdapter();

        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        // Zero height removes the visible divider between rows.
        mListView.setDividerHeight(LocalDisplay.dp2px(0f));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }
    /**
     * 获取带看单
     */
    protected void getPageData( final int pageIndex,boolean refresh) {
        // "st" defaults to true when it has never been written, so Ismy is true unless false has
        // been stored.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("DaiKanList", Context.MODE_PRIVATE);
         boolean st= sharedPreferences.getBoolean("st",true);
        ApiInputParams params = new ApiInputParams();
        params.put("Ismy", st);
        params.put ("As","");
        params.put("C","");
        params.put("St","");
        params.put("Et","");
        params.put ("Cnt","");
        params.put("Cnt2","");
        // Only the page index varies between requests; every other filter is sent empty.
        params.put("Cp",pageIndex);
        // Cancelling the earlier request leaves only this page's request pending.
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Every callback for the first page, even a failed one, first clears the adapter.
                if (pageIndex == 1) {
                    mAdapter.clearDemandList();
                }
                if (ret != null && ret.getStatusCode() == 1) {
                    louPanList = ret.fromExtend(SyDaiKanList.class);
                    if (pageIndex == 1) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Example: page 2 fails while page 1's list is still held. The adapter is not
                // cleared and nothing is appended, because the inner condition needs page 1 or a
                // successful status. If the callback is completed, loadComplete still gets page
                // 1's Cp and Pc.
                if (louPanList != null) {
                    if (pageIndex == 1 || (completed && ret != null && ret.getStatusCode() == 1)) {
                        if (louPanList != null
                                && louPanList.getList() != null
                                && louPanList.getList().size() > 0) {
                            if (pageIndex == 1) {
                                // Cleared again just before adding, so after page 1 the adapter
                                // holds only this response's items.
                                mAdapter.clearDemandList();
                            }
                            mAdapter.addDemandList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();
                            // The list is shown only when the page has at least one item.
                            mPtrlContent.showContent();
                        }
                    }
                    if (completed) {
                        // Reports the current page Cp and page count Pc from the last parsed list
                        // to the container.
                        mPtrlContent.loadComplete(louPanList.getCp(), louPanList.getPc());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (completed) {
                        // With no list ever parsed, the call without arguments ends the loading
                        // state.
                        mPtrlContent.loadComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The refresh flag from the container is passed through with the request.
        OpenApi.GetTakeLookApprovalList(params,refresh,mApiResponseBase);
    }



    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * 注册带看单列表广播
     */
    private void registBroadcast() {
        // An existing receiver is reused rather than replaced.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
                    } else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(act)) {
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                        BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN},
                mReceiver);
    }
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Cleared after unregistering, so the next registration builds a new receiver.
            mReceiver = null;
        }
    }
    @Override
    protected boolean isTitlebarShow() {
        // The base class title bar stays hidden.
        return false;
    }
}
