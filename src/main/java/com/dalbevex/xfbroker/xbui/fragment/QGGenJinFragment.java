package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;

/**
 * 跟进记录Fragment：参数 Type 为 "JY" 时列出当前订单（XbDingDanDetailsActivity.Id）的跟进，
 * 否则同 GenJinFragment 读 NewHouseDemandInfoId 里保存的 id。
 */

public class QGGenJinFragment extends BaseTitlebarFragment {

    private ListView mListView;
    private PtrlListContent mPtrlContent;
    private ReleaseListAdapter mAdapter;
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
        // mPtrlContent exists only after getContentView, so this depends on the base class
        // creating the view before onStart.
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
                // Items are reported only when they are SyMyReleaseVm; rows of any other type do
                // nothing on click.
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
        // Text shown when the list has no content.
        mPtrlContent.setHint("抱歉，没有找到相关内容！");
        return mPtrlContent.getView();
    }

    private void getPageData(final int pageIndex, boolean isDragRefresh) {


        String ids;
        if (getArguments() != null && "JY".equals(getArguments().getString("Type"))) {
            ids = XbDingDanDetailsActivity.Id;
        } else {
            ids = getContext().getSharedPreferences("NewHouseDemandInfoId",
                    Context.MODE_PRIVATE).getString("id", "");
        }

        // The page index goes in with the constructor and the saved id is added after the previous
        // request is cancelled.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        if (mLastCb != null)
            mLastCb.cancel();

        params.put("Id",ids);
        mLastCb = new ApiResponseBase() {

            @Override
            public void onResponse(final boolean end, ApiBaseReturn abr) {

                SyCustomerFollowList gjList = null;
                if (abr != null && abr.getStatusCode() == 1) {
                    gjList = abr.fromExtend(SyCustomerFollowList.class);
                    // A successful first-page reply wipes the old rows before any new ones are
                    // added, even if it is empty.
                    if (pageIndex == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (gjList != null) {
                    if (pageIndex == 1 || end) {
                        if (gjList != null && gjList.getList()!= null && gjList.getList().size()>0){
                            // The view type is switched to VIEW_ALL before the follow-up rows are
                            // added, so the adapter lays them out in that mode.
                            mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
                            mAdapter.addGenJinList(gjList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    // 请求结束
                    if (end) {
                        mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                        // Clearing mLastCb after the final callback keeps the next request from
                        // cancelling a request that has already finished.
                        mLastCb = null;
                    }
                } else {
                    // On failure the rows are dropped only if the adapter is not in VIEW_ALL, so
                    // follow-up rows already shown stay visible.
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
        OpenApi.getDemandFollowList(params, isDragRefresh, mLastCb);
    }
    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    private void registBroadcast() {
        // A follow-up written elsewhere (or a logout) reloads the first page.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mPtrlContent != null) {
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{
                        BrokerBroadcast.ACTION_LOGOUT,
                        BrokerBroadcast.ACTION_WRITE_FOLLOW
                }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
