/*
 * Shows a paged list parsed as SyCustomerFollowList for the id stored under NewHouseDemandInfoId,
 * loaded with OpenApi.getDemandFollowList into a ReleaseListAdapter with type tags turned on.
 * getContentView builds the PtrlListContent, sets its hint text and routes its page requests to
 * getPageData. initView attaches the adapter, and onStart loads the first page. mLastCb holds the
 * request in flight: a new request cancels it, and the end callback clears it. Broadcast
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

/**
 * 跟进记录Fragment
 */

public class GenJinFragment extends BaseTitlebarFragment {

    private ListView mListView;
    private PtrlListContent mPtrlContent;
    private ReleaseListAdapter mAdapter;
    /**
     * Callback of the request in flight, or null once a reply has ended; getPageData cancels it
     * before starting another.
     */
    private ApiResponseBase mLastCb;

    private BroadcastReceiver mReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the first page on every start, passing the login and network check result to the
        // list content.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected void initView() {
        mAdapter = new ReleaseListAdapter();
        mAdapter.setShowTypeTag(true);
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter through the ListView. Only SyMyReleaseVm items
                // react, and the click just shows a toast.
                Object object = mListView.getItemAtPosition(position);
                if (object != null && object instanceof SyMyReleaseVm) {
                    SyMyReleaseVm smv = (SyMyReleaseVm) object;
                    UiHelper.showToast(getActivity(), "点击");
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int index, boolean isDragRefresh) {
                getPageData(index, isDragRefresh);
            }
        };
        mPtrlContent.setHint("抱歉，没有找到相关内容！");
        // The list content's own view is the whole fragment layout, with no wrapper around it.
        return mPtrlContent.getView();
    }

    /**
     * Reads the id from preferences on every call and sends it with page number Cp; the drag flag
     * goes only to the API call.
     */
    private void getPageData(final int pageIndex, boolean isDragRefresh) {


        String ids =getContext().getSharedPreferences( "NewHouseDemandInfoId",
                Context.MODE_PRIVATE).getString("id","");

        // Cp is set through the constructor and Id through put below.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if (mLastCb != null)
            mLastCb.cancel();

        params.put("Id",ids);
        mLastCb = new ApiResponseBase() {

            @Override
            public void onResponse(final boolean end, ApiBaseReturn abr) {

                SyCustomerFollowList gjList = null;
                // Only status 1 is parsed, and a successful page 1 reply empties the adapter
                // before any rows are added.
                if (abr != null && abr.getStatusCode() == 1) {
                    gjList = abr.fromExtend(SyCustomerFollowList.class);
                    if (pageIndex == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (gjList != null) {
                    // Page 1 fills on every callback and later pages only on the end call; an
                    // empty list adds nothing.
                    if (pageIndex == 1 || end) {
                        if (gjList != null && gjList.getList()!= null && gjList.getList().size()>0){
                            // Switches the adapter to VIEW_ALL before adding rows; the no-result
                            // branch below checks this type.
                            mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
                            mAdapter.addGenJinList(gjList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    // 请求结束
                    if (end) {
                        mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                        // Dropping the reference after the end call leaves a later request nothing
                        // to cancel.
                        mLastCb = null;
                    }
                } else {
                    // With no result, rows are cleared only while the adapter is not in VIEW_ALL.
                    // Nothing here switches it back after the first filled reply, so later failed
                    // replies keep the shown rows.
                    if(mAdapter.getViewType() != ReleaseListAdapter.VIEW_ALL) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // 请求结束
                    if (end) {
                        mPtrlContent.loadComplete();
                        mLastCb = null;
                    }
                }
            }

        };
        // Sends the request with the drag flag; replies arrive in onResponse above.
        OpenApi.getDemandFollowList(params, isDragRefresh, mLastCb);
    }
    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    private void registBroadcast() {
        // Registers mReceiver for the five listed actions; unregistBroadcast in onDestroy is its
        // counterpart.
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{
                        BrokerBroadcast.ACTION_LOGOUT,
                        BrokerBroadcast.ACTION_WRITE_FOLLOW,
                        BrokerBroadcast.ACTION_ZAN,
                        BrokerBroadcast.ACTION_PINGLUN,
                        BrokerBroadcast.ACTION_GUANG_BO_PING_LUN
                }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            // 记得结束监听。
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
}
