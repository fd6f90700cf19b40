/*
 * Shows one agreement's detail as a single pull-to-refresh list. show() passes the id in the "Id"
 * Intent extra, onCreate reads it into mId and starts the first load, and the list's getPage
 * callback runs getData. getData stores the fetched SyAgreementDetail in mAgreementDetail. The
 * adapter then renders its agreement-info rows first and its broker rows after them.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAgreementDetail;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.ui.view.TurnoverDetailView;

/**
 * 成交详情页面
 */

public class TurnoverDetailActivity extends BaseBackActivity {

    private String mId;
    private PtrListContent mPtrContent;
    private TurnoverDetailAdapter mAdapter;
    private ListView mListView;
    private SyAgreementDetail mAgreementDetail; //成交详情

    /**
     * 显示成交详情
     *
     * @param id 成交id
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, TurnoverDetailActivity.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mId is read before super.onCreate and before loadInitialPage, so it is already set when
        // any load reaches getData and sends it as the "id" parameter.
        mId = getIntent().getStringExtra("Id");
        super.onCreate(savedInstanceState);

        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.turnover_detail;
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrListContent(this) {
            // The page number cp is ignored, because the detail is one unpaged record and every
            // load refetches the same id.
            @Override
            protected void getPage(int cp, boolean hasCache) {
                getData(hasCache);
            }
        };
        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        mPtrContent.setHint("没有成交详情！");

        mAdapter = new TurnoverDetailAdapter();
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(LocalDisplay.dp2px(16));
    }

    /**
     * 获取成交详情
     */
    private void getData(boolean hasCached) {
        ApiInputParams params = new ApiInputParams("id", mId);
        // Only status code 1 replaces mAgreementDetail. A null ret or any other status keeps the
        // previous detail, yet the adapter is still refreshed and the content shown. loadComplete
        // runs only when completed is true.
        OpenApi.getAgreementDetail(params, hasCached, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null) {
                    if (ret.getStatusCode() == 1)
                        mAgreementDetail = ret.fromExtend(SyAgreementDetail.class);
                }
                mAdapter.notifyDataSetChanged();
                mPtrContent.showContent();
                if (completed) mPtrContent.loadComplete();
            }
        });
    }

    /**
     * 成交详情Adapter
     */
    private class TurnoverDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the agrInfos size plus the broAss size, and a null list adds 0. For
            // example, 3 infos and 2 broker entries give 5 rows. Before any detail loads the count
            // is 0, so getView is never asked to read a null mAgreementDetail.
            int result = 0;
            if (mAgreementDetail != null) {
                if (mAgreementDetail.getAgrInfos() != null)
                    result += mAgreementDetail.getAgrInfos().size();
                if (mAgreementDetail.getBroAss() != null)
                    result += mAgreementDetail.getBroAss().size();
            }
            return result;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // The holder is reused from the recycled view's tag. A new TurnoverDetailView is built
            // when there is no convertView or its tag is null.
            TurnoverDetailView viewHolder = null;
            if (convertView != null)
                viewHolder = (TurnoverDetailView) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new TurnoverDetailView(TurnoverDetailActivity.this);
                convertView = viewHolder.getView();
                convertView.setTag(viewHolder);
            }

            // Positions below count1 are agreement infos, and the rest index broAss shifted by
            // count1. With 3 infos, position 4 binds getBroAss().get(1).
            int count1 = 0;
            if (mAgreementDetail.getAgrInfos() != null) {
                count1 = mAgreementDetail.getAgrInfos().size();
            }
            if (i < count1) {
                viewHolder.bindAgreementInfo(mAgreementDetail.getAgrInfos().get(i));
            } else {
                viewHolder.bindAgreementCommon(mAgreementDetail.getBroAss().get(i - count1));
            }

            return convertView;
        }
    }
}
