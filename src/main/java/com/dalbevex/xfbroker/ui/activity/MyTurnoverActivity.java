/*
 * Shows the broker's commission and performance figures from OpenApi.getMyAgreement. Each
 * pull-to-refresh load goes through getData. Its callback keeps the result of a status-1 response
 * and calls updateMyAgreement, which fills six text views, or sets each to "0" while no result has
 * arrived. The list link opens TurnoverListActivity. onCreate starts the first load after
 * super.onCreate, which relies on getContentView having created mPtrScroll during that call.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyAgreement;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

import java.text.NumberFormat;

public class MyTurnoverActivity extends BaseBackActivity {
    private PtrScrollContent                   mPtrScroll;
    private TextView                        mTvViewList;

    private TextView                        mTvTiChengConfirm, mTvTiChengNotConfirm, mTvTiChengTotal;
    private TextView                        mTvYeJiCurrent, mTvYeJiPrev, mTvYeJiTotal;

    /**
     * Hidden in initView, and nothing in this class shows it again.
     */
    private LinearLayout ll_mine_ticheng;
    private SyMyAgreement                   mMyAgreement;

    public static void show(Context context) {
        Intent intent = new Intent(context, MyTurnoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPtrScroll.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine_turnover;
    }

    @Override
    protected View getContentView() {
        mPtrScroll = new PtrScrollContent(this, R.layout.content_my_turnover) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // The page index is ignored; each load fetches the whole summary and passes on
                // only the refresh flag.
                getData(refresh);
            }
        };

        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        ll_mine_ticheng = (LinearLayout) findViewById(R.id.ll_mine_ticheng);
        ll_mine_ticheng.setVisibility(View.GONE);
        mTvTiChengConfirm = (TextView) findViewById(R.id.tv_ticheng_confirm);
        mTvTiChengNotConfirm = (TextView) findViewById(R.id.tv_ticheng_not_confirm);
        mTvTiChengTotal = (TextView) findViewById(R.id.tv_ticheng_total);
        mTvYeJiCurrent = (TextView) findViewById(R.id.tv_yeji_current);
        mTvYeJiPrev = (TextView) findViewById(R.id.tv_yeji_prev);
        mTvYeJiTotal = (TextView) findViewById(R.id.tv_yeji_total);
        mTvViewList = (TextView) findViewById(R.id.tv_view_list);
        mTvViewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnoverListActivity.show(MyTurnoverActivity.this);
            }
        });
    }

    private void getData(boolean refresh) {
        OpenApi.getMyAgreement(refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A failed or non-1 response keeps the earlier mMyAgreement, so the previous
                // figures stay on screen after a failed reload.
                if (ret != null && ret.getStatusCode() == 1) {
                    mMyAgreement = ret.fromExtend(SyMyAgreement.class);
                }
                updateMyAgreement();
                // loadComplete runs only when completed is true, so a call with completed false
                // updates the views without ending the load.
                if (completed)
                    mPtrScroll.loadComplete();
            }
        });
    }

    private void updateMyAgreement() {
        if (mMyAgreement != null) {
            // Default-locale number format, so separators follow device settings; in an English
            // locale, 12345.6 shows as "12,345.6".
            NumberFormat nf = NumberFormat.getNumberInstance();
            mTvTiChengConfirm.setText(nf.format(mMyAgreement.getCmfAmo()));
            mTvTiChengNotConfirm.setText(nf.format(mMyAgreement.getNoCmfAmo()));
            mTvTiChengTotal.setText(nf.format(mMyAgreement.getTotAmo()));
            mTvYeJiCurrent.setText(nf.format(mMyAgreement.getCurYeJi()));
            mTvYeJiPrev.setText(nf.format(mMyAgreement.getPreYeJi()));
            mTvYeJiTotal.setText(nf.format(mMyAgreement.getTotYeJi()));
        } else {
            mTvTiChengConfirm.setText("0");
            mTvTiChengNotConfirm.setText("0");
            mTvTiChengTotal.setText("0");
            mTvYeJiCurrent.setText("0");
            mTvYeJiPrev.setText("0");
            mTvYeJiTotal.setText("0");
        }
    }
}
