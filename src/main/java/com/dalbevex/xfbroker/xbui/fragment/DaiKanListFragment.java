/*
 * Shows a paged pull-to-refresh list with no title bar, loaded through
 * OpenApi.getTakeLookForViewUrl and rendered by a TuiJianListAdapter1. getContentView builds a
 * PtrlListContent whose getPage callback forwards to getPageData. initView attaches the adapter to
 * that content's ListView, and onStart asks the content to load its first page. Each new page
 * request cancels the callback kept in mApiResponseBase before replacing it. A broadcast receiver
 * is registered in onCreate and unregistered in onDestroy.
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
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.TuiJianListAdapter1;

public class DaiKanListFragment extends BaseTitlebarFragment {

    /**
     * Callback of the latest request, kept so the next getPageData call can cancel it before
     * issuing its own.
     */
    private ApiResponseBase mApiResponseBase;
    /**
     * Created in getContentView; initView and onStart dereference it, so getContentView must have
     * run before either of them.
     */
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private TuiJianListAdapter1 mAdapter;
    private BroadcastReceiver mReceiver;

    private View header;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the first page every time the fragment starts, handing the result of the
        // login and network check to the list content.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);


        // The anonymous subclass routes each page the list asks for, with its index and
        // drag-refresh flag, into getPageData.
        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int index, boolean isDragRefresh) {
                getPageData(index, isDragRefresh);
            }
        };

        ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void initView() {
        mAdapter = new TuiJianListAdapter1();
        mListView = mPtrlContent.getListView();

        mListView.setAdapter(mAdapter);
        // dp2px(0) is zero, so rows sit directly against each other with no divider gap.
        mListView.setDividerHeight(LocalDisplay.dp2px(0));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * Sends a page request and fills the adapter from its callback, which gets an end flag. Rows
     * are added only for page 1 or the end call, and loadComplete runs only when end is true.
     */
    protected void getPageData(final int pageIndex, boolean isDragRefresh) {
        ApiInputParams params = new ApiInputParams();
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();

        params.put("Cp", pageIndex);
        // The drag-refresh flag goes out as the Ps parameter and is also passed to the API call
        // below.
        params.put("Ps", isDragRefresh);

        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean end, ApiBaseReturn abr) {
                SyLouPanList res = null;
                // Only status code 1 is parsed; a null reply or any other status leaves res null
                // and takes the no-result branch.
                if (abr != null && abr.getStatusCode() == 1) {
                    res = abr.fromExtend(SyLouPanList.class);
                    // A successful page 1 reply drops the old rows first, so a refresh replaces
                    // the list instead of appending to it.
                    if (pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (res != null) {
                    // Page 1 fills on every callback and later pages only on the end call, so page
                    // 3 with end false adds nothing. An empty list adds nothing and skips
                    // showContent.
                    if (pageIndex == 1 || end) {
                        if (res != null && res.getList() != null && res.getList().size()>0) {
                            mAdapter.addDemandList(res.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }
                    // 请求结束
                    if (end) {
                        // Passes the server's current page and page count so the list can tell
                        // when paging stops.
                        mPtrlContent.loadComplete(res.getCp(), res.getPc());
                    }
                } else {
                    // 请求结束
                    if (end) {
                        // A failed or unparsed end reply still ends loading, just without paging
                        // numbers.
                        mPtrlContent.loadComplete();
                    }
                }
            }

        };
        OpenApi.getTakeLookForViewUrl(params, isDragRefresh, mApiResponseBase);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration done in onCreate.
        unregistBroadcast();
        super.onDestroy();
    }

    private void registBroadcast() {
        // The receiver is built once and reused, but the registration below runs on every call.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(action)) {

                    } else if (BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN.equals(action)) {

                    }
                }

            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Nulling the field makes a second call do nothing and lets registBroadcast build a
            // new receiver.
            mReceiver = null;
        }
    }

}
