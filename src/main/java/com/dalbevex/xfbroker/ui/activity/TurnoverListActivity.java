/*
 * Lists agreements page by page in a pull-to-refresh list and opens a detail page on tap.
 * PtrlListContent calls getPage(cp, hasCache), which runs getPageData. That method appends each
 * page's items to mAgreementList, the adapter's backing list, and reports the current page and
 * page count back to the list. Tapping a row takes its SyAgreementVm and passes its id to
 * TurnoverDetailActivity.show.
 */
package com.dalbevex.xfbroker.ui.activity;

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
import com.dalbevex.api.bean.SyAgreementList;
import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.ui.view.TurnoverItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交记录页面
 */

public class TurnoverListActivity extends BaseBackActivity {

    private PtrlListContent mPtrlContent;
    private TurnoverAdapter mAdapter;
    private ListView mListView;
    /**
     * The list is created at declaration and only cleared or appended to afterwards, so the
     * adapter always has a list to read.
     */
    private List<SyAgreementVm> mAgreementList = new ArrayList<>(); //成交列表

    /**
     * 显示成交记录列表
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, TurnoverListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.turnover_list;
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int cp, boolean hasCache) {
                getPageData(cp, hasCache);
            }
        };
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        mPtrlContent.setHint("没有成交记录!");

        mAdapter = new TurnoverAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click is ignored unless the position maps to a SyAgreementVm, so null or
                // other items never open a detail page.
                Object item = mListView.getItemAtPosition(i);
                if (item == null || !(item instanceof SyAgreementVm)) {
                    return;
                }
                SyAgreementVm vm = (SyAgreementVm) item;

                TurnoverDetailActivity.show(TurnoverListActivity.this, vm.getId());
            }
        });
    }

    /**
     * 获取成交列表
     *
     * @param pageIndex 页码
     */
    private void getPageData(final int pageIndex, boolean fromCache) {
        // The page index goes out under "Cp", and page 1 is the first page.
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        OpenApi.getAgreementList(params, fromCache, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyAgreementList list = null;
                if (ret != null) {
                    if (ret.getStatusCode() == 1) {
                        list = ret.fromExtend(SyAgreementList.class);
                        // A successful first-page response clears the list and notifies the
                        // adapter before any append. A refresh therefore replaces the rows instead
                        // of adding a second copy after them.
                        if (pageIndex == 1) {
                            mAgreementList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (list != null) {
                    // Page 1 is appended on any parsed response because it has just been cleared.
                    // A later page is appended only when completed, so the same page is not added
                    // twice if a non-completed response and a completed one both arrive. An empty
                    // or null item list appends nothing and does not call showContent.
                    if ((pageIndex == 1 || completed) && list.getList() != null && list.getList().size() > 0) {
                        mAgreementList.addAll(list.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    // loadComplete receives the page number and page count from the response. When
                    // nothing was parsed, the plain loadComplete still ends the load once
                    // completed.
                    if (completed) mPtrlContent.loadComplete(list.getCp(), list.getPc());
                } else if (completed) {
                    mPtrlContent.loadComplete();
                }
            }
        });
    }

    /**
     * 成交记录Adapter
     */
    private class TurnoverAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This returns 0 when there is no list.
            return mAgreementList == null ? 0 : mAgreementList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the real element, which lets the click listener's getItemAtPosition
            // recover a SyAgreementVm.
            return mAgreementList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // The TurnoverItemView holder is reused from the recycled view's tag. A new one is
            // built only when there is no convertView or its tag is null.
            TurnoverItemView viewHolder = null;
            if (convertView != null)
                viewHolder = (TurnoverItemView) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new TurnoverItemView(TurnoverListActivity.this);
                convertView = viewHolder.getView();
                convertView.setTag(viewHolder);
            }

            viewHolder.bindAgreement(mAgreementList.get(i));

            return convertView;
        }
    }
}
