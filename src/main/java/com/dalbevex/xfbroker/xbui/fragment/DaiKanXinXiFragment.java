/*
 * Shows a filter header above a paged list of TJDDaiKanList rows for an id stored in the
 * NewHouseDemandInfoId preferences, fetched with OpenApi.getTakeLookForViewUrl into a
 * TJDListAdapter. getContentView stacks the inflated header over a PtrlListContent whose getPage
 * calls getPageData. initView then labels the header's two checkboxes and attaches the adapter.
 * The first page is requested from both onStart and onResume. The last parsed reply lives in the
 * louPanList field and is shared by every callback. A broadcast receiver is registered in onCreate
 * and removed in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.TJDDaiKanList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.TJDListAdapter;

/**
 * 带看信息
 */

public class DaiKanXinXiFragment extends BaseTitlebarFragment {

    /**
     * Callback of the latest request; each getPageData call cancels it and then replaces it.
     */
    private ApiResponseBase mApiResponseBase;
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private TJDListAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    private View header;
    /**
     * Checkboxes from the inflated header, looked up and labelled in initView.
     */
    private CheckBox cbStatus,cbSort;
    /**
     * Root layout kept as a field so initView can find the header's views inside it.
     */
    private LinearLayout ll;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart in the lifecycle, so a full start requests page 1 twice, while
        // a resume on its own requests it once.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected boolean isTitlebarShow() {
        return false;
    }

    @Override
    protected View getContentView() {
        ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        // Inflated with a null parent, so the header's size comes only from the LayoutParams given
        // in addView below.
        header = getActivity().getLayoutInflater().inflate(R.layout.xb_header_filter_tuijian,null);
        ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mPtrlContent = new PtrlListContent(getActivity()) {
            @Override
            protected void getPage(int index, boolean isDragRefresh) {
                getPageData(index, isDragRefresh);
            }
        };

        // The list fills the width and the remaining height below the header in the vertical
        // layout.
        ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void initView() {

        // Lookups go through ll, which holds the header added in getContentView, so that method
        // must have run first.
        cbStatus = (CheckBox) ll.findViewById(R.id.btn_status);
        cbSort = (CheckBox) ll.findViewById(R.id.btn_sort);

        cbStatus.setText("带看状态");
        cbSort.setText("带看时间");

        mAdapter = new TJDListAdapter();
        mListView = mPtrlContent.getListView();

        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(LocalDisplay.dp2px(0));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Sends page pageIndex for the stored id. Because the id is read from preferences on every
     * call, a changed id takes effect on the next page request.
     */
    protected void getPageData(final int pageIndex, boolean isDragRefresh) {
        //获取推荐带看 id 编号
        String ids =getContext().getSharedPreferences( "NewHouseDemandInfoId",
                Context.MODE_PRIVATE).getString("id","");

        ApiInputParams params = new ApiInputParams();
        // Only Id and Cp go in the parameters; isDragRefresh is handed to the API call itself.
        params.put("Id",ids);
        if (mApiResponseBase != null)
            mApiResponseBase.cancel();

        params.put("Cp",pageIndex);
        mApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(final boolean end, ApiBaseReturn abr) {
                // The adapter is cleared only for the first page, so later pages are appended to
                // the rows already shown.
                if (pageIndex == 1)
                    mAdapter.clearDemandList();
                if (abr != null&& abr.getStatusCode()==1){
                        // louPanList is a field, so a failed reply leaves the previous result in
                        // place and the branch below runs again on that old data for page 1.
                        louPanList= abr.fromExtend(TJDDaiKanList.class);
                        if (pageIndex == 1){
                            mAdapter.notifyDataSetChanged();
                        }
                }

                // Example: an end callback for page 2 with status 0 still enters here with page
                // 1's list, adds no rows because the check below needs status 1, and reports page
                // 1's Cp and Pc to loadComplete.
                if (louPanList != null){
                    // Rows are filled only for page 1 or a successful final callback; the second
                    // clear keeps a repeated page 1 callback from duplicating them.
                    if (pageIndex == 1||end && abr != null && abr.getStatusCode()==1) {
                        // A missing or empty list adds nothing and skips showContent, even though
                        // the adapter may already have been cleared above.
                        if (louPanList != null&&louPanList.getList()!= null && louPanList.getList().size()>0){
                            if (pageIndex == 1)
                                mAdapter.clearDemandList();
                            mAdapter.addDemandList(louPanList.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrlContent.showContent();
                        }
                    }

                    if (end){
                        // Current page and page count tell the list whether there are more pages;
                        // the adapter is refreshed because it may have been cleared at the top.
                        mPtrlContent.loadComplete(louPanList.getCp(),louPanList.getPc());
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (end){
                        // Without a result, loading still has to end, and an adapter cleared above
                        // must be redrawn as empty.
                        mPtrlContent.loadComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        };
        // The callback gets an end flag, and only the call with end true finishes the load in the
        // list content.
        OpenApi.getTakeLookForViewUrl(params,isDragRefresh,mApiResponseBase);
    }

    /**
     * Most recent successfully parsed reply, shared by every request of this fragment; nothing in
     * this class sets it back to null.
     */
    private TJDDaiKanList louPanList=null;

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }
    private void registBroadcast() {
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
        // Registration runs on every call, even when the receiver already existed.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN}, mReceiver);

    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Nulling the field makes repeat calls do nothing and lets registBroadcast create a
            // fresh receiver.
            mReceiver = null;
        }
    }

}
