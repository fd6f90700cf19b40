/*
 * Shows the signed-in broker's point totals (overall, week and month) fetched from
 * OpenApi.getIntegralIndex. The pull-to-refresh container built in getContentView routes every
 * load to getData. On a refresh, getData also clears this broker's local unread-points mark. The
 * response callback stores the result and calls updateMyAgreement to fill the three text views.
 * onCreate starts the first load after super.onCreate, which relies on getContentView having
 * created mPtrScroll by then.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyIntegralIndex;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;

import java.text.NumberFormat;

public class MyIntegralActivity extends BaseBackActivity {
    private PtrScrollContent mPtrScroll;

    private TextView                  mTvStatistic;
    private TextView                  mTvIntegralTotal ,mTvIntegralWeek,mTvIntegralMonth,mTvViewList;

    private SyIntegralIndex                   mIntegralIndex;

    /**
     * Local store of unread markers, used here only to reset the points marker for the broker in
     * id.
     */
    private UnReadRelatedMeDao dao;
    private String id;

    public static void show(Context context) {
        Intent intent = new Intent(context, MyIntegralActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new UnReadRelatedMeDao();
        // The broker id is read once here and used by getData's reset, so it has to be set before
        // loadInitialPage triggers the first load.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        mPtrScroll.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine_integral;
    }


    @Override
    protected View getContentView() {
        mPtrScroll = new PtrScrollContent(this, R.layout.content_my_integral) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Only the refresh flag is passed on; the page index is ignored because the screen
                // shows a single summary.
                getData(refresh);
            }
        };

        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        mTvIntegralTotal = (TextView) findViewById(R.id.tv_jifen_total);
        mTvIntegralWeek = (TextView) findViewById(R.id.tv_jifen_week);
        mTvIntegralMonth = (TextView) findViewById(R.id.tv_jifen_month);
        mTvViewList = (TextView) findViewById(R.id.tv_view_list);
        mTvViewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralListActivity.show(MyIntegralActivity.this);
            }
        });
        mTvStatistic = (TextView) findViewById(R.id.tv_statistic);
        mTvStatistic.setVisibility(View.GONE);
        mTvStatistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void getData(boolean refresh) {
        if (refresh){
            //重置积分未读标记
            dao.setIntegral(id,0);
        }
        OpenApi.getIntegralIndex(refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only status code 1 counts as success; otherwise the previous mIntegralIndex is
                // kept, so a failed reload leaves the old figures on screen rather than zeros.
                if (ret != null && ret.getStatusCode() == 1) {
                    mIntegralIndex = ret.fromExtend(SyIntegralIndex.class);
                }
                updateMyAgreement();
                // The load is ended only when completed is true; a call with completed false
                // updates the views but leaves the load running.
                if (completed)
                    mPtrScroll.loadComplete();
            }
        });
    }

    private void updateMyAgreement() {
        // Until a successful response arrives, all three views show "0"; NumberFormat uses the
        // default locale, so grouping separators follow device settings.
        if (mIntegralIndex != null) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            mTvIntegralTotal.setText(nf.format(mIntegralIndex.getSum()));
            mTvIntegralWeek.setText(nf.format(mIntegralIndex.getWeek()));
            mTvIntegralMonth.setText(nf.format(mIntegralIndex.getMonth()));
        } else {
            mTvIntegralTotal.setText("0");
            mTvIntegralWeek.setText("0");
            mTvIntegralMonth.setText("0");
        }
    }
}
