/*
 * Lists bulletins in a pull-to-refresh list, 20 per page, and reloads the first page when a
 * bulletin-remind or login broadcast arrives. onCreate reads the current broker id, starts the
 * first load and registers the receiver, which onDestroy unregisters. getPageData sends the page
 * index and size to OpenApi.getBulletinList and appends the results to mBulletinList, which
 * BulletinListAdapter reads. It then reports the current page and page count back to
 * PtrlListContent. Leaving through back or the left button opens MainActivity and finishes this
 * screen.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBulletinList;
import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 话术 页
 */
public class TKGJListActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private BulletinListAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    /**
     * Callback of the pending page request. It is cancelled when a new page is requested and
     * cleared once a completed response is handled.
     */
    private ApiResponseBase mLastCb;
    private UnReadRelatedMeDao dao;
    private String id;

    /**
     * Backing list for BulletinListAdapter. A successful first-page response clears it, and each
     * later page extends it.
     */
    private List<SyBulletinVm> mBulletinList = new ArrayList<SyBulletinVm>();

    public static void show(Context context) {
        Intent intent = new Intent(context, TKGJListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new UnReadRelatedMeDao();
        // getLastBroker() must return a broker here. The id keys the dao update made on each
        // refresh.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        mPtrlContent.loadInitialPage(true);

        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return R.string.huashu;
    }

    @Override
    protected void initView() {
        // mBtnRight comes from the base class, and this screen hides it.
        mBtnRight.setVisibility(View.GONE);

        mAdapter = new BulletinListAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyBulletinVm) {
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("没有数据哦！");
        return mPtrlContent.getView();
    }

    private void getPageData(final int pageIndex, final boolean refresh) {
        // Cp is the page index and Ps the page size. The response code treats page 1 as the first
        // page.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 20);

        if (mLastCb != null) {
            mLastCb.cancel();
        }

        // On a refresh, dao.setBulletin records 0 for this broker before the request is sent.
        if (refresh) {
            dao.setBulletin(id, 0);
        }

        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyBulletinList vm = null;
                // A successful first-page response clears the list before adding, so a reload
                // replaces the rows rather than appending. A failed one leaves the list as it was.
                if (ret != null && ret.getStatusCode() == 1) {
                    vm = ret.fromExtend(SyBulletinList.class);
                    if (pageIndex == 1) {
                        mBulletinList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (vm != null) {
                    // Page 1 is appended even from a response that is not yet completed, while
                    // other pages are appended only from a completed one. If page 1 arrives twice,
                    // first not completed and then completed, the second response clears the first
                    // set before adding its own, so rows are not doubled.
                    if ((pageIndex == 1 || completed) && vm.getList() != null && vm.getList().size() > 0) {
                        mBulletinList.addAll(vm.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Hands the server's current page (Cp) and page count (Pc) to the list for
                        // its paging.
                        mPtrlContent.loadComplete(vm.getCp(), vm.getPc());
                        mLastCb = null;
                    }
                } else {
                    // Without parsed data, a completed response ends loading without page info. A
                    // response that is not completed does nothing.
                    if (completed) {
                        mPtrlContent.loadComplete();
                        mLastCb = null;
                    }
                }
            }
        };
        OpenApi.getBulletinList(params, refresh, mLastCb);
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
                    mPtrlContent.loadInitialPage(true);
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_BULLETIN_REMIND,
                BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    private void unregistBroadcast() {
        // The null check covers a receiver that was never registered.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Both the left button and back return to MainActivity explicitly instead of only closing
        // this screen.
        MainActivity.show(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.show(this);
        finish();
    }

    private class BulletinListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter reads the outer list directly, so each change to mBulletinList must be
            // followed by notifyDataSetChanged, as getPageData does.
            return mBulletinList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBulletinList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }
    }
}
